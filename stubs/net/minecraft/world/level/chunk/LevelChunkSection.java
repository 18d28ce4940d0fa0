// Stand-in for Minecraft's LevelChunkSection: the 16x16x16 block states of one chunk section.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    private int nonAir;

    public LevelChunkSection() { Arrays.fill(states, Blocks.AIR.defaultBlockState()); }
    public BlockState getBlockState(int x, int y, int z) { return states[y << 8 | z << 4 | x]; }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int i = y << 8 | z << 4 | x;
        BlockState old = states[i];
        nonAir += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        states[i] = state;
        return old;
    }

    public boolean hasOnlyAir() { return nonAir == 0; }
    /**
     * Tests every placed state exactly, while Minecraft checks only the palette, which may still
     * hold states no longer placed.
     */
    public boolean maybeHas(Predicate<BlockState> predicate) { return Arrays.stream(states).distinct().anyMatch(predicate); }
}
