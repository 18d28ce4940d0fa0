/*
 * Tests BatteryBars, the charge bar drawn over a GT battery stack in a slot. The first test
 * registers a battery tile and a filled acid cell that holds a GT fluid, then draws the item
 * decorations of battery stacks and compares the drawn lines. It also checks that the bar is left
 * out for a zero capacity, for a non-battery stack, while the duradisplay mod is listed and with
 * TOOL_BARS off. The second test checks the width and shade helpers directly.
 */
package com.renlarix.gtqualityneo.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlarix.gtqualityneo.GTQualityNeo;

import gregapi.GT_API;
import gregapi.block.multitileentity.MultiTileEntityBlock;
import gregapi.block.multitileentity.MultiTileEntityClassContainer;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.FL;
import gregapi.data.IL;
import gregapi.fluid.FluidGT;
import gregapi.tileentity.energy.TileEntityBase08Battery;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class BatteryBarsTest {
    /**
     * Registry ids for the test battery and cell; they only need to differ from each other and
     * from other entries in the registry.
     */
    private static final int BATTERY = 9003, CELL = 9004;

    /** What Minecraft draws over a slot's item: its decorations, NeoForge's decorators among them. */
    private static List<String> decorations(ItemStack stack) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        graphics.itemDecorations(Minecraft.getInstance().font, stack, 100, 50, null);
        return graphics.drawn.subList(1, graphics.drawn.size());
    }

    /**
     * Every battery holds 500 energy plus one extra tag, so a test can override the capacity or
     * mark the battery active; key "x" is used where no override is wanted.
     */
    private static ItemStack battery(MultiTileEntityRegistry registry, String key, long value) {
        ItemStack stack = registry.getItem(BATTERY);
        CompoundTag data = new CompoundTag();
        data.putLong("gt.energy", 500);
        data.putLong(key, value);
        stack.set(GT_API.DATA_TYPE, data);
        return stack;
    }

    @Test
    void aBatteryStackShowsItsChargeInItsFluidsColours() {
        StandInLauncher.load();
        // GT registers the lead acid battery and its filled cell, which holds a GT fluid.
        MultiTileEntityRegistry registry = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        CompoundTag parameters = new CompoundTag();
        // Capacity 1200 comes from the registry parameters unless the stack's own gt.capacity
        // overrides it, as the zero-capacity case below shows.
        parameters.putLong("gt.capacity", 1200);
        registry.add(new MultiTileEntityClassContainer(BATTERY, TileEntityBase08Battery.class, new MultiTileEntityBlock(BlockBehaviour.Properties.of()), parameters));
        IL.Battery_Lead_Acid_ULV.set(registry.getItem(BATTERY));
        IL.Battery_Lead_Acid_Cell_Filled.set(registry.getItem(CELL));
        FluidGT acid = new FluidGT(new short[] {96, 48, 200, 255});
        // This container entry ties the filled cell to the acid, which is where the bar takes its
        // colours from.
        FL.CONTAINERS.add(new FL.Container(registry.getItem(CELL), ItemStack.EMPTY, new FluidStack(new FluidGT.Source(acid), 1000)));

        // 500 of 1200 fills 5 of 13 pixels, shaded from the acid's dark to its light colour.
        assertEquals(List.of("fill 102,63 13x2 #ff000000", "fill 102,63 1x1 #ff301864", "fill 103,63 1x1 #ff492f81",
                "fill 104,63 1x1 #ff62469f", "fill 105,63 1x1 #ff7b5dbc", "fill 106,63 1x1 #ff9575da"), decorations(battery(registry, "x", 0)));
        // With gt.active.energy set, the battery draws 14 lines where the plain one drew 6.
        assertEquals(14, decorations(battery(registry, "gt.active.energy", 1)).size());
        // A capacity of 0 on the stack gives a width of 0 and no bar at all.
        assertEquals(List.of(), decorations(battery(registry, "gt.capacity", 0)));

        // The filled cell is no battery and gets no bar.
        assertEquals(List.of(), decorations(registry.getItem(CELL)));
        boolean toolBars = GTQualityNeo.TOOL_BARS.get();
        try {
            // While duradisplay is listed no bar is drawn, nor with TOOL_BARS off; both changes
            // are undone in finally so other tests see the usual state.
            ModList.get().ids.add("duradisplay");
            assertEquals(List.of(), decorations(battery(registry, "x", 0)));
            ModList.get().ids.remove("duradisplay");
            GTQualityNeo.TOOL_BARS.set(false);
            assertEquals(List.of(), decorations(battery(registry, "x", 0)));
        } finally {
            ModList.get().ids.remove("duradisplay");
            GTQualityNeo.TOOL_BARS.set(toolBars);
        }
    }

    @Test
    void widthScalesClampedChargeToThirteenPixelsAndShadeDarkensOrLightens() {
        // 500 of 1200 gives 500 × 13 / 1200 = 5.4, truncated to 5 pixels; charge is clamped to
        // 0..capacity, so −5 gives 0 and 20 of 10 gives 13, and a capacity of 0 or below gives 0.
        assertEquals(List.of(5, 0, 13, 0, 0), List.of(BatteryBars.width(500, 1200), BatteryBars.width(-5, 10), BatteryBars.width(20, 10),
                BatteryBars.width(5, 0), BatteryBars.width(5, -1)));
        // The alpha byte is ignored, since 0x6030C8 and 0xFF6030C8 darken alike, and lightening
        // white leaves it white.
        assertEquals(List.of(0x301864, 0x9575DA, 0x301864, 0xFFFFFF), List.of(BatteryBars.shade(0x6030C8, false), BatteryBars.shade(0x6030C8, true),
                BatteryBars.shade(0xFF6030C8, false), BatteryBars.shade(0xFFFFFFFF, true)));
    }
}
