/*
 * Data handed from StructureScene.draw to StructureRenderer: the block cells with their quads, the
 * camera center and rotation, the GUI rectangle x0 to y1 with its scale, the GUI pose, and the
 * clip and bounds rectangles.
 */
package com.renlarix.gtqualityneo.integration.multiblock;

import java.util.List;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;

import org.joml.Matrix3x2f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Immutable description of one GUI-space mesh preview.
 */
public record StructureRenderState(
        List<Cell> cells, Vector3f center, Quaternionf rotation,
        int x0, int y0, int x1, int y1, float scale, Matrix3x2f pose,
        ScreenRectangle scissorArea, ScreenRectangle bounds
) implements PictureInPictureRenderState {
    /**
     * One block position and its quads; the renderer translates to pos before submitting them.
     */
    public record Cell(BlockPos pos, List<BakedQuad> quads) {}
}
