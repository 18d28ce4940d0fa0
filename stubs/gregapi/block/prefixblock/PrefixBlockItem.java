// Stand-in for GT6's PrefixBlockItem: the item of a PrefixBlock.
package gregapi.block.prefixblock;

import net.minecraft.world.item.BlockItem;

public class PrefixBlockItem extends BlockItem {
    public PrefixBlockItem(PrefixBlock aBlock, Properties aProperties) {
        super(aBlock, aProperties);
    }
}
