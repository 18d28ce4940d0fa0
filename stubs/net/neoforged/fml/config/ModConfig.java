// Stand-in for FML's ModConfig: a registered config, its side, spec and file name.
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    /** Loads the file from the given config folder, writing defaults the first time. */
    public void load(Path configDir) {
        spec.load(configDir.resolve(fileName));
    }
}
