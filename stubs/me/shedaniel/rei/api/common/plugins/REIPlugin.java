// Stand-in for REI's REIPlugin: the registration hooks shared by client and common plugins.
package me.shedaniel.rei.api.common.plugins;

import me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry;

public interface REIPlugin {
    default void registerItemComparators(ItemComparatorRegistry registry) {
    }
}
