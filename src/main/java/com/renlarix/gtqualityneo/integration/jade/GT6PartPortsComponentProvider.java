/*
 * Shows, in a Jade tooltip, which energy, item and fluid ports a multiblock part has on the face
 * the player is looking at. It reads the tag that GT6PartPortsProvider stores on the server under
 * DATA. appendTooltip checks that the data can be used and finds the face index. append then reads
 * per-face lists and bitmasks keyed by that index.
 */
package com.renlarix.gtqualityneo.integration.jade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum GT6PartPortsComponentProvider implements IBlockComponentProvider {
    INSTANCE;

    @Override
    public Identifier getUid() {
        return GT6PartPortsProvider.UID;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        // Nothing is shown outside the detailed view or without the server tag, and the hit result
        // must be non-null because the face comes from it.
        if (!accessor.showDetails() || !accessor.getServerData().contains(GT6PartPortsProvider.DATA) || accessor.getHitResult() == null) {
            return;
        }
        // get3DDataValue gives the face as an index from 0 to 5.
        append(tooltip, accessor.getServerData().getCompoundOrEmpty(GT6PartPortsProvider.DATA), accessor.getHitResult().getDirection().get3DDataValue());
    }

    static void append(ITooltip tooltip, CompoundTag data, int side) {
        // Only the six face indices map onto the six-bit side masks, so any other value shows
        // nothing.
        if (side < 0 || side > 5) return;
        // For example, side 3 gives bit 8, which tests the fourth bit of each side mask.
        int bit = 1 << side;
        for (String direction : new String[]{"input", "output"}) {
            // Energy types are lists keyed by the side's decimal string, so side 3 reads key "3".
            // A missing compound or list comes back empty and adds no line.
            ListTag types = data.getCompoundOrEmpty("gtquality.part.energy_" + direction + "_types").getListOrEmpty(Integer.toString(side));
            if (!types.isEmpty()) {
                Component names = Component.empty();
                for (int i = 0; i < types.size(); i++) {
                    // Separators go only between entries, so two types render as "A, B".
                    if (i > 0) names.getSiblings().add(Component.literal(", "));
                    names.getSiblings().add(Component.translatable(types.getStringOr(i, "")));
                }
                tooltip.add(Component.translatable("gtqualityneo.jade.part_energy_" + direction, names));
                // The active-output line is added only for output types whose side bit is set in
                // the auto-output mask.
                if (direction.equals("output") && (data.getIntOr("gtquality.part.energy_auto_output_sides", 0) & bit) != 0) {
                    tooltip.add(Component.translatable("gtqualityneo.jade.part_energy_active_output", names));
                }
            }
        }
        for (String resource : new String[]{"item", "fluid"}) {
            String prefix = "gtquality.part." + resource;
            // Item and fluid ports are plain per-side bitmasks rather than type lists.
            if ((data.getIntOr(prefix + "_input_sides", 0) & bit) != 0) {
                tooltip.add(Component.translatable("gtqualityneo.jade.part_" + resource + "_input"));
            }
            if ((data.getIntOr(prefix + "_output_sides", 0) & bit) != 0) {
                tooltip.add(Component.translatable("gtqualityneo.jade.part_" + resource + "_output"));
                if ((data.getIntOr(prefix + "_auto_output_sides", 0) & bit) != 0) {
                    tooltip.add(Component.translatable("gtqualityneo.jade.part_" + resource + "_active_output"));
                } else if ((data.getIntOr(prefix + "_auto_output_disabled_sides", 0) & bit) != 0) {
                    tooltip.add(Component.translatable("gtqualityneo.jade.part_" + resource + "_auto_output_disabled"));
                }
            }
        }
    }
}
