/*
 * Tests GtLoadingProgress, the staged progress published while GT loads, and the panel the client
 * draws from it over an open screen. watch swaps the change listener for one that records each
 * snapshot as a string and still forwards to the overlay's own refresh, then restores it; onScreen
 * supplies a screen to draw on and resets the screen, the overlay and the world-loading switch.
 * The tests cover a full world load driven by server, level and JEI events, how nested stages
 * count and which thread sees them, and the panel's text, bar, width cutoff and frame throttling.
 */
package com.renlarix.gtqualityneo.client.loading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlarix.gtqualityneo.GTQualityNeo;
import com.renlarix.gtqualityneo.mixin.client.LoadingFrameInvoker;

import gregapi.GT_API;
import gregapi.jei.GT6_JEI_Plugin;
import gregapi.util.UT;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mezz.jei.library.JeiStarter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class GtLoadingOverlayTest {
    private static final Minecraft MC = Minecraft.getInstance();

    /** Each snapshot published while the action runs, as "stage|detail current/total", "-" for none. */
    private static List<String> watch(Executable action) throws Throwable {
        // refresh is private, so it is read reflectively; it is the overlay's listener, kept so
        // that every recorded change still redraws and so it can be handed back.
        Field field = GtLoadingProgress.class.getDeclaredField("refresh");
        field.setAccessible(true);
        Runnable overlay = (Runnable) field.get(null);
        List<String> seen = new ArrayList<>();
        // The finally block below gives refresh back to onChange, so changes after watch reach the
        // overlay again even when the action throws.
        GtLoadingProgress.onChange(() -> {
            var s = GtLoadingProgress.snapshot();
            // A null snapshot means no open stage and is written "-"; otherwise it reads like
            // "world|a 1/4" for stage world, detail a, one of four done.
            seen.add(s == null ? "-" : s.stage() + "|" + s.detail() + " " + s.current() + "/" + s.total());
            overlay.run();
        });
        try {
            action.execute();
        } finally {
            GtLoadingProgress.onChange(overlay);
        }
        return seen;
    }

    /** Runs the action on an open screen, then puts the screen, the overlay and the switch back. */
    private static void onScreen(Executable action) throws Throwable {
        Screen before = MC.screen;
        // The switch is saved because tests flip it, and its earlier value is restored rather than
        // forced on.
        boolean on = GTQualityNeo.WORLD_LOADING_PROGRESS.get();
        // An empty anonymous screen is enough, since the panel only needs some screen to be shown;
        // the last test checks that nothing is drawn with none.
        MC.setScreen(new Screen(Component.literal("Loading")) {});
        try {
            action.execute();
        } finally {
            GTQualityNeo.WORLD_LOADING_PROGRESS.set(on);
            MC.overlay = null;
            MC.setScreen(before);
        }
    }

    /** A forced frame: what it drew, less the moving highlight. */
    private static List<String> frame() {
        ((LoadingFrameInvoker) (Object) MC).gtqualityneo$loadingFrame(false);
        // The highlight's place changes over time, so keeping its line would make the expected
        // lists unstable.
        return MC.lastFrame.drawn.stream().filter(line -> !line.endsWith("#ffb1e8dc")).toList();
    }

    private static void sleep() {
        try {
            // 60 ms is longer than the 50 ms per frame that the throttling test allows, so the
            // next change may force a fresh frame.
            Thread.sleep(60);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void overlayFollowsGtLoadingAWorld() throws Throwable {
        StandInLauncher.openWorld();
        List<String> drawn = new ArrayList<>(), seen = new ArrayList<>();
        MinecraftServer server = new MinecraftServer(new RegistryAccess() {});
        onScreen(() -> {
            // The three deferred item-init tasks run during the server start posted below, which
            // is why the content stage counts 0/3 up to 3/3; the first sleeps, the second copies
            // the frame that the preceding change forced.
            GT_API.deferItemInit(GtLoadingOverlayTest::sleep);
            // The change before this task came 60 ms after the last frame, so it forced one.
            GT_API.deferItemInit(() -> drawn.addAll(MC.lastFrame.drawn));
            GT_API.deferItemInit(() -> {});
            seen.addAll(watch(() -> {
                NeoForge.EVENT_BUS.post(new ServerStartingEvent());
                NeoForge.EVENT_BUS.post(new LevelEvent.Load(server.overworld()));
                NeoForge.EVENT_BUS.post(new ServerStartedEvent());
                // Only GT's JEI plugin is told the runtime is ready, which publishes the jei stage
                // near the end of the expected list.
                JeiStarter.get().plugins.stream().filter(GT6_JEI_Plugin.class::isInstance).forEach(p -> p.onRuntimeAvailable(JeiStarter.get()));
            }));
        });
        // Expected snapshots in order; other snapshots may come between them.
        List<String> expected = List.of("server_start| 0/0", "GregTech loaders| 0/22", "GregTech loaders|Loader_Books 2/22", "Loader_Books| 2/22",
                "Loader_Recipes_Handlers| 22/22", "-", "world| 0/0", "content| 0/3", "content| 3/3", "crafting| 0/0", "recipe_data| 0/0",
                "replacements| 0/0", "loot| 0/0", "-", "server_ready| 0/0", "-", "jei| 0/0", "-");
        int found = 0;
        // Walks seen once and advances through expected on each match, so this checks that
        // expected is an ordered subsequence of seen, not that the two are equal.
        for (String line : seen) if (found < expected.size() && line.equals(expected.get(found))) found++;
        assertEquals(expected.size(), found, String.join("\n", seen));
        // The forced frame holds the background, the title, the content line, the bar track and a
        // fill of 168 = 252 × 2 / 3 pixels, two thirds of the content stage.
        assertEquals(List.of("fill 6,6 264x39 #d020242a", "text 12,11 #fff0f0f0 Loading GregTech", "text 12,23 #ffbfcad5 Loading content",
                "fill 12,37 252x3 #ff404852", "fill 12,37 168x3 #ff68c8b7"), drawn.subList(0, 5));
    }

    @Test
    void stagesNestCountWithTheInnermostKnownTotalAndPublishForTheirThread() throws Throwable {
        // A single-thread executor serves as the other thread, so begin and close there always run
        // on one fixed thread distinct from the test's.
        ExecutorService other = Executors.newSingleThreadExecutor();
        // The outside bar, started before any stage, publishes nothing; world counts to 4; the GT
        // bar opened inside nests as stage bar with its own total 2; inner, with total 0, shows
        // bar's 1/2, the innermost known total.
        assertEquals(List.of("world| 0/4", "world|a 1/4", "bar| 0/2", "bar| 1/2", "inner| 1/2", "bar| 1/2", "bar|b 2/2", "crafting| 0/0",
                "crafting| 1/7", "other| 0/0", "crafting|c 2/7", "left open| 2/7", "-"), watch(() -> {
            UT.LoadingBar.start("outside", 3);
            try (var outer = GtLoadingProgress.begin("world", 4)) {
                GtLoadingProgress.step("a");
                UT.LoadingBar.start("bar", 2);
                UT.LoadingBar.step(null);
                var inner = GtLoadingProgress.begin("inner", 0);
                // GT's bar steps and finishes only while the bar is the open stage.
                UT.LoadingBar.step("x");
                UT.LoadingBar.finish();
                // Closing inner makes the bar the open stage again, so its step b counts to 2/2.
                inner.close();
                UT.LoadingBar.step("b");
                // A new label drops the bar and counts the stage afresh.
                GtLoadingProgress.describe("crafting");
                // The expected list shows crafting moving from 0/0 to 1/7 once this queued count
                // is added.
                GtLoadingProgress.queuedTask(6);
                // The stage is begun on the other thread and returned, so it can be closed below
                // from both threads.
                var stage = other.submit(() -> GtLoadingProgress.begin("other", 0)).get();
                GtLoadingProgress.step("c");
                // Another thread's close leaves this thread's display; closing a stage of another thread, or twice, does nothing.
                other.submit(stage::close).get();
                // The other thread's close did not change what this thread displays.
                assertEquals("crafting", GtLoadingProgress.snapshot().stage());
                stage.close();
                other.submit(outer::close).get();
                inner.close();
                // This stage is left open on purpose; it is published as "left open| 2/7", and
                // after the try block closes outer nothing is active any more, as checked next.
                GtLoadingProgress.begin("left open", 0);
            }
            assertFalse(GtLoadingProgress.active());
            // This finish for the outside bar comes after every stage has closed and publishes
            // nothing, so the list still ends at "-".
            UT.LoadingBar.finish();
        }));
        other.shutdown();
    }

    @Test
    void panelTextBarAndForcedFrames() throws Throwable {
        StandInLauncher.openWorld();
        onScreen(() -> {
            try (var stage = GtLoadingProgress.begin("Loader_Recipes_Odd_Thing", 2)) {
                // Three steps on a total of 2 clamp the bar at full: the fill below is 252 wide,
                // as wide as the track.
                for (int i = 0; i < 3; i++) GtLoadingProgress.step("Loader_Books");
                // The stage loses its Loader_ prefix and underscores, the detail Loader_Books
                // becomes Books, and a middle dot joins the two.
                assertEquals(List.of("fill 6,6 264x39 #d020242a", "text 12,11 #fff0f0f0 Loading GregTech", "text 12,23 #ffbfcad5 Recipes Odd Thing · Books",
                        "fill 12,37 252x3 #ff404852", "fill 12,37 252x3 #ff68c8b7"), frame());
                // For a config file detail only the file name after the last backslash is shown.
                GtLoadingProgress.step("Config File: C:\\gt\\Machines.cfg");
                assertEquals("text 12,23 #ffbfcad5 Recipes Odd Thing · Machines.cfg", frame().get(2));
                // At width 63 no panel is drawn; 64 is enough.
                MC.screen.width = 63;
                assertEquals(List.of(), frame());
                MC.screen.width = 64;
                // With the switch off, a forced frame draws nothing.
                GTQualityNeo.WORLD_LOADING_PROGRESS.set(false);
                assertEquals(List.of(), frame());
                GTQualityNeo.WORLD_LOADING_PROGRESS.set(true);
                // Waits past the throttle interval so that the first of the 200 steps may force a
                // frame.
                sleep();
                var last = MC.lastFrame;
                int frames = 0;
                long start = System.nanoTime();
                for (int i = 0; i < 200; i++) {
                    GtLoadingProgress.step("s" + i);
                    if (MC.lastFrame != last) frames++;
                    last = MC.lastFrame;
                }
                long elapsed = (System.nanoTime() - start) / 1_000_000;
                // One frame for the first step plus at most one per 50 ms elapsed: 200 steps in
                // 120 ms allow at most 1 + 120 / 50 = 3 frames.
                assertTrue(frames >= 1 && frames <= 1 + elapsed / 50, frames + " frames in " + elapsed + " ms");
                sleep();
                // None of the following may force a frame: a stage on another thread, a step under
                // an overlay, a step with the switch off, or a step with no screen; lastFrame must
                // stay the same.
                CompletableFuture.runAsync(() -> GtLoadingProgress.begin("elsewhere", 0).close()).get();
                MC.overlay = new Overlay() {};
                GtLoadingProgress.step("under an overlay");
                MC.overlay = null;
                GTQualityNeo.WORLD_LOADING_PROGRESS.set(false);
                GtLoadingProgress.step("switched off");
                GTQualityNeo.WORLD_LOADING_PROGRESS.set(true);
                MC.setScreen(null);
                GtLoadingProgress.step("no screen");
                assertSame(last, MC.lastFrame);
            }
        });
    }
}
