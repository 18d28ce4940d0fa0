package com.renlarix.gtqualityneo.integration.loading;

import gregapi.oredict.OreDictItemData;
import gregapi.oredict.event.IOreDictListenerRecyclable;
import gregapi.util.ST;

import it.unimi.dsi.fastutil.shorts.Short2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Indexes recycling registrations two ways: by stack item plus meta, and by item data identity.
 */
public final class RecyclingRegistrationIndex {

    private final Map<Item, Short2ObjectOpenHashMap<LinkedHashSet<IOreDictListenerRecyclable.OreDictRecyclingContainer>>> stacks = new IdentityHashMap<>();
    /**
     * Keys are compared by identity, so two equal item-data objects keep separate entries.
     */
    private final Map<OreDictItemData, LinkedHashSet<IOreDictListenerRecyclable.OreDictRecyclingContainer>> data = new IdentityHashMap<>();

    public RecyclingRegistrationIndex(Collection<IOreDictListenerRecyclable.OreDictRecyclingContainer> registrations) {
        registrations.forEach(this::add);
    }

    public void add(IOreDictListenerRecyclable.OreDictRecyclingContainer registration) {
        // LinkedHashSet keeps registration order and ignores a second add of the same
        // registration.
        stacks.computeIfAbsent(registration.mStack.getItem(), k -> new Short2ObjectOpenHashMap<>())
                .computeIfAbsent(ST.meta_(registration.mStack), k -> new LinkedHashSet<>())
                .add(registration);
        data.computeIfAbsent(registration.mItemData, k -> new LinkedHashSet<>()).add(registration);
    }

    public void remove(IOreDictListenerRecyclable.OreDictRecyclingContainer registration) {
        var metas = stacks.get(registration.mStack.getItem());
        if (metas != null) {
            short meta = ST.meta_(registration.mStack);
            var entries = metas.get(meta);
            // Empty sets and meta maps are pruned, so no key stays behind with nothing under it.
            if (entries != null && entries.remove(registration) && entries.isEmpty()) {
                metas.remove(meta);
            }
            if (metas.isEmpty()) {
                stacks.remove(registration.mStack.getItem());
            }
        }

        var entries = data.get(registration.mItemData);
        if (entries != null && entries.remove(registration) && entries.isEmpty()) {
            data.remove(registration.mItemData);
        }
    }

    public ArrayList<IOreDictListenerRecyclable.OreDictRecyclingContainer> forStack(ItemStack stack) {
        var metas = stacks.get(stack.getItem());
        var entries = metas == null ? null : metas.get(ST.meta_(stack));
        // Each call returns a fresh copy, so callers may change it or remove registrations while
        // iterating it.
        return entries == null ? new ArrayList<>() : new ArrayList<>(entries);
    }

    public ArrayList<IOreDictListenerRecyclable.OreDictRecyclingContainer> forData(OreDictItemData itemData) {
        var entries = data.get(itemData);
        return entries == null ? new ArrayList<>() : new ArrayList<>(entries);
    }
}
