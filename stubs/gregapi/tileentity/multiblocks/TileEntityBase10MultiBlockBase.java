// Stand-in for GT6's TileEntityBase10MultiBlockBase: a facing controller that checks its structure of parts.
package gregapi.tileentity.multiblocks;

import gregapi.tileentity.base.TileEntityBase09FacingSingle;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;

public abstract class TileEntityBase10MultiBlockBase extends TileEntityBase09FacingSingle implements ITileEntityMultiBlockController {
    public boolean mStructureOkay;
    protected int mPartID;

    @Override public void readFromNBT2(CompoundTag aNBT) {
        super.readFromNBT2(aNBT);
        mPartID = aNBT.getIntOr("gt.part", mPartID);
    }

    public boolean checkStructure2(BlockPos aClickedAt, Entity aPlayer, Container aInventory) {
        // The structure is always a 3x3x3 cube of one part here, unlike GT6, where each multiblock
        // checks its own shape.
        return mStructureOkay = Util.checkCube(this, mFacing, mPartID, mMTERegistry, aClickedAt, aPlayer, aInventory);
    }

    @Override public boolean isStructureOkay() { return mStructureOkay; }
}
