// Stand-in for GT6's TileEntityBase09FacingSingle: a GT tile entity facing one side.
package gregapi.tileentity.base;

import gregapi.data.CS;

import net.minecraft.nbt.CompoundTag;

public abstract class TileEntityBase09FacingSingle extends TileEntityBase04MultiTileEntities {
    public byte mFacing = 3;

    /**
     * This stub only reads the facing from gt.facing and never writes it back, unlike GT6, which
     * also saves the facing so that it survives a reload.
     */
    @Override public void readFromNBT2(CompoundTag aNBT) {
        super.readFromNBT2(aNBT);
        mFacing = aNBT.getByteOr("gt.facing", mFacing);
    }

    public byte getFacing() { return mFacing; }
    public boolean[] getValidSides() { return CS.SIDES_VALID; }
    public byte getDirectionData() { return mFacing; }
    public void setDirectionData(byte aData) { mFacing = (byte) (aData & 7); }
}
