// Stand-in for GT6's FluidTankGT: one fluid tank with a capacity; null means empty.
package gregapi.fluid;

import java.util.Objects;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

public class FluidTankGT {
    public FluidStack mFluid;
    public long mCapacity;

    public FluidTankGT(long aCapacity) {
        mCapacity = aCapacity;
    }

    public boolean has() {
        return mFluid != null && !mFluid.isEmpty();
    }

    public long amount() {
        return has() ? mFluid.getAmount() : 0;
    }

    public FluidStack getFluid() {
        return mFluid;
    }

    public void setFluid(FluidStack aFluid) {
        mFluid = aFluid;
    }

    public int fill(FluidStack aFluid, FluidAction aAction) {
        if (aFluid == null || aFluid.isEmpty() || (has() && (mFluid.getFluid() != aFluid.getFluid() || !Objects.equals(mFluid.getComponentsPatch(), aFluid.getComponentsPatch())))) return 0;
        int tFilled = (int) Math.max(0, Math.min(aFluid.getAmount(), mCapacity - amount()));
        if (tFilled > 0 && aAction.execute()) mFluid = new FluidStack(aFluid.getFluid(), (int) amount() + tFilled, aFluid.getComponentsPatch());
        return tFilled;
    }

    public FluidStack drain(int aAmount, FluidAction aAction) {
        int tDrained = (int) Math.min(aAmount, amount());
        if (tDrained <= 0) return null;
        FluidStack rDrained = new FluidStack(mFluid.getFluid(), tDrained, mFluid.getComponentsPatch());
        if (aAction.execute()) mFluid = tDrained == mFluid.getAmount() ? null : new FluidStack(mFluid.getFluid(), mFluid.getAmount() - tDrained, mFluid.getComponentsPatch());
        return rDrained;
    }
}
