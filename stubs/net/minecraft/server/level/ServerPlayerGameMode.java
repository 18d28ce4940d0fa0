// Stand-in for Minecraft's ServerPlayerGameMode: breaks blocks for a server player.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    protected ServerLevel level;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        this.level = player.level();
    }

    /** Removes the block; false when there is nothing breakable there. */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0 && !player.isCreative()) return false;
        // Survival mining wears the held tool.
        if (!player.isCreative()) player.getMainHandItem().mineBlock(level, state, pos, player);
        // The block leaves no drops here, while Minecraft's survival breaking also drops its loot
        // when the held tool suits it.
        return level.removeBlock(pos, false);
    }
}
