// Stand-in for REI's ItemComparatorRegistry: the subtype comparator registered for each item.
package me.shedaniel.rei.api.common.entry.comparison;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemComparatorRegistry {
    private static final ItemComparatorRegistry INSTANCE = new ItemComparatorRegistry();
    private final Map<Item, EntryComparator<ItemStack>> comparators = new LinkedHashMap<>();

    public static ItemComparatorRegistry getInstance() {
        return INSTANCE;
    }

    public void register(EntryComparator<ItemStack> comparator, Item... items) {
        for (Item item : items) comparators.put(item, comparator);
    }

    public Map<Item, EntryComparator<ItemStack>> getComparators() {
        return comparators;
    }

    /** Items without a comparator have no subtypes: they hash to 0. */
    public long hash(ComparisonContext context, ItemStack stack) {
        EntryComparator<ItemStack> comparator = comparators.get(stack.getItem());
        return comparator == null ? 0 : comparator.hash(context, stack);
    }
}
