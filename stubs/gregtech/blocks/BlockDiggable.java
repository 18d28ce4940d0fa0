// Stand-in for GT6's BlockDiggable: diggable ground blocks (clays, peat), one per meta.
package gregtech.blocks;

import net.minecraft.world.level.block.Block;

public class BlockDiggable extends Block {
    public BlockDiggable(Properties aProperties) {
        super(aProperties);
    }
}
