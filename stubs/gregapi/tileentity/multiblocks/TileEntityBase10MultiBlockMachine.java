// Stand-in for GT6's TileEntityBase10MultiBlockMachine: a basic machine whose parts are its ports.
package gregapi.tileentity.multiblocks;

import gregapi.code.TagData;
import gregapi.fluid.FluidTankInfo;
import gregapi.tileentity.machines.MultiTileEntityBasicMachine;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public abstract class TileEntityBase10MultiBlockMachine extends MultiTileEntityBasicMachine implements ITileEntityMultiBlockController, IMultiBlockInventory, IMultiBlockFluidHandler, IMultiBlockEnergy {
    public boolean mStructureOkay;
    protected int mPartID;

    @Override public void readFromNBT2(CompoundTag aNBT) {
        super.readFromNBT2(aNBT);
        mPartID = aNBT.getIntOr("gt.part", mPartID);
    }

    public boolean checkStructure2(BlockPos aClickedAt, Entity aPlayer, Container aInventory) {
        // The structure is always a 3x3x3 cube of one part here, unlike GT6, where each multiblock
        // machine checks its own shape.
        return mStructureOkay = Util.checkCube(this, mFacing, mPartID, mMTERegistry, aClickedAt, aPlayer, aInventory);
    }

    @Override public boolean isStructureOkay() { return mStructureOkay; }

    @Override public int[] getAccessibleSlotsFromSide(MultiTileEntityMultiBlockPart aPart, byte aSide) {
        // Every part and every side sees all item slots here, and aPart and aSide are ignored,
        // unlike GT6, where a part's mode decides which ports it opens.
        return IntStream.range(0, mRecipes.mInputItemsCount + mRecipes.mOutputItemsCount).toArray();
    }

    @Override public ItemStack getStackInSlot(MultiTileEntityMultiBlockPart aPart, int aSlot) {
        return getItem(aSlot);
    }

    @Override public boolean canExtractItem(MultiTileEntityMultiBlockPart aPart, int aSlot, ItemStack aStack, byte aSide) {
        return aSlot >= mRecipes.mInputItemsCount;
    }

    @Override public FluidTankInfo[] getTankInfo(MultiTileEntityMultiBlockPart aPart, byte aSide) {
        return Stream.concat(Arrays.stream(mTanksInput), Arrays.stream(mTanksOutput)).map(FluidTankInfo::new).toArray(FluidTankInfo[]::new);
    }

    @Override public Collection<TagData> getEnergyTypes(MultiTileEntityMultiBlockPart aPart, byte aSide) {
        return Stream.of(mEnergyTypeAccepted, mEnergyTypeEmitted).filter(t -> t != null).toList();
    }

    @Override public boolean isEnergyAcceptingFrom(MultiTileEntityMultiBlockPart aPart, TagData aEnergyType, byte aSide, boolean aTheoretical) {
        return aEnergyType == mEnergyTypeAccepted;
    }

    @Override public boolean isEnergyEmittingTo(MultiTileEntityMultiBlockPart aPart, TagData aEnergyType, byte aSide, boolean aTheoretical) {
        return aEnergyType == mEnergyTypeEmitted;
    }
}
