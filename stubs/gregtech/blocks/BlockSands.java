// Stand-in for GT6's BlockSands: mineral sands, one per meta.
package gregtech.blocks;

import net.minecraft.world.level.block.Block;

public class BlockSands extends Block {
    public BlockSands(Properties aProperties) {
        super(aProperties);
    }
}
