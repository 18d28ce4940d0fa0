// Stand-in for Minecraft's BlockHitResult: a ray hit (or miss) on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * No hit location here, unlike Minecraft's BlockHitResult, which also holds a Vec3.
 */
public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final Type type;

    public BlockHitResult(Direction direction, BlockPos blockPos, Type type) {
        this.direction = direction;
        this.blockPos = blockPos;
        this.type = type;
    }

    public Direction getDirection() { return direction; }
    public BlockPos getBlockPos() { return blockPos; }
    @Override public Type getType() { return type; }
}
