// Stand-in for GT6's TileEntityBase11MultiBlockConverter: a multiblock that emits converted energy through the part behind it, on that part's back.
package gregapi.tileentity.multiblocks;

import gregapi.code.TagData;
import gregapi.data.CS;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class TileEntityBase11MultiBlockConverter extends TileEntityBase10MultiBlockBase implements IMultiBlockEnergy {
    protected TagData mEnergyTypeEmitted;

    public BlockEntity getEmittingTileEntity() {
        return level.getBlockEntity(mPos.offset(-2 * CS.OFFX[mFacing], 0, -2 * CS.OFFZ[mFacing]));
    }

    public byte getEmittingSide() {
        return CS.OPOS[mFacing];
    }

    @Override public Collection<TagData> getEnergyTypes(MultiTileEntityMultiBlockPart aPart, byte aSide) { return List.of(mEnergyTypeEmitted); }
    @Override public boolean isEnergyAcceptingFrom(MultiTileEntityMultiBlockPart aPart, TagData aEnergyType, byte aSide, boolean aTheoretical) { return false; }

    @Override public boolean isEnergyEmittingTo(MultiTileEntityMultiBlockPart aPart, TagData aEnergyType, byte aSide, boolean aTheoretical) {
        return aEnergyType == mEnergyTypeEmitted && aPart == getEmittingTileEntity() && aSide == getEmittingSide();
    }
}
