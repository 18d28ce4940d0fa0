// Stand-in for GT6's CS: shared constants (sides, voltages, mod ids, flattened items, tools).
package gregapi.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import gregapi.util.ST;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CS {
    private CS() {}

    /** Sides: 0 down, 1 up, 2 north, 3 south, 4 west, 5 east, 6 none. */
    public static final byte[] OPOS = {1, 0, 3, 2, 5, 4, 6};
    public static final byte[] SBIT = {1, 2, 4, 8, 16, 32, 0};
    public static final int[] OFFX = {0, 0, 0, 0, -1, 1, 0}, OFFY = {-1, 1, 0, 0, 0, 0, 0}, OFFZ = {0, 0, -1, 1, 0, 0, 0};
    public static final boolean[] SIDES_VALID = {true, true, true, true, true, true, false};
    /** [facing][side]: the side as seen from a block facing that way, the facing becoming side 3. */
    public static final byte[][] FACING_ROTATIONS = new byte[7][7], FACING_TO_SIDE = new byte[7][7];
    /** [side][bitmask]: whether the mask has the side's bit. */
    public static final boolean[][] FACE_CONNECTED = new boolean[7][64];
    public static final long[] V = new long[16];
    public static final String[] OD_CIRCUITS = new String[16];
    public static boolean SHOW_HIDDEN_MATERIALS = false;
    /** One material unit: a dust's worth. */
    public static final long U = 648648000;

    static {
        byte[] tRing = {2, 5, 3, 4};
        for (int f = 0; f < 7; f++) {
            for (int s = 0; s < 7; s++) FACING_ROTATIONS[f][s] = (byte) s;
            if (f < 2) {
                byte[] tTurn = f == 0 ? new byte[] {3, 2, 0, 1} : new byte[] {2, 3, 1, 0};
                for (int s = 0; s < 4; s++) FACING_ROTATIONS[f][s] = tTurn[s];
            } else if (f < 6) {
                int tShift = (2 - indexOf(tRing, f) + 4) % 4;
                for (int i = 0; i < 4; i++) FACING_ROTATIONS[f][tRing[i]] = tRing[(i + tShift) % 4];
            }
            for (int s = 0; s < 7; s++) FACING_TO_SIDE[f][FACING_ROTATIONS[f][s]] = (byte) s;
        }
        for (int s = 0; s < 6; s++) for (int m = 0; m < 64; m++) FACE_CONNECTED[s][m] = (m & SBIT[s]) != 0;
        for (int i = 0; i < 16; i++) {
            V[i] = 8L << (2 * i);
            OD_CIRCUITS[i] = String.format("craftingCircuitTier%02d", i);
        }
    }

    private static int indexOf(byte[] aArray, int aValue) {
        for (int i = 0; i < aArray.length; i++) if (aArray[i] == aValue) return i;
        return -1;
    }

    public static final class ModIDs {
        private static final Set<String> GREG = Set.of("gt", "gregtech", "gregapi");

        public static boolean isGregNamespace(String aNamespace) {
            return GREG.contains(aNamespace);
        }
    }

    /** Items and blocks split per former meta value, grouped under a head item. */
    public static final class Flattened {
        public static final Map<Item, Item> HEADS = new HashMap<>();
        public static final Map<Object, Integer> METAS = new HashMap<>();

        public static Item headItemOf(Item aItem) {
            return HEADS.get(aItem);
        }

        /** The meta of a flattened item or block, or -1. */
        public static int metaOf(Object aItemOrBlock) {
            return METAS.getOrDefault(aItemOrBlock, -1);
        }
    }

    public static final class ToolsGT {
        public static Item sMetaTool;
        /** Tool names by the meta tool's even meta values. */
        public static final Map<Integer, String> NAMES = new HashMap<>();

        public static boolean contains(String aName, ItemStack aStack) {
            return aStack != null && sMetaTool != null && aStack.getItem() == sMetaTool && aName.equals(NAMES.get(ST.meta_(aStack) & ~1));
        }
    }
}
