// Stand-in for GT6's FluidTankInfo: what a tank holds and how much it can hold.
package gregapi.fluid;

import net.neoforged.neoforge.fluids.FluidStack;

public class FluidTankInfo {
    public final FluidStack fluid;
    public final long capacity;

    public FluidTankInfo(FluidTankGT aTank) {
        fluid = aTank.has() ? aTank.getFluid().copy() : null;
        capacity = aTank.mCapacity;
    }
}
