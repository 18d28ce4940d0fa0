/*
 * Draws a small loading panel in the top-left corner after every screen render while a loading
 * stage is published, and forces extra frames when progress changes so the panel keeps updating
 * during blocking work. register hooks draw onto the NeoForge event bus and installs refresh as
 * the GtLoadingProgress change listener. draw reads a fresh snapshot each time, while refresh
 * shares the static refreshing flag and lastFrame timestamp to throttle and prevent nested frames.
 * Both do nothing unless the client config is loaded and the world-loading progress option is on.
 */
package com.renlarix.gtqualityneo.client.loading;

import com.renlarix.gtqualityneo.GTQualityNeo;
import com.renlarix.gtqualityneo.mixin.client.LoadingFrameInvoker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class GtLoadingOverlay {
    /**
     * True while a forced frame runs, so a refresh called during that frame returns at once
     * instead of starting another frame inside it.
     */
    private static boolean refreshing;
    /**
     * Time from Util.getMillis of the last forced frame; refresh uses it to allow at most one
     * forced frame per 50 ms.
     */
    private static long lastFrame;

    private GtLoadingOverlay() {
    }

    /**
     * Each call adds another bus listener and replaces the progress listener, so this is meant to
     * run once.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(GtLoadingOverlay::draw);
        GtLoadingProgress.onChange(GtLoadingOverlay::refresh);
    }

    /**
     * For config entries, Math.max takes whichever path separator comes last, so "Config File:
     * a/b/c.toml" shows "c.toml"; with no separator the index is -1 and the whole string is kept.
     * Other values use the key gtqualityneo.loading.<value>, falling back to, for example,
     * "Loader_Ore_Dict" shown as "Ore Dict".
     */
    private static Component text(String value) {
        if (value.startsWith("Config File: ")) {
            return Component.literal(value.substring(Math.max(value.lastIndexOf('\\'), value.lastIndexOf('/'))+1));
        }
        return Component.translatableWithFallback(
                "gtqualityneo.loading." + value,
                value.replace("Loader_", "").replace('_', ' '));
    }

    private static void draw(ScreenEvent.Render.Post event) {
        if (!GTQualityNeo.CLIENT_CONFIG.isLoaded() || !GTQualityNeo.WORLD_LOADING_PROGRESS.get()) return;
        var state = GtLoadingProgress.snapshot();
        if (state == null) return;

        var graphics = event.getGuiGraphics();
        var font = Minecraft.getInstance().font;

        // Width is capped at 260 and keeps 16 px of the screen free; screens narrower than 64 px
        // give a width under 48 and draw nothing.
        int width = Math.min(260, event.getScreen().width - 16);
        if (width < 48) return;
        int left = 6;
        int top = 6;
        int right = left + width + 4;
        int bottom = top + 39;

        graphics.fill(left, top, right, bottom, 0xD020242A);
        graphics.text(font, Component.translatable("gtqualityneo.loading.title"), left + 6, top + 5, 0xFFF0F0F0);

        String detail = text(state.stage()).getString();
        if (!state.detail().isEmpty()) detail += " · " + text(state.detail()).getString();
        // The joined stage and detail text is cut to width - 12 so it stays inside the 6 px
        // padding on each side.
        graphics.text(font, font.plainSubstrByWidth(detail, width - 12), left + 6, top + 17, 0xFFBFCAD5);

        int barLeft = left + 6;
        int barRight = right - 6;
        int barTop = top + 31;
        int barBottom = barTop + 3;
        int barWidth = barRight - barLeft;
        graphics.fill(barLeft, barTop, barRight, barBottom, 0xFF404852);
        if (state.total() > 0) {
            // The multiply is done in long so large counts cannot overflow, and current is clamped
            // to total so the fill never passes the track. With width 260, barWidth is 252, and 3
            // of 4 fills 189 px.
            int progress = (int) ((long) barWidth * Math.min(state.current(), state.total()) / state.total());
            graphics.fill(barLeft, barTop, barLeft + progress, barBottom, 0xFF68C8B7);
        }
        // A 32 px highlight moves 1 px every 12 ms over barWidth + 32 positions, starting 32 px
        // left of the bar so it slides in; the clamps below keep it inside the track.
        int scan = (int) (Util.getMillis() / 12 % (barWidth + 32)) - 32;
        graphics.fill(barLeft + Math.max(0, scan), barTop,
                barLeft + Math.min(barWidth, scan + 32), barBottom, 0xFFB1E8DC);
    }

    private static void refresh() {
        if (!GTQualityNeo.CLIENT_CONFIG.isLoaded() || !GTQualityNeo.WORLD_LOADING_PROGRESS.get()) return;
        var minecraft = Minecraft.getInstance();
        // Only the render thread may force a frame, and only while a screen is shown and no
        // overlay is active.
        if (!minecraft.isSameThread() || minecraft.screen == null || minecraft.getOverlay() != null) return;
        if (refreshing) return;
        long now = Util.getMillis();
        if (now - lastFrame < 50) return;
        lastFrame = now;
        refreshing = true;
        try {
            ((LoadingFrameInvoker) (Object) minecraft).gtqualityneo$loadingFrame(false);
        } finally {
            // Cleared even if the frame throws, otherwise every later refresh would return early.
            refreshing = false;
        }
    }
}
