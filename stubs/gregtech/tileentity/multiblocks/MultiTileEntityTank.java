// Stand-in for GT6's MultiTileEntityTank: the large tank multiblock, one tank reachable through its parts.
package gregtech.tileentity.multiblocks;

import gregapi.fluid.FluidTankGT;
import gregapi.fluid.FluidTankInfo;
import gregapi.tileentity.multiblocks.IMultiBlockFluidHandler;
import gregapi.tileentity.multiblocks.MultiTileEntityMultiBlockPart;
import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockBase;

import net.minecraft.nbt.CompoundTag;

public class MultiTileEntityTank extends TileEntityBase10MultiBlockBase implements IMultiBlockFluidHandler {
    public final FluidTankGT mTank = new FluidTankGT(0);

    @Override public void readFromNBT2(CompoundTag aNBT) {
        super.readFromNBT2(aNBT);
        mTank.mCapacity = aNBT.getLongOr("gt.capacity", mTank.mCapacity);
    }

    @Override public FluidTankInfo[] getTankInfo(MultiTileEntityMultiBlockPart aPart, byte aSide) {
        return new FluidTankInfo[] {new FluidTankInfo(mTank)};
    }
}
