// Stand-in for GT6's TileEntityBase08Battery: a placeable battery with a capacity and a paint colour.
package gregapi.tileentity.energy;

import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

import net.minecraft.nbt.CompoundTag;

public class TileEntityBase08Battery extends TileEntityBase04MultiTileEntities {
    public long mCapacity;
    protected int mRGBa = 0xFFFFFF;

    @Override public void readFromNBT2(CompoundTag aNBT) {
        super.readFromNBT2(aNBT);
        mCapacity = aNBT.getLongOr("gt.capacity", mCapacity);
        mRGBa = aNBT.getIntOr("gt.color", mRGBa);
    }

    public int getPaint() { return mRGBa; }
}
