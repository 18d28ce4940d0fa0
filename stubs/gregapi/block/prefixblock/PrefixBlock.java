// Stand-in for GT6's PrefixBlock: a block made of one OreDict prefix (ores and the like).
package gregapi.block.prefixblock;

import gregapi.oredict.OreDictPrefix;

import net.minecraft.world.level.block.Block;

public class PrefixBlock extends Block {
    public final String mNameInternal;
    public final OreDictPrefix mPrefix;

    public PrefixBlock(Properties aProperties, String aNameInternal, OreDictPrefix aPrefix) {
        super(aProperties);
        mNameInternal = aNameInternal;
        mPrefix = aPrefix;
    }
}
