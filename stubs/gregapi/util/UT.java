// Stand-in for GT6's UT: general helpers (numbers, sides, item NBT, the loading bar).
package gregapi.util;

import gregapi.GT_API;
import gregapi.data.CS;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class UT {
    private UT() {}

    public static final class Code {
        /** aValue counted in aOldUnit converted to aNewUnit, e.g. units(1, 4, 10000, false) = 2500. */
        public static long units(long aValue, long aOldUnit, long aNewUnit, boolean aRoundUp) {
            long rValue = aValue * aNewUnit / aOldUnit;
            return aRoundUp && rValue * aOldUnit != aValue * aNewUnit ? rValue + 1 : rValue;
        }

        public static String makeString(long aNumber) {
            return String.format("%,d", aNumber);
        }

        public static boolean stringValid(Object aString) {
            return aString != null && !aString.toString().isEmpty();
        }

        public static int getRGBInt(short[] aRGBa) {
            return aRGBa == null ? 0 : aRGBa[0] << 16 | aRGBa[1] << 8 | aRGBa[2];
        }

        /**
         * The side a wrench click aims at: the middle of the clicked face is that face, its edges the sides beside it,
         * its corners the opposite face.
         */
        public static byte getSideWrenching(byte aSide, float aHitX, float aHitY, float aHitZ) {
            float tU = aSide < 4 ? aHitX : aHitZ, tV = aSide < 2 ? aHitZ : aHitY;
            int tLowU = aSide < 4 ? 4 : 2, tLowV = aSide < 2 ? 2 : 0;
            int tEdgeU = tU < 0.25F ? tLowU : tU > 0.75F ? tLowU + 1 : -1, tEdgeV = tV < 0.25F ? tLowV : tV > 0.75F ? tLowV + 1 : -1;
            if (tEdgeU >= 0 && tEdgeV >= 0) return CS.OPOS[aSide];
            return (byte) (tEdgeU >= 0 ? tEdgeU : tEdgeV >= 0 ? tEdgeV : aSide);
        }
    }

    public static final class NBT {
        /** Stores the compound as the stack's GT data; an empty one removes it. */
        public static void set(ItemStack aStack, CompoundTag aNBT) {
            aStack.set(GT_API.DATA_TYPE, aNBT == null || aNBT.isEmpty() ? null : aNBT.copy());
        }
    }

    public static final class LoadingBar {
        public static String sTitle = "";
        public static int sMax, sDone;

        public static boolean start(String aTitle, int aMax) {
            sTitle = aTitle;
            sMax = aMax;
            sDone = 0;
            return true;
        }

        public static boolean step(Object aProgress) {
            // This stub only counts and ignores aProgress, showing nothing, unlike GT6, whose
            // loading bar advances a progress bar on the game's loading screen.
            return ++sDone <= sMax;
        }

        public static boolean finish() {
            sTitle = "";
            sMax = sDone = 0;
            return true;
        }
    }
}
