// Stand-in for Minecraft's BlockState: a block in place (one state per block here).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }
    public Block getBlock() { return block; }
    /**
     * Only Blocks.AIR counts as air here; in Minecraft, cave air and void air count too.
     */
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean hasBlockEntity() { return block instanceof EntityBlock; }

    public FluidState getFluidState() {
        return block instanceof LiquidBlock liquid ? liquid.fluid.defaultFluidState() : Fluids.EMPTY.defaultFluidState();
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.destroyTime; }
    public MapColor getMapColor(BlockGetter level, BlockPos pos) { return block.mapColor; }
}
