// Stand-in for GT6's WD: world helpers.
package gregapi.util;

import gregapi.data.CS;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public final class WD {
    private WD() {}

    /** The block's former meta value: its flattened meta, else 0. */
    public static int meta(BlockState aState) {
        return Math.max(0, CS.Flattened.metaOf(aState.getBlock()));
    }

    /** The chunk if it is loaded, without loading it. */
    public static LevelChunk chunkNow(Level aLevel, int aChunkX, int aChunkZ) {
        return aLevel.hasChunk(aChunkX, aChunkZ) ? aLevel.getChunk(aChunkX, aChunkZ) : null;
    }

    public static void mark(Object aTileEntity) {
        if (aTileEntity instanceof BlockEntity tTileEntity) tTileEntity.setChanged();
    }
}
