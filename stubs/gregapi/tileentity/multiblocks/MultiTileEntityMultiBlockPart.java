// Stand-in for GT6's MultiTileEntityMultiBlockPart: a block of a multiblock, bound to its controller with a design and a port mode.
package gregapi.tileentity.multiblocks;

import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

public class MultiTileEntityMultiBlockPart extends TileEntityBase04MultiTileEntities {
    public int mDesign, mMode;
    protected ITileEntityMultiBlockController mTarget;

    public void setTarget(ITileEntityMultiBlockController aTarget, int aDesign, int aMode) {
        mTarget = aTarget;
        mDesign = aDesign;
        mMode = aMode;
    }

    public ITileEntityMultiBlockController getTarget(boolean aCheckValidity) {
        return aCheckValidity && mTarget != null && !mTarget.isStructureOkay() ? null : mTarget;
    }
}
