/*
 * Draws a charge bar on GregTech battery item stacks in GUI slots, unless tool bars are turned off
 * or the duradisplay mod is loaded. draw resolves the stack's multi-tile-entity class container,
 * reads capacity and energy from the stack NBT with the container's values as defaults, picks a
 * colour and hands a gradient bar to ToolBars. Colours come from the fluid of the matching filled
 * cell, cached per container in COLORS, falling back to the stored or painted colour.
 */
package com.renlarix.gtqualityneo.client.render;

import com.renlarix.gtqualityneo.GTQualityNeo;

import gregapi.block.multitileentity.MultiTileEntityClassContainer;
import gregapi.block.multitileentity.MultiTileEntityItemInternal;
import gregapi.code.ItemNBT;
import gregapi.data.FL;
import gregapi.data.IL;
import gregapi.fluid.FluidGT;
import gregapi.tileentity.energy.TileEntityBase08Battery;
import gregapi.util.ST;
import gregapi.util.UT;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class BatteryBars {
    /**
     * BATTERIES and CELLS are parallel: battery i takes its colour from cell i.
     */
    private static final IL[] BATTERIES = {
            IL.Battery_Lead_Acid_ULV,
            IL.Battery_Alkaline_ULV,
            IL.Battery_NiCd_ULV,
            IL.Battery_LiCoO2_ULV,
            IL.Battery_LiMn_ULV
    };
    private static final IL[] CELLS = {
            IL.Battery_Lead_Acid_Cell_Filled,
            IL.Battery_Alkaline_Cell_Filled,
            IL.Battery_NiCd_Cell_Filled,
            IL.Battery_LiCoO2_Cell_Filled,
            IL.Battery_LiMn_Cell_Filled
    };
    /**
     * Keyed by container identity; a cached -1 means no fluid colour was found, so the lookup is
     * not repeated.
     */
    private static final Map<MultiTileEntityClassContainer, Integer> COLORS = new IdentityHashMap<>();

    private BatteryBars() {
    }

    public static void draw(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y) {
        if (!GTQualityNeo.TOOL_BARS.get() || ModList.get().isLoaded("duradisplay") || stack.isEmpty() || !(stack.getItem() instanceof MultiTileEntityItemInternal internal)) return;
        var container = internal.mBlock.mMultiTileEntityRegistry.getClassContainer(stack);
        if (container == null || !(container.mCanonicalTileEntity instanceof TileEntityBase08Battery battery)) return;

        var nbt = ItemNBT.get(stack);
        long capacity = capacity(nbt, battery.mCapacity);
        // A zero or negative capacity draws nothing, which also keeps width from dividing by zero.
        if (capacity <= 0) return;
        long energy = energy(nbt, capacity, container.mParameters);

        int defaultColor = nbt == null ? battery.getPaint() : nbt.getIntOr("gt.color", battery.getPaint());
        // Only the fluid colour is cached; the -1 fallback uses this stack's own gt.color or the
        // paint, so it can differ per stack.
        int color = COLORS.computeIfAbsent(container, value -> color(stack));
        if (color < 0) color = defaultColor;
        int dark = shade(color, false);
        int light = shade(color, true);
        ToolBars.gradientBar(graphics, x, y + 13, width(energy, capacity), dark, light);
    }

    static long capacity(CompoundTag nbt, long defaultCapacity) {
        return nbt == null ? defaultCapacity : nbt.getLongOr("gt.capacity", defaultCapacity);
    }

    static long energy(CompoundTag nbt, long capacity, CompoundTag parameters) {
        long defaultEnergy = parameters.getLongOr("gt.energy", 0);
        boolean active = parameters.getBooleanOr("gt.active.energy", false);
        if (nbt != null) active = nbt.getBooleanOr("gt.active.energy", active);
        // An active flag, from the stack overriding the container parameter, draws the bar full;
        // otherwise stack energy, then the parameter default, then 0.
        return active ? capacity : nbt == null ? defaultEnergy : nbt.getLongOr("gt.energy", defaultEnergy);
    }

    private static int color(ItemStack stack) {
        for (int i = 0; i < BATTERIES.length; i++) {
            var battery = BATTERIES[i].get(1);
            if (battery.isEmpty() || stack.getItem() != battery.getItem()) continue;
            // Tier is the metadata offset from the base battery of the same item; only offsets 0
            // to 4 match, so five metadata values share one cell colour.
            int tier = ST.meta_(stack) - ST.meta_(battery);
            if (tier < 0 || tier > 4) continue;
            var cell = CELLS[i].get(1);
            var fluid = FL.getFluid(cell, false);
            // A missing fluid, or one that is not a GregTech fluid, gives -1 so draw falls back to
            // the paint colour.
            if (fluid == null || fluid.isEmpty()) return -1;
            var gregTechFluid = FluidGT.of(fluid.getFluid());
            return gregTechFluid == null ? -1 : UT.Code.getRGBInt(gregTechFluid.getRGBa());
        }
        return -1;
    }

    /**
     * Energy is clamped to the range 0 to capacity and scaled to 13 px: 500 of 1000 gives 6.5,
     * which rounds to 7.
     */
    public static int width(long energy, long capacity) {
        if (capacity <= 0) return 0;
        double charge = Math.max(0, Math.min(energy, capacity));
        return (int) Math.round(13 * charge / capacity);
    }

    /**
     * Only the three low bytes are processed, so the alpha byte of the result is 0. Dark halves
     * each channel; light moves it a third of the way toward 255, so 96 becomes 48 or 149.
     */
    public static int shade(int color, boolean light) {
        int result = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int channel = color >> shift & 0xFF;
            if (light) {
                channel += (255 - channel) / 3;
            } else {
                channel /= 2;
            }
            result |= channel << shift;
        }
        return result;
    }
}
