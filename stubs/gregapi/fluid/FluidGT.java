// Stand-in for GT6's FluidGT: a GT fluid with its colour, and the source Fluid it registers.
package gregapi.fluid;

import net.minecraft.world.level.material.Fluid;

public class FluidGT {
    public final short[] mRGBa;

    public FluidGT(short[] aRGBa) {
        mRGBa = aRGBa;
    }

    public short[] getRGBa() {
        return mRGBa;
    }

    public static FluidGT of(Fluid aFluid) {
        return aFluid instanceof Source tSource ? tSource.mFluid : null;
    }

    public static class Source extends Fluid {
        public final FluidGT mFluid;

        public Source(FluidGT aFluid) {
            mFluid = aFluid;
        }
    }
}
