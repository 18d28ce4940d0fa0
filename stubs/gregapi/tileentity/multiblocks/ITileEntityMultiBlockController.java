// Stand-in for GT6's ITileEntityMultiBlockController: a multiblock controller and the helper that binds parts to it.
package gregapi.tileentity.multiblocks;

import gregapi.data.CS;
import gregapi.random.IHasWorldAndCoords;
import gregapi.util.WD;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public interface ITileEntityMultiBlockController extends IHasWorldAndCoords {
    boolean isStructureOkay();

    class Util {
        /** True when the block at x y z (in a loaded chunk) is the controller itself or a part of the given registry ids; a free or own part gets bound. */
        public static boolean checkAndSetTarget(ITileEntityMultiBlockController aController, int aX, int aY, int aZ, int aRegistryMeta, int aRegistryID, int aDesign, int aMode, BlockPos aClickedAt, Entity aPlayer, Container aInventory) {
            LevelChunk tChunk = WD.chunkNow(aController.getWorld(), aX >> 4, aZ >> 4);
            BlockEntity tTileEntity = tChunk == null ? null : tChunk.getBlockEntity(new BlockPos(aX, aY, aZ));
            if (tTileEntity == aController) return true;
            if (!(tTileEntity instanceof MultiTileEntityMultiBlockPart tPart) || tPart.getMultiTileEntityID() != aRegistryMeta || tPart.getMultiTileEntityRegistryID() != aRegistryID) return false;
            ITileEntityMultiBlockController tTarget = tPart.getTarget(false);
            if (tTarget != null && tTarget != aController && tTarget.isStructureOkay()) return false;
            tPart.setTarget(aController, aDesign, aMode);
            return true;
        }

        /** Checks a 3x3x3 cube of one part kind whose front centre is the controller. */
        public static boolean checkCube(ITileEntityMultiBlockController aController, byte aFacing, int aPartID, int aRegistryID, BlockPos aClickedAt, Entity aPlayer, Container aInventory) {
            BlockPos tCenter = aController.getBlockPos().offset(-CS.OFFX[aFacing], -CS.OFFY[aFacing], -CS.OFFZ[aFacing]);
            boolean rOkay = true;
            for (int i = -1; i <= 1; i++) for (int j = -1; j <= 1; j++) for (int k = -1; k <= 1; k++)
                if (!checkAndSetTarget(aController, tCenter.getX() + i, tCenter.getY() + j, tCenter.getZ() + k, aPartID, aRegistryID, 0, 0, aClickedAt, aPlayer, aInventory)) rOkay = false;
            return rOkay;
        }
    }
}
