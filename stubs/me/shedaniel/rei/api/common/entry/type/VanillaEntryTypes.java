// Stand-in for REI's VanillaEntryTypes: the item and fluid entry types.
package me.shedaniel.rei.api.common.entry.type;

import dev.architectury.fluid.FluidStack;

import net.minecraft.world.item.ItemStack;

public final class VanillaEntryTypes {
    public static final EntryType<ItemStack> ITEM = new EntryType<>() {};
    public static final EntryType<FluidStack> FLUID = new EntryType<>() {};

    private VanillaEntryTypes() {
    }
}
