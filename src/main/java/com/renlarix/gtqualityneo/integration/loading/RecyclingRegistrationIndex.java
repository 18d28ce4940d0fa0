package com.renlarix.gtqualityneo.integration.loading;

import gregapi.oredict.OreDictItemData;
import gregapi.oredict.event.IOreDictListenerRecyclable;
import gregapi.util.ST;

import it.unimi.dsi.fastutil.shorts.Short2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Indexes recycling registrations two ways: by item family plus meta, keyed by family as GT's
 * comparison compares items, and by item data identity.
 */
public final class RecyclingRegistrationIndex {

    private static final short WILDCARD = Short.MAX_VALUE;

    private final Map<Item, Short2ObjectOpenHashMap<LinkedHashSet<IOreDictListenerRecyclable.OreDictRecyclingContainer>>> stacks = new IdentityHashMap<>();
    /**
     * Keys are compared by identity, so two equal item-data objects keep separate entries.
     */
    private final Map<OreDictItemData, LinkedHashSet<IOreDictListenerRecyclable.OreDictRecyclingContainer>> data = new IdentityHashMap<>();
    /**
     * Registration order, so entries gathered under several metas come back in the order of GT's own set.
     */
    private final Map<IOreDictListenerRecyclable.OreDictRecyclingContainer, Long> order = new IdentityHashMap<>();
    private long next;

    public RecyclingRegistrationIndex(Collection<IOreDictListenerRecyclable.OreDictRecyclingContainer> registrations) {
        registrations.forEach(this::add);
    }

    public void add(IOreDictListenerRecyclable.OreDictRecyclingContainer registration) {
        // LinkedHashSet keeps registration order and ignores a second add of the same
        // registration.
        order.putIfAbsent(registration, next++);
        stacks.computeIfAbsent(FurnaceSnapshotKeys.family(registration.mStack), k -> new Short2ObjectOpenHashMap<>())
                .computeIfAbsent(ST.meta_(registration.mStack), k -> new LinkedHashSet<>())
                .add(registration);
        data.computeIfAbsent(registration.mItemData, k -> new LinkedHashSet<>()).add(registration);
    }

    public void remove(IOreDictListenerRecyclable.OreDictRecyclingContainer registration) {
        order.remove(registration);
        Item family = FurnaceSnapshotKeys.family(registration.mStack);
        var metas = stacks.get(family);
        if (metas != null) {
            short meta = ST.meta_(registration.mStack);
            var entries = metas.get(meta);
            // Empty sets and meta maps are pruned, so no key stays behind with nothing under it.
            if (entries != null && entries.remove(registration) && entries.isEmpty()) {
                metas.remove(meta);
            }
            if (metas.isEmpty()) {
                stacks.remove(family);
            }
        }

        var entries = data.get(registration.mItemData);
        if (entries != null && entries.remove(registration) && entries.isEmpty()) {
            data.remove(registration.mItemData);
        }
    }

    public ArrayList<IOreDictListenerRecyclable.OreDictRecyclingContainer> forStack(ItemStack stack) {
        // Each call returns a fresh list, so callers may change it or remove registrations while
        // iterating it.
        ArrayList<IOreDictListenerRecyclable.OreDictRecyclingContainer> entries = new ArrayList<>();
        var metas = stacks.get(FurnaceSnapshotKeys.family(stack));
        if (metas == null) {
            return entries;
        }
        // GT's comparison takes a wildcard meta on either side: a wildcard stack takes the whole
        // family, any other stack its own meta and the family's wildcard registrations.
        short meta = ST.meta_(stack);
        if (meta == WILDCARD) {
            metas.values().forEach(entries::addAll);
        } else {
            for (short key : new short[] {meta, WILDCARD}) {
                var matching = metas.get(key);
                if (matching != null) {
                    entries.addAll(matching);
                }
            }
        }
        entries.sort(Comparator.comparingLong(order::get));
        return entries;
    }

    public ArrayList<IOreDictListenerRecyclable.OreDictRecyclingContainer> forData(OreDictItemData itemData) {
        var entries = data.get(itemData);
        return entries == null ? new ArrayList<>() : new ArrayList<>(entries);
    }
}
