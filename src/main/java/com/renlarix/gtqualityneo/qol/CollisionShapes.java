/*
 * Holds a hopper-shaped VoxelShape for each GT side, built once when the class loads, and returns
 * the shape that matches a tile's facing. The array starts out holding only the spouts; the static
 * block then merges the shared body into each entry.
 */
package com.renlarix.gtqualityneo.qol;

import gregapi.tileentity.base.TileEntityBase09FacingSingle;

import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Shapes given to GT blocks in place of the full cube. */
public final class CollisionShapes {
    /** The vanilla hopper's bowl and body. */
    private static final VoxelShape BODY = Shapes.or(
            Shapes.box(0, 10 / 16.0, 0, 1, 11 / 16.0, 1),
            Shapes.box(0, 11 / 16.0, 0, 2 / 16.0, 1, 1),
            Shapes.box(14 / 16.0, 11 / 16.0, 0, 1, 1, 1),
            Shapes.box(2 / 16.0, 11 / 16.0, 0, 14 / 16.0, 1, 2 / 16.0),
            Shapes.box(2 / 16.0, 11 / 16.0, 14 / 16.0, 14 / 16.0, 1, 1),
            Shapes.box(4 / 16.0, 4 / 16.0, 4 / 16.0, 12 / 16.0, 10 / 16.0, 12 / 16.0));
    /** By GT side: the spout down (also for up, which hoppers cannot face), north, south, west, east. */
    private static final VoxelShape[] SHAPES = {
            Shapes.box(6 / 16.0, 0, 6 / 16.0, 10 / 16.0, 4 / 16.0, 10 / 16.0),
            Shapes.box(6 / 16.0, 0, 6 / 16.0, 10 / 16.0, 4 / 16.0, 10 / 16.0),
            Shapes.box(6 / 16.0, 4 / 16.0, 0, 10 / 16.0, 8 / 16.0, 4 / 16.0),
            Shapes.box(6 / 16.0, 4 / 16.0, 12 / 16.0, 10 / 16.0, 8 / 16.0, 1),
            Shapes.box(0, 4 / 16.0, 6 / 16.0, 4 / 16.0, 8 / 16.0, 10 / 16.0),
            Shapes.box(12 / 16.0, 4 / 16.0, 6 / 16.0, 1, 8 / 16.0, 10 / 16.0)};

    static {
        // Field initializers run first, in textual order, so BODY and the spouts already exist
        // here; each entry becomes the body plus that side's spout.
        for (int side = 0; side < SHAPES.length; side++) SHAPES[side] = Shapes.or(BODY, SHAPES[side]);
    }

    public static VoxelShape hopper(TileEntityBase09FacingSingle tile) {
        // The facing indexes the array and so must be 0 to 5. Example: facing 2, north, gets the
        // spout from z 0 to 4/16.
        return SHAPES[tile.getFacing()];
    }

    private CollisionShapes() {}
}
