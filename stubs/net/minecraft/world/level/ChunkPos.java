// Stand-in for Minecraft's ChunkPos: the x, z of a 16x16 chunk.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
}
