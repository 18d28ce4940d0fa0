/*
 * Turns received chunk data into a side×side ARGB pixel array, plus a resource key and height for
 * each column. update draws again only the chunks whose object changed, unless a new grid, filter
 * or terrain flag forces every received chunk to be recoloured. It records the redrawn chunk
 * indexes and whether a full upload is needed, and the map element reads these after each call.
 */
package com.renlarix.gtqualityneo.scanner.client;

import com.renlarix.gtqualityneo.scanner.ScanGrid;
import com.renlarix.gtqualityneo.scanner.ScanNetwork;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

/** Client map pixel cache; colours are looked up once per resource key and recoloured when filter or surface mode changes. */
public final class ScanMapRaster {

    private ScanGrid grid;
    /**
     * The chunk object last drawn at each index; an identity match lets update skip it.
     */
    private ScanNetwork.ChunkData[] applied = new ScanNetwork.ChunkData[0];
    private Set<String> filter = Set.of();
    private boolean terrain;
    /**
     * Cleared only when the grid changes, so a key keeps its first colour for the whole grid.
     */
    private final Map<String, Integer> colours = new HashMap<>();
    private int side;
    private int[] pixels = new int[0];
    private int[] heights = new int[0];
    /**
     * A column's key is null when nothing passing the filter was found there.
     */
    private String[] keys = new String[0];
    private int[] dirtyChunks = new int[0];
    private int dirtyCount;
    private boolean fullUpdate;

    public int side() { return side; }

    public int[] pixels() { return pixels; }

    public String key(int x, int z) { return keys[z * side + x]; }

    public int height(int x, int z) { return heights[z * side + x]; }

    public boolean fullUpdate() { return fullUpdate; }

    public int dirtyCount() { return dirtyCount; }

    public int dirtyChunk(int index) { return dirtyChunks[index]; }

    /** Applies new chunks and filter/surface changes, returning only the changed pixel count. */
    public int update(ScanGrid nextGrid, Collection<ScanNetwork.ChunkData> chunks, Set<String> nextFilter, boolean nextTerrain,
                      ToIntFunction<ScanNetwork.Resource> colour) {
        // A grid change reallocates every array and paints each pixel with the empty background.
        boolean reset = grid != nextGrid;
        if (reset) {
            grid = nextGrid;
            side = grid == null ? 0 : grid.width() * 16;
            applied = new ScanNetwork.ChunkData[grid == null ? 0 : grid.width() * grid.width()];
            dirtyChunks = new int[applied.length];
            pixels = new int[side * side];
            heights = new int[pixels.length];
            keys = new String[pixels.length];
            Arrays.fill(pixels, 0xFF182433);
            colours.clear();
        }
        // Recolouring redraws every chunk in the collection and marks the result as a full update.
        boolean recolour = reset || terrain != nextTerrain || !filter.equals(nextFilter);
        dirtyCount = 0;
        fullUpdate = recolour;
        if (recolour) {
            filter = Set.copyOf(nextFilter);
            terrain = nextTerrain;
        }
        int changed = reset ? pixels.length : 0;
        for (ScanNetwork.ChunkData chunk : chunks) {
            if (!recolour && applied[chunk.index()] == chunk) continue;
            dirtyChunks[dirtyCount++] = chunk.index();
            applied[chunk.index()] = chunk;
            int cx = chunk.index() / grid.width() * 16;
            int cz = chunk.index() % grid.width() * 16;
            int[] palette = new int[chunk.palette().size()];
            for (int i = 0; i < palette.length; i++) {
                ScanNetwork.Resource r = chunk.palette().get(i);
                palette[i] = colours.computeIfAbsent(r.key(), key -> colour.applyAsInt(r));
            }
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                // Column data is indexed x × 16 + z inside the chunk, while the pixel arrays are
                // row-major by z.
                int local = x * 16 + z;
                int target = (cz + z) * side + cx + x;
                keys[target] = null;
                heights[target] = 0;
                if (chunk.available()) {
                    // Terrain mode halves each channel of the surface colour. The 0xFEFEFE mask
                    // stops bits from crossing channels: 0x80FF40 becomes 0x407F20.
                    pixels[target] = terrain ? 0xFF000000 | (chunk.surface()[local] & 0xFEFEFE) >> 1 : 0xFF0B1420;
                    // The first cell, in column order, whose resource passes the filter sets the
                    // pixel, key and height.
                    for (ScanNetwork.Cell cell : chunk.columns().get(local)) {
                        ScanNetwork.Resource r = chunk.palette().get(cell.resource());
                        if (filter.isEmpty() || filter.contains(r.key())) {
                            pixels[target] = palette[cell.resource()];
                            keys[target] = r.key();
                            heights[target] = cell.y();
                            break;
                        }
                    }
                } else pixels[target] = (x + z) % 8 < 2 ? 0xFF38414D : 0xFF151A22;
            }
            // On a reset, changed already covers every pixel; otherwise each redrawn chunk adds
            // 256.
            if (!reset) changed += 256;
        }
        return changed;
    }
}
