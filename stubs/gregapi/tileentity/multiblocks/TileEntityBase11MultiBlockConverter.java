// Stand-in for GT6's TileEntityBase11MultiBlockConverter: a multiblock that emits converted energy through the part behind it.
package gregapi.tileentity.multiblocks;

import gregapi.data.CS;

import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class TileEntityBase11MultiBlockConverter extends TileEntityBase10MultiBlockBase {
    public BlockEntity getEmittingTileEntity() {
        return level.getBlockEntity(mPos.offset(-2 * CS.OFFX[mFacing], 0, -2 * CS.OFFZ[mFacing]));
    }

    public byte getEmittingSide() {
        return CS.OPOS[mFacing];
    }
}
