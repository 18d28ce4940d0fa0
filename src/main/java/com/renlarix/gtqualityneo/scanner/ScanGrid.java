/*
 * A square of width by width chunks whose cells are numbered with x as the outer index, so index i
 * covers chunk (chunkX + i / width, chunkZ + i % width).
 */
package com.renlarix.gtqualityneo.scanner;

import java.util.Arrays;
import java.util.Comparator;

/** Square area in chunk coordinates. */
public record ScanGrid(int chunkX, int chunkZ, int width) {
    public ScanGrid {
        if (width < 1 || width > 31) throw new IllegalArgumentException("Invalid scan width");
    }

    public static ScanGrid around(int blockX, int blockZ, int width) {
        // Width 9 gives half 4, which centres the given chunk; an even width of 8 gives half 3,
        // which leaves the extra column on the positive side.
        int half = (width - 1) / 2;
        return new ScanGrid(Math.floorDiv(blockX, 16) - half, Math.floorDiv(blockZ, 16) - half, width);
    }

    public int x(int index) { return chunkX + index / width; }
    public int z(int index) { return chunkZ + index % width; }

    /** Deterministic priority order: the given position's chunk first, then growing Chebyshev rings. */
    public int[] nearestFirst(int blockX, int blockZ) {
        int px = Math.floorDiv(blockX, 16), pz = Math.floorDiv(blockZ, 16);
        Integer[] order = new Integer[width * width];
        Arrays.setAll(order, i -> i);
        // Arrays.sort on objects is stable, so chunks in the same ring keep their index order.
        Arrays.sort(order, Comparator.comparingInt(i -> Math.max(
                Math.abs(x(i) - px), Math.abs(z(i) - pz))));
        return Arrays.stream(order).mapToInt(Integer::intValue).toArray();
    }
}
