/*
 * Holds a multiblock preview as plain block and tile maps on top of DummyWorld, reporting itself
 * as a client-side world in which every position and chunk is loaded. Reads can be limited to one
 * Y level through renderLayer. The chunks handed out by chunk read through the same filtered
 * lookups, so anything reading via a chunk sees the same single layer.
 */
package com.renlarix.gtqualityneo.integration.multiblock;

import gregapi.dummies.DummyWorld;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;

/**
 * In-memory client-side world holding a multiblock preview. When renderLayer is set, only blocks on
 * that Y level are visible.
 */
public final class PreviewWorld extends DummyWorld {
    final Map<BlockPos, BlockState> blocks = new HashMap<>();
    final Map<BlockPos, BlockEntity> tiles = new HashMap<>();
    /**
     * -1 shows every level; any value of zero or more hides all other levels.
     */
    int renderLayer = -1;
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();

    public PreviewWorld(RegistryAccess registries) {
        super(registries);
    }

    @Override public boolean isClientSide() {
        return true;
    }

    @Override public boolean isLoaded(BlockPos pos) {
        return true;
    }

    @Override public boolean hasChunk(int x, int z) {
        return true;
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        // With renderLayer 64, a block at y 65 reads as air even though it is still stored.
        return renderLayer >= 0 && pos.getY() != renderLayer ? Blocks.AIR.defaultBlockState()
                                                            : blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        return renderLayer >= 0 && pos.getY() != renderLayer ? null : tiles.get(pos);
    }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursion) {
        // The key is made immutable because callers may pass a mutable position that later moves.
        // Flags and recursion are ignored, and the call always reports success.
        blocks.put(pos.immutable(), state);
        return true;
    }

    public void setBlockEntity(BlockEntity tile) {
        // Keyed by the position the tile already carries.
        tiles.put(tile.getBlockPos(), tile);
    }

    public LevelChunk chunk(int x, int z) {
        // One chunk per ChunkPos is created lazily and reused; it never reports itself empty, and
        // its reads go through this world's filtered lookups.
        return chunks.computeIfAbsent(new ChunkPos(x, z), pos -> new LevelChunk(this, pos) {
            @Override public BlockState getBlockState(BlockPos at) {
                return PreviewWorld.this.getBlockState(at);
            }

            @Override public BlockEntity getBlockEntity(BlockPos at) {
                return PreviewWorld.this.getBlockEntity(at);
            }

            @Override public BlockEntity getBlockEntity(BlockPos at, EntityCreationType creation) {
                return PreviewWorld.this.getBlockEntity(at);
            }

            @Override public boolean isEmpty() {
                return false;
            }
        });
    }
}
