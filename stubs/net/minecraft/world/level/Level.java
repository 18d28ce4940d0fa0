// Stand-in for Minecraft's Level: a dimension keeping its chunks (and through them blocks and block entities) in a map.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    protected final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final RegistryAccess registries;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;

    protected Level(RegistryAccess registries, ResourceKey<Level> dimension, boolean clientSide) {
        this.registries = registries;
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * Fixed to the vanilla set, where Minecraft returns the flags the world was loaded with.
     */
    public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.VANILLA; }
    public RegistryAccess registryAccess() { return registries; }
    /** The dimension type's build range: the overworld's -64 to 320, the others' 0 to 256. */
    public int getMinY() { return dimension == OVERWORLD ? -64 : 0; }
    public int getHeight() { return dimension == OVERWORLD ? 384 : 256; }

    /** Creates the chunk (empty) when it is not there yet. */
    public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(new ChunkPos(x, z), pos -> new LevelChunk(this, pos)); }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public boolean hasChunk(int x, int z) { return chunks.containsKey(new ChunkPos(x, z)); }
    public boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public boolean isLoaded(BlockPos pos) { return hasChunkAt(pos); }
    @Override public BlockState getBlockState(BlockPos pos) { return getChunkAt(pos).getBlockState(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return getChunkAt(pos).getBlockEntity(pos); }
    /**
     * The flags and recursion are ignored, so none of the neighbour updates or client
     * notifications they select in Minecraft happen, only the chunk write.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursion) { return getChunkAt(pos).setBlockState(pos, state) != null; }
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }
    /**
     * Always leaves air and ignores moved, where Minecraft leaves the block's fluid in place, so a
     * waterlogged block becomes water.
     */
    public boolean removeBlock(BlockPos pos, boolean moved) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /** Tells the level's viewers that a block changed; nothing listens here. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void setBlockEntity(BlockEntity blockEntity) { getChunkAt(blockEntity.getBlockPos()).setBlockEntity(blockEntity); }

    /** Anyone may interact anywhere: no spawn protection. */
    public boolean mayInteract(Entity entity, BlockPos pos) { return true; }

    /** Walks the ray through the block grid (every non-air block a full cube) and reports the first block and the face it entered. */
    public BlockHitResult clip(ClipContext context) {
        // The context's block mode, fluid mode and entity are ignored.
        Vec3 from = context.from(), to = context.to();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        BlockPos pos = BlockPos.containing(from.x, from.y, from.z);
        int x = pos.getX(), y = pos.getY(), z = pos.getZ();
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tx = boundary(from.x, dx, x), ty = boundary(from.y, dy, y), tz = boundary(from.z, dz, z);
        Direction face = null;
        double t = 0;
        while (t <= 1) {
            BlockPos at = new BlockPos(x, y, z);
            if (!getBlockState(at).isAir()) return new BlockHitResult(face == null ? Direction.UP : face, at, HitResult.Type.BLOCK);
            if (tx <= ty && tx <= tz) {
                t = tx; x += sx; tx += Math.abs(1 / dx); face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (ty <= tz) {
                t = ty; y += sy; ty += Math.abs(1 / dy); face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tz; z += sz; tz += Math.abs(1 / dz); face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return new BlockHitResult(Direction.UP, BlockPos.containing(to.x, to.y, to.z), HitResult.Type.MISS);
    }

    private static double boundary(double start, double delta, int cell) {
        if (delta == 0) return Double.POSITIVE_INFINITY;
        return ((delta > 0 ? cell + 1 : cell) - start) / delta;
    }
}
