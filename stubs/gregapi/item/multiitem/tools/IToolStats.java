// Stand-in for GT6's IToolStats: what one kind of GT tool mines and what it costs.
package gregapi.item.multiitem.tools;

import net.minecraft.world.level.block.Block;

/**
 * Declares only three of the many methods of GT6's IToolStats.
 */
public interface IToolStats {
    boolean isMinableBlock(Block aBlock, int aMeta);
    float getSpeedMultiplier();
    int getToolDamagePerBlockBreak();
}
