// Stand-in for GT6's PrefixBlock: a block made of one OreDict prefix (ores and the like).
package gregapi.block.prefixblock;

import gregapi.oredict.OreDictPrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class PrefixBlock extends Block {
    public final String mNameInternal;
    public final OreDictPrefix mPrefix;

    public PrefixBlock(Properties aProperties, String aNameInternal, OreDictPrefix aPrefix) {
        super(aProperties);
        mNameInternal = aNameInternal;
        mPrefix = aPrefix;
    }

    /** Places the block; its material goes into the chunk's ore map. */
    public boolean placeBlock(Level aWorld, BlockPos aPos, short aMaterialID) {
        aWorld.getChunkAt(aPos).getData(PrefixBlockOreMap.TYPE.get()).put(aPos, aMaterialID);
        return aWorld.setBlock(aPos, defaultBlockState(), 3);
    }
}
