// Stand-in for GT6's MultiTileEntityBedrockDrill: the bedrock drill multiblock, driven by rotation through its parts, its drilling fluid filled through them.
package gregtech.tileentity.multiblocks;

import gregapi.code.TagData;
import gregapi.data.TD;
import gregapi.fluid.FluidTankGT;
import gregapi.fluid.FluidTankInfo;
import gregapi.tileentity.multiblocks.IMultiBlockEnergy;
import gregapi.tileentity.multiblocks.IMultiBlockFluidHandler;
import gregapi.tileentity.multiblocks.MultiTileEntityMultiBlockPart;
import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockBase;

import java.util.Collection;
import java.util.List;

public class MultiTileEntityBedrockDrill extends TileEntityBase10MultiBlockBase implements IMultiBlockFluidHandler, IMultiBlockEnergy {
    public final FluidTankGT mTank = new FluidTankGT(16000);

    @Override public FluidTankInfo[] getTankInfo(MultiTileEntityMultiBlockPart aPart, byte aSide) {
        return new FluidTankInfo[] {new FluidTankInfo(mTank)};
    }

    @Override public Collection<TagData> getEnergyTypes(MultiTileEntityMultiBlockPart aPart, byte aSide) { return List.of(TD.Energy.RU); }
    @Override public boolean isEnergyAcceptingFrom(MultiTileEntityMultiBlockPart aPart, TagData aEnergyType, byte aSide, boolean aTheoretical) { return aEnergyType == TD.Energy.RU; }
    @Override public boolean isEnergyEmittingTo(MultiTileEntityMultiBlockPart aPart, TagData aEnergyType, byte aSide, boolean aTheoretical) { return false; }
}
