// Stand-in for Minecraft's LevelChunk: 24 sections from y -64 to 320, the block entities and the data attachments of one chunk.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.attachment.AttachmentType;

public class LevelChunk {
    /**
     * Fixed bottom of -64 and 24 sections, where Minecraft takes both from the level's dimension
     * type.
     */
    private static final int MIN_SECTION = -4;
    protected final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections = new LevelChunkSection[24];
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public LevelChunkSection[] getSections() { return sections; }
    public int getSectionYFromSectionIndex(int index) { return index + MIN_SECTION; }

    private LevelChunkSection section(int y) {
        int index = (y >> 4) - MIN_SECTION;
        return index < 0 || index >= sections.length ? null : sections[index];
    }

    public BlockState getBlockState(BlockPos pos) {
        LevelChunkSection section = section(pos.getY());
        return section == null ? net.minecraft.world.level.block.Blocks.AIR.defaultBlockState() : section.getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    /** Returns the previous state, or null when nothing changed; replaces the block entity when the block changes. */
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        // Unlike Minecraft, no heightmaps or light are updated, and no onPlace or onRemove
        // callbacks run.
        LevelChunkSection section = section(pos.getY());
        if (section == null) return null;
        BlockState old = section.setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
        if (old == state) return null;
        if (old.getBlock() != state.getBlock()) {
            BlockEntity removed = blockEntities.remove(pos);
            if (removed != null) removed.setRemoved();
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos.immutable(), state);
                if (created != null) setBlockEntity(created);
            }
        }
        return old;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * The creation type is ignored, so a missing entity gives null, where Minecraft creates one
     * for IMMEDIATE.
     */
    public BlockEntity getBlockEntity(BlockPos pos, EntityCreationType creation) { return getBlockEntity(pos); }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(level);
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
    public boolean isEmpty() { return false; }

    /** The y of the highest block of the column that the heightmap type counts (every non-air block for WORLD_SURFACE), or one below the bottom when there is none. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = (MIN_SECTION + sections.length) * 16 - 1; y >= MIN_SECTION * 16; y--)
            if (!getBlockState(new BlockPos(pos.x() * 16 + (x & 15), y, pos.z() * 16 + (z & 15))).isAir()) return y;
        return MIN_SECTION * 16 - 1;
    }

    @SuppressWarnings("unchecked")
    public <T> T getExistingDataOrNull(AttachmentType<T> type) { return (T) attachments.get(type); }

    /** The attached data, created from the type's default when absent. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) { return (T) attachments.computeIfAbsent(type, t -> t.createDefault()); }

    public enum EntityCreationType {
        IMMEDIATE, QUEUED, CHECK
    }
}
