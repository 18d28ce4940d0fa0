/*
 * Flattens an ore map into a long array in which each element holds the map's int position key
 * shifted up 16 bits, with the material id in the low 16 bits. The static accessors unpack x, z, y
 * and material from one element, and a null or empty map gives an empty array.
 */
package com.renlarix.gtqualityneo.scanner;

import com.renlarix.gtqualityneo.mixin.PrefixOreMapAccessor;

import gregapi.block.prefixblock.PrefixBlockOreMap;

import it.unimi.dsi.fastutil.ints.Int2ShortMap;
import it.unimi.dsi.fastutil.ints.Int2ShortMaps;

/**
 * Copy of a chunk-section ore map, packed as position key in the upper bits
 * and material id in the lower 16 bits.
 */
final class PrefixOreIndex {
    private PrefixOreIndex() {}

    static long[] snapshot(PrefixBlockOreMap map) {
        if (map == null || map.isEmpty()) return new long[0];
        long[] result = new long[map.size()];
        int index = 0;
        var entries = Int2ShortMaps.fastIterator(((PrefixOreMapAccessor) map).gtqualityneo$entries());
        while (entries.hasNext()) {
            Int2ShortMap.Entry entry = entries.next();
            result[index++] = ((long) entry.getIntKey() << 16) | (entry.getShortValue() & 0xFFFFL);
        }
        return result;
    }

    static int x(long entry) { return (int) (entry >>> 16) & 15; }
    static int z(long entry) { return ((int) (entry >>> 16) >>> 4) & 15; }
    /**
     * y sits in the key's bits from 8 upward with 2048 added, so a key whose upper bits hold 2038
     * gives y -10.
     */
    static int y(long entry) { return ((int) (entry >>> 16) >>> 8) - 2048; }
    static short material(long entry) { return (short) entry; }
}
