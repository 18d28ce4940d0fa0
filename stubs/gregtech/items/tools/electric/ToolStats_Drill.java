// Stand-in for GT6's electric drill tool stats: mines what pickaxes and shovels mine.
package gregtech.items.tools.electric;

import gregapi.item.multiitem.tools.IToolStats;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;

public record ToolStats_Drill(int getToolDamagePerBlockBreak, float getSpeedMultiplier) implements IToolStats {
    @Override
    public boolean isMinableBlock(Block aBlock, int aMeta) {
        return aBlock.builtInRegistryHolder().is(BlockTags.MINEABLE_WITH_PICKAXE) || aBlock.builtInRegistryHolder().is(BlockTags.MINEABLE_WITH_SHOVEL);
    }
}
