// Stand-in for Jade's BlockAccessor: the looked-at block, its block entity, the hit and the server data for it.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A final class built from a level and a hit, where Jade's BlockAccessor is an interface made
 * through a builder.
 */
public final class BlockAccessor {
    private final Level level;
    private final Block block;
    private final BlockEntity blockEntity;
    private final BlockHitResult hitResult;
    private final boolean showDetails;
    private final CompoundTag serverData = new CompoundTag();

    public BlockAccessor(Level level, BlockHitResult hitResult, boolean showDetails) {
        this.level = level;
        block = level.getBlockState(hitResult.getBlockPos()).getBlock();
        blockEntity = level.getBlockEntity(hitResult.getBlockPos());
        this.hitResult = hitResult;
        this.showDetails = showDetails;
    }

    public Level getLevel() {
        return level;
    }

    public Block getBlock() {
        return block;
    }

    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    public BlockHitResult getHitResult() {
        return hitResult;
    }

    public boolean showDetails() {
        return showDetails;
    }

    public CompoundTag getServerData() {
        return serverData;
    }
}
