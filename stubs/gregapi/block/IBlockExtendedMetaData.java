// Stand-in for GT6's IBlockExtendedMetaData: a block that keeps more meta than its state shows.
package gregapi.block;

import net.minecraft.world.level.block.state.BlockState;

public interface IBlockExtendedMetaData {
    int getExtendedMetaData(BlockState aState);
}
