/*
 * Gives every GT multi-tile item a decoration that hands the drawing to BatteryBars, and offers a
 * helper that draws a shaded bar.
 */
package com.renlarix.gtqualityneo.client.render;

import gregapi.block.multitileentity.MultiTileEntityItemInternal;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;

/** Charge bars on GT items, drawn where vanilla draws the durability bar. */
public final class ToolBars {
    public static void register(IEventBus modBus) {
        // The registry is scanned when the decoration event fires, and each matching item gets a
        // decorator that passes its stack and slot position on to BatteryBars.draw.
        modBus.addListener((RegisterItemDecorationsEvent event) -> BuiltInRegistries.ITEM.stream()
                .filter(item -> item instanceof MultiTileEntityItemInternal)
                .forEach(item -> event.register(item, (graphics, font, stack, x, y) -> {
                    BatteryBars.draw(graphics, stack, x, y);
                    return false;
                })));
    }

    /** A black 13x2 bar at x + 2, then width pixels of its top row shaded from dark to light. */
    public static void gradientBar(GuiGraphicsExtractor graphics, int x, int y, int width, int dark, int light) {
        graphics.fill(x + 2, y, x + 15, y + 2, 0xFF000000);
        for (int i = 0; i < width; i++) {
            int colour = 0xFF000000;
            // Shifts 0, 8 and 16 cover the blue, green and red bytes, while alpha stays opaque.
            for (int shift = 0; shift <= 16; shift += 8) {
                int from = dark >> shift & 0xFF, to = light >> shift & 0xFF;
                // Linear interpolation per channel: with width 13, dark 0x000000 and light
                // 0xFFFFFF, pixel 6 gets 255*6/12 = 127 and pixel 12 gets exactly 255. The max
                // keeps width 1 from dividing by zero, so that single pixel is dark.
                colour |= (from + (to - from) * i / Math.max(1, width - 1)) << shift;
            }
            // Each step fills one pixel of the bar's top row, starting at x + 2.
            graphics.fill(x + 2 + i, y, x + 3 + i, y + 1, colour);
        }
    }

    private ToolBars() {}
}
