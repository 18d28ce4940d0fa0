// Stand-in for GT6's MultiTileEntityLargeBoiler: the large boiler multiblock, a cube of parts from its controller's layer up that boils water into steam with heat.
package gregtech.tileentity.multiblocks;

import gregapi.code.TagData;
import gregapi.data.CS;
import gregapi.data.TD;
import gregapi.fluid.FluidTankGT;
import gregapi.fluid.FluidTankInfo;
import gregapi.tileentity.multiblocks.IMultiBlockEnergy;
import gregapi.tileentity.multiblocks.IMultiBlockFluidHandler;
import gregapi.tileentity.multiblocks.MultiTileEntityMultiBlockPart;
import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockBase;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;

public class MultiTileEntityLargeBoiler extends TileEntityBase10MultiBlockBase implements IMultiBlockFluidHandler, IMultiBlockEnergy {
    public final FluidTankGT mTankWater = new FluidTankGT(16000), mTankSteam = new FluidTankGT(16000);

    /** A 3x3x3 cube whose bottom front centre is the controller; the steam ports are design 1: the top centre and the middles of the sides one layer up. */
    @Override public boolean checkStructure2(BlockPos aClickedAt, Entity aPlayer, Container aInventory) {
        int tX = mPos.getX() - CS.OFFX[mFacing], tY = mPos.getY() + 1, tZ = mPos.getZ() - CS.OFFZ[mFacing];
        boolean rOkay = true;
        for (int i = -1; i <= 1; i++) for (int j = -1; j <= 1; j++) for (int k = -1; k <= 1; k++) {
            int tDesign = (j == 1 && i == 0 && k == 0) || (j == 0 && Math.abs(i) + Math.abs(k) == 1) ? 1 : 0;
            if (!Util.checkAndSetTarget(this, tX + i, tY + j, tZ + k, mPartID, mMTERegistry, tDesign, 0, aClickedAt, aPlayer, aInventory)) rOkay = false;
        }
        return mStructureOkay = rOkay;
    }

    @Override public FluidTankInfo[] getTankInfo(MultiTileEntityMultiBlockPart aPart, byte aSide) {
        return new FluidTankInfo[] {new FluidTankInfo(mTankWater), new FluidTankInfo(mTankSteam)};
    }

    @Override public Collection<TagData> getEnergyTypes(MultiTileEntityMultiBlockPart aPart, byte aSide) { return List.of(TD.Energy.HU); }
    @Override public boolean isEnergyAcceptingFrom(MultiTileEntityMultiBlockPart aPart, TagData aEnergyType, byte aSide, boolean aTheoretical) { return aEnergyType == TD.Energy.HU; }
    @Override public boolean isEnergyEmittingTo(MultiTileEntityMultiBlockPart aPart, TagData aEnergyType, byte aSide, boolean aTheoretical) { return false; }
}
