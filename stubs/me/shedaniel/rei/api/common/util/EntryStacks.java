// Stand-in for REI's EntryStacks: makes entry stacks and compares them fuzzily (type, item or fluid, and the item's comparator hash).
package me.shedaniel.rei.api.common.util;

import dev.architectury.fluid.FluidStack;

import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.entry.comparison.ComparisonContext;
import me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry;
import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;
import me.shedaniel.rei.impl.EntryStackImpl;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class EntryStacks {
    private EntryStacks() {
    }

    public static EntryStack<ItemStack> of(ItemStack stack) {
        return new EntryStackImpl<>(VanillaEntryTypes.ITEM, stack);
    }

    public static EntryStack<ItemStack> of(ItemLike item) {
        return of(new ItemStack(item));
    }

    public static EntryStack<FluidStack> of(FluidStack stack) {
        return new EntryStackImpl<>(VanillaEntryTypes.FLUID, stack);
    }

    public static long hashFuzzy(EntryStack<?> stack) {
        if (stack.getValue() instanceof ItemStack item) {
            return System.identityHashCode(item.getItem()) * 31L + ItemComparatorRegistry.getInstance().hash(ComparisonContext.FUZZY, item);
        }
        return System.identityHashCode(((FluidStack) stack.getValue()).getFluid());
    }

    public static boolean equalsFuzzy(EntryStack<?> left, EntryStack<?> right) {
        if (left.getType() != right.getType()) return false;
        if (left.getValue() instanceof ItemStack item) {
            ItemStack other = right.castValue();
            ItemComparatorRegistry comparators = ItemComparatorRegistry.getInstance();
            return item.getItem() == other.getItem()
                    && comparators.hash(ComparisonContext.FUZZY, item) == comparators.hash(ComparisonContext.FUZZY, other);
        }
        // Any value that is not an ItemStack is cast to FluidStack, and fluids match on the fluid
        // alone; REI compares every entry type through that type's own definition, fluid
        // comparators included.
        return ((FluidStack) left.getValue()).getFluid() == ((FluidStack) right.getValue()).getFluid();
    }
}
