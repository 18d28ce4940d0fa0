// Stand-in for GT6's MultiTileEntityScaffold: a scaffold of four corner posts and a top, in a visual state.
package gregtech.tileentity.tools;

import gregapi.tileentity.base.TileEntityBase09FacingSingle;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.AABB;

public class MultiTileEntityScaffold extends TileEntityBase09FacingSingle {
    public byte mState;

    @Override public void readFromNBT2(CompoundTag aNBT) {
        super.readFromNBT2(aNBT);
        mState = aNBT.getByteOr("gt.state", mState);
    }

    @Override public byte getVisualData() { return mState; }
    @Override public void setVisualData(byte aData) { mState = aData; }

    @Override public void addCollisionBoxesToList2(AABB aAABB, List<AABB> aList) {
        box(aAABB, aList, 0, 0.9375, 0, 1, 1, 1);
        box(aAABB, aList, 0, 0, 0, 0.0625, 1, 0.0625);
        box(aAABB, aList, 0.9375, 0, 0, 1, 1, 0.0625);
        box(aAABB, aList, 0, 0, 0.9375, 0.0625, 1, 1);
        box(aAABB, aList, 0.9375, 0, 0.9375, 1, 1, 1);
    }
}
