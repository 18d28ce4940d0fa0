/*
 * launcherSessionOpened runs once per JUnit launcher session, before tests are discovered or run,
 * so applyMixins happens before any target class is loaded.
 */
package com.renlarix.gtqualityneo;

import net.neoforged.fml.loading.StandInLauncher;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Applies the mixin config before any test class loads a target class, as the start does first. */
public final class MixinSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        StandInLauncher.applyMixins();
    }
}
