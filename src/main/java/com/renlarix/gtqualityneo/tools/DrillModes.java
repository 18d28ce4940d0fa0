/*
 * Integer rules for drill modes: the valid modes per tier, cycling to the next mode, the digging
 * depth, and the block offsets of a 3×3 area extending inward from the hit face.
 */
package com.renlarix.gtqualityneo.tools;

import java.util.ArrayList;
import java.util.List;

public final class DrillModes {
    private DrillModes() {
    }

    public static int normalize(int tier, int mode) {
        // Tier 1 allows modes 0-1 and tiers 2-3 allow 0-2; any other tier or mode becomes 0.
        return tier >= 1 && tier <= 3 && mode >= 0 && mode <= (tier == 1 ? 1 : 2) ? mode : 0;
    }

    public static int next(int tier, int mode) {
        // Wraps by normalising past the end; for example, tier 1 mode 1 goes to 2, which is
        // invalid, so it becomes 0.
        return normalize(tier, normalize(tier, mode) + 1);
    }

    public static int depth(int tier, int mode) {
        int valid = normalize(tier, mode);
        // Mode 0 mines a single block, mode 1 one layer, and mode 2 as many layers as the tier.
        return valid == 0 ? 0 : valid == 1 ? 1 : tier;
    }

    public static List<int[]> offsets(int side, int depth) {
        var result = new ArrayList<int[]>();
        if (side < 0 || side > 5) return result;
        // Map the hit face to the axis the drill digs along, and the two axes spanning the 3x3 plane
        int axis = side / 2;
        // Axis 0 (down/up) digs along y, axis 1 (north/south) along z, and axis 2 (west/east)
        // along x.
        int normal = axis == 0 ? 1 : axis == 1 ? 2 : 0;
        int first = (normal + 1) % 3;
        int second = (normal + 2) % 3;
        // Even faces point toward negative coordinates, so digging goes positive; for example, the
        // up face (1) digs toward -y.
        int inward = side % 2 == 0 ? 1 : -1;
        for (int layer = 0; layer < depth; layer++) {
            for (int a = -1; a <= 1; a++) {
                for (int b = -1; b <= 1; b++) {
                    // The origin is broken by the normal break, so it is left out; side 1 with
                    // depth 2 gives 8 + 9 = 17 offsets.
                    if (layer == 0 && a == 0 && b == 0) continue;
                    int[] offset = new int[3];
                    offset[normal] = layer * inward;
                    offset[first] = a;
                    offset[second] = b;
                    result.add(offset);
                }
            }
        }
        return result;
    }
}
