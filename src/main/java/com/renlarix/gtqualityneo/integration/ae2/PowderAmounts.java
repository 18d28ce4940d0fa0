/*
 * Tracks how many fixed-point units of each material one powder cell holds and converts them to
 * and from whole item counts, with each item worth a number of units given by the caller.
 * Insertion limits both the number of distinct materials and the units per material. Extraction
 * hands out only whole items. The map round-trips through an NBT list in insertion order.
 */
package com.renlarix.gtqualityneo.integration.ae2;

import gregapi.data.CS;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Fixed-point powder amounts of one physical powder cell, keyed by material name.
 */
final class PowderAmounts {
    static final int MAX_TYPES = 63;
    static final long MAX_DUST = 1_000_000L;
    static final long MAX_UNITS = 648648648647999L;

    /**
     * Extract removes a material once its amount reaches zero, so an emptied material no longer
     * counts toward MAX_TYPES.
     */
    final Map<String, Long> materials = new LinkedHashMap<>();

    long insert(String material, long units, long items, boolean simulate) {
        if (units <= 0L || items <= 0L) return 0L;
        long current = materials.getOrDefault(material, 0L);
        if (current == 0L && materials.size() >= MAX_TYPES) return 0L;
        // Accepts as many whole items as fit below MAX_UNITS; with 10 units per item, 25 units of
        // room and 5 items offered, it accepts 2.
        long accepted = Math.min(items, Math.max(0L, MAX_UNITS - current) / units);
        if (!simulate && accepted > 0L) materials.put(material, current + accepted * units);
        return accepted;
    }

    long whole(String material) {
        return whole(material, CS.U);
    }

    long whole(String material, long units) {
        return materials.getOrDefault(material, 0L) / units;
    }

    long extract(String material, long items, boolean simulate) {
        return extract(material, CS.U, items, simulate);
    }

    long extract(String material, long units, long requested, boolean simulate) {
        // A negative request clamps to zero. With 25 units stored, 10 per item and 5 requested, it
        // gives 2 items and leaves 5 units.
        long extracted = Math.min(Math.max(0L, requested), whole(material, units));
        if (!simulate && extracted > 0L) {
            long remaining = materials.get(material) - extracted * units;
            if (remaining == 0L) materials.remove(material);
            else materials.put(material, remaining);
        }
        return extracted;
    }

    ListTag write() {
        ListTag list = new ListTag();
        materials.forEach((material, units) -> {
            CompoundTag tag = new CompoundTag();
            tag.putString("material", material);
            tag.putLong("units", units);
            list.add(tag);
        });
        return list;
    }

    void read(ListTag list) {
        // Clearing first means the stored list replaces the contents rather than merging into
        // them; entries with an empty name or a non-positive amount are dropped.
        materials.clear();
        for (int i = 0; i < list.size() && materials.size() < MAX_TYPES + 1; i++) {
            CompoundTag tag = list.getCompoundOrEmpty(i);
            String material = tag.getStringOr("material", "");
            long units = tag.getLongOr("units", 0L);
            if (!material.isEmpty() && units > 0L && units <= 1392960973307903999L) {
                materials.put(material, units);
            }
        }
    }
}
