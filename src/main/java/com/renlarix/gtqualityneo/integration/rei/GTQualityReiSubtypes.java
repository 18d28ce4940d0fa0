/*
 * Registers an REI item comparator for every item in a greg namespace, so stacks of one item are
 * told apart by meta. For items whose identity includes NBT, fluid display items excepted, the
 * DATA_TYPE component is also part of the key.
 */
package com.renlarix.gtqualityneo.integration.rei;

import gregapi.GT_API;
import gregapi.data.CS;
import gregapi.item.ItemFluidDisplay;
import gregapi.util.ST;

import java.util.Objects;

import me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry;
import me.shedaniel.rei.api.common.plugins.REICommonPlugin;
import me.shedaniel.rei.forge.REIPluginClient;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/**
 * GT items compare by meta, and additionally by their data component
 * when the item's identity includes NBT (fluid display items excepted).
 */
@REIPluginClient
public final class GTQualityReiSubtypes implements REICommonPlugin {
    @Override
    public void registerItemComparators(ItemComparatorRegistry registry) {
        // Without the subtype component, no comparator is registered at all.
        if (GT_API.SUBTYPE_TYPE == null) {
            return;
        }
        for (var item : BuiltInRegistries.ITEM) {
            var id = BuiltInRegistries.ITEM.getKey(item);
            if (!CS.ModIDs.isGregNamespace(id.getNamespace())) {
                continue;
            }
            // Decided once per item, outside the comparator lambda.
            boolean includeData = !(item instanceof ItemFluidDisplay) && ST.identityIncludesNBT(item);
            registry.register((context, stack) -> {
                long hash = ST.meta_(stack);
                // Meta fills the high 32 bits and the component hash the low 32. Meta 3 with hash
                // 7 gives 3 << 32 ^ 7 = 12884901895, and a missing component hashes as 0.
                return includeData ? hash << 32 ^ Integer.toUnsignedLong(Objects.hashCode(stack.get(GT_API.DATA_TYPE))) : hash;
            }, item);
        }
    }
}
