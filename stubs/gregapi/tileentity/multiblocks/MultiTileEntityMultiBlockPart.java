// Stand-in for GT6's MultiTileEntityMultiBlockPart: a block of a multiblock, bound to its controller with a design and a port mode, drawn with its casing texture.
package gregapi.tileentity.multiblocks;

import gregapi.data.MD;
import gregapi.render.BlockTextureDefault;
import gregapi.render.IRenderedBlockObject;
import gregapi.render.ITexture;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class MultiTileEntityMultiBlockPart extends TileEntityBase04MultiTileEntities implements IRenderedBlockObject {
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

    @Override public int getRenderPasses(Block aBlock, boolean[] aShouldSideBeRendered) { return 1; }

    @Override public ITexture getTexture(Block aBlock, int aRenderPass, byte aSide, boolean[] aShouldSideBeRendered) {
        // The texture depends only on the part's id and never on mDesign, mMode or the side,
        // unlike GT6, where the design chooses among the part's textures.
        return new BlockTextureDefault(() -> Identifier.fromNamespaceAndPath(MD.GT.mID, "block/multiblock/" + mMTEID), null, false, false, true, false);
    }
}
