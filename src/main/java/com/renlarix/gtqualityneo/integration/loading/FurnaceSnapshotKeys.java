/*
 * A read-only list over furnace key stacks that also answers membership by item family. The
 * constructor buckets each non-null key under its family item, and matches compares the input only
 * against its own family's bucket with ST.equal. The keys list is held as given, not copied, so
 * later changes to it reach get and size but not the buckets.
 */
package com.renlarix.gtqualityneo.integration.loading;

import gregapi.data.CS;
import gregapi.util.ST;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class FurnaceSnapshotKeys extends AbstractList<ItemStack> {

    private final List<ItemStack> keys;
    private final Map<Item, List<ItemStack>> families = new IdentityHashMap<>();

    public FurnaceSnapshotKeys(List<ItemStack> keys) {
        this.keys = keys;
        for (ItemStack key : keys) {
            if (key != null) {
                families.computeIfAbsent(family(key), k -> new ArrayList<>()).add(key);
            }
        }
    }

    /**
     * The flattened head item when CS.Flattened reports one, else the item itself; keys whose
     * items share a head land in one bucket.
     */
    static Item family(ItemStack stack) {
        Item item = stack.getItem();
        Item head = CS.Flattened.headItemOf(item);
        return head == null ? item : head;
    }

    public boolean matches(ItemStack input) {
        if (input == null) {
            return false;
        }

        // A family with no keys gives null and so false without any comparison; null keys were
        // never bucketed, so they never match.
        List<ItemStack> candidates = families.get(family(input));
        if (candidates != null) {
            for (int i = 0, size = candidates.size(); i < size; i++) {
                if (ST.equal(input, candidates.get(i), true)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ItemStack get(int index) {
        return keys.get(index);
    }

    @Override
    public int size() {
        return keys.size();
    }
}
