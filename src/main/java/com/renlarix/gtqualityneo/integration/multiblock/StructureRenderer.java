/*
 * Renders a StructureRenderState into its picture-in-picture texture. It sets up 3D item lighting,
 * applies the camera transform once, then submits each cell's quads as an item draw at the cell's
 * block position and flushes them together. The static camera and yaw helpers are also used by
 * StructureScene, so drawing and mouse picking share one view.
 */
package com.renlarix.gtqualityneo.integration.multiblock;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Draws all cells of a structure preview into its texture in one submission pass. */
public final class StructureRenderer extends PictureInPictureRenderer<StructureRenderState> {
    public StructureRenderer(MultiBufferSource.BufferSource source) {
        super(source);
    }

    @Override
    public Class<StructureRenderState> getRenderStateClass() {
        return StructureRenderState.class;
    }

    @Override
    protected String getTextureLabel() {
        return "gtqualityneo_multiblock";
    }

    @Override
    protected float getTranslateY(int height, int guiScale) {
        // Half the height. This matches StructureScene.hit, which treats y 79, the middle of the
        // 18 to 140 viewport, as the scene center.
        return height / 2.0f;
    }

    @Override
    protected void renderToTexture(StructureRenderState state, PoseStack matrices) {
        var minecraft = Minecraft.getInstance();
        // Lighting must be set before quads are submitted.
        minecraft.gameRenderer.getLighting().setupFor(Lighting.Entry.ITEMS_3D);
        var dispatcher = minecraft.gameRenderer.getFeatureRenderDispatcher();

        // The camera is applied once for all cells, and each cell pushes and pops its own
        // translation so the offsets do not add up.
        applyCamera(matrices, state.rotation(), state.center());
        for (var cell : state.cells()) {
            matrices.pushPose();
            matrices.translate(cell.pos().getX(), cell.pos().getY(), cell.pos().getZ());
            // Full-bright packed light.
            dispatcher.getSubmitNodeStorage().submitItem(
                    matrices, ItemDisplayContext.NONE, 0xF000F0,
                    OverlayTexture.NO_OVERLAY, 0, new int[0],
                    cell.quads(), ItemStackRenderState.FoilType.NONE);
            matrices.popPose();
        }
        // Everything submitted in the loop is drawn here in one flush.
        dispatcher.renderAllFeatures();
    }

    /**
     * PoseStack calls multiply on the right, so a vertex is first shifted by minus center, then
     * rotated, then flipped, and the model center lands on the origin.
     */
    static void applyCamera(PoseStack matrices, Quaternionf rotation, Vector3f center) {
        // Flip Y and Z, then rotate about the model center.
        matrices.scale(1, -1, -1);
        matrices.mulPose(rotation);
        matrices.translate(-center.x, -center.y, -center.z);
    }

    /**
     * Facing values 3, 4 and 5 map as commented, and any other value falls back to 180. The added
     * 45 degrees gives a corner view, so facing 3 gives 45 and an unknown value gives 225.
     */
    static float frontYaw(byte facing) {
        return switch (facing) {
            case 3 -> 0;     // SOUTH
            case 4 -> 90;    // WEST
            case 5 -> -90;   // EAST
            default -> 180;  // NORTH
        } + 45;
    }
}
