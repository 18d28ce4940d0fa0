// Stand-in for Minecraft's BakedQuad: one textured quad of a model, its four corners in block space.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

import org.joml.Vector3fc;

public record BakedQuad(Vector3fc[] positions, Direction direction, Identifier sprite, int tintIndex) {
}
