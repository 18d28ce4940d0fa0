/*
 * Holds the view state of one multiblock preview, meaning yaw, pitch, zoom and an optional single
 * layer, along with bounds fixed at construction. The constructor spans the controller cell and
 * every part position to get the center, the Y range and a fit scale. mesh() builds and caches
 * per-layer quad lists from the page's world. draw() queues a StructureRenderState for
 * StructureRenderer, and hit() inverts the same camera to find the block under the mouse. Widget
 * handlers call nextLayer, zoom, scroll, rotate and reset to change the state between frames.
 */
package com.renlarix.gtqualityneo.integration.multiblock;

import com.renlarix.gtqualityneo.mixin.client.GuiGraphicsAccessor;

import gregapi.render.GT6BlockModel;
import gregapi.render.GT6QuadBuilder;
import gregapi.render.IRenderedBlockObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3x2f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Shared GregTech-model scene state for the JEI and REI pages. */
final class StructureScene {
    private final MultiblockCatalog.Page page;
    /**
     * Built cells keyed by layer, with -1 for the whole structure; filled lazily by mesh().
     */
    private final Map<Integer, List<StructureRenderState.Cell>> meshes = new HashMap<>();
    private final Vector3f center;
    private final int minY, maxY;
    /**
     * Pixels per block at zoom 1.
     */
    private final float fit;

    private float yaw;
    private float pitch = 25;
    private float zoom = 1;
    /**
     * -1 shows all layers; any other value is an absolute world Y between minY and maxY.
     */
    private int layer = -1;

    StructureScene(MultiblockCatalog.Page page) {
        this.page = page;
        yaw = StructureRenderer.frontYaw(page.facing);
        var cells = new ArrayList<BlockPos>();
        // The controller cell is included so the bounds always contain it.
        cells.add(new BlockPos(0, MultiblockCatalog.Y, 0));
        for (var part : page.parts) {
            var pos = part.position();
            cells.add(new BlockPos(pos.x(), pos.y(), pos.z()));
        }
        int minX = cells.stream().mapToInt(Vec3i::getX).min().orElse(0);
        int maxX = cells.stream().mapToInt(Vec3i::getX).max().orElse(0);
        minY = cells.stream().mapToInt(Vec3i::getY).min().orElse(0);
        maxY = cells.stream().mapToInt(Vec3i::getY).max().orElse(0);
        int minZ = cells.stream().mapToInt(Vec3i::getZ).min().orElse(0);
        int maxZ = cells.stream().mapToInt(Vec3i::getZ).max().orElse(0);
        // Each cell spans min to max plus 1, so minX 0 and maxX 2 give a center x of 1.5.
        center = new Vector3f(
                (minX + maxX + 1) / 2f,
                (minY + maxY + 1) / 2f,
                (minZ + maxZ + 1) / 2f);
        int height = maxY - minY + 1;
        int diameter = Math.max(maxX - minX + 1, maxZ - minZ + 1);
        // For a 3 by 3 by 3 structure this is 85 / max(3, 4.26), about 19.95 pixels per block.
        fit = 85f / Math.max(height, diameter * 1.42f);
    }

    Component layerLabel() {
        // Shows a 1-based index from the bottom, so with minY 64 a layer of 66 reads as 3.
        return text("layer", layer < 0 ? text("all") : Component.literal(Integer.toString(layer - minY + 1)));
    }

    void nextLayer() {
        // Cycles from all to minY, then up one layer at a time to maxY, then back to all.
        layer = layer < 0 ? minY : layer >= maxY ? -1 : layer + 1;
    }

    void reset() {
        yaw = StructureRenderer.frontYaw(page.facing);
        pitch = 25;
        zoom = 1;
        layer = -1;
    }

    private Quaternionf rotation() {
        // Pitch about X, then yaw about Y.
        return new Quaternionf().rotateX((float) Math.toRadians(pitch))
                .rotateY((float) Math.toRadians(yaw));
    }

    private List<StructureRenderState.Cell> mesh() {
        // Each layer value is built once per scene; with no level loaded the result is an empty
        // list.
        return meshes.computeIfAbsent(layer, visibleLayer -> {
            var level = Minecraft.getInstance().level;
            if (level == null) return List.of();
            var world = page.world(level.registryAccess());
            // The page world is told which layer is visible before its quads are built.
            world.renderLayer = visibleLayer;
            var result = new ArrayList<StructureRenderState.Cell>();
            for (var entry : world.tiles.entrySet()) {
                var pos = entry.getKey();
                if (visibleLayer >= 0 && pos.getY() != visibleLayer) continue;
                // Only tiles that are IRenderedBlockObject produce cells, so any other tile is
                // neither drawn nor hittable.
                if (entry.getValue() instanceof IRenderedBlockObject rendered) {
                    var builder = new GT6QuadBuilder();
                    GT6BlockModel.buildRendererQuads(builder, rendered,
                            world.getBlockState(pos).getBlock(), world,
                            pos.getX(), pos.getY(), pos.getZ());
                    result.add(new StructureRenderState.Cell(pos, List.copyOf(builder.quads())));
                }
            }
            return List.copyOf(result);
        });
    }

    void draw(GuiGraphicsExtractor graphics) {
        var font = Minecraft.getInstance().font;
        // The header strip above y 18 holds the help text, and the fill marks the 200 by 122
        // viewport.
        graphics.text(font, text("help"), 2, 3, 0xFF555555, false);
        graphics.fill(0, 18, 200, 140, 0xFF20242A);
        // The pose is copied so later changes to the graphics pose do not alter the queued state.
        // The viewport transformed to screen space serves as both the clip area and the bounds.
        var pose = new Matrix3x2f(graphics.pose());
        var bounds = new ScreenRectangle(0, 18, 200, 122).transformMaxBounds(pose);
        ((GuiGraphicsAccessor) graphics).gtqualityneo$renderState().addPicturesInPictureState(
                new StructureRenderState(mesh(), new Vector3f(center), rotation(),
                        0, 18, 200, 140, fit * zoom, pose, bounds, bounds));
    }

    /** Block under the cursor, found by casting a ray through the full-block bounds of the shown cells. */
    BlockPos hit(double mouseX, double mouseY) {
        // Points outside the viewport never hit.
        if (mouseX < 0 || mouseX >= 200 || mouseY < 18 || mouseY >= 140) return null;
        // The conjugate of this unit quaternion is its inverse, so it undoes the camera rotation.
        var inverse = rotation().conjugate();
        // Converts pixels to blocks around the viewport center (100, 79), with y flipped. At fit
        // 20 and zoom 1, mouse (120, 59) maps to (1, 1).
        float sceneX = (float) (mouseX - 100) / (fit * zoom);
        float sceneY = (float) (79 - mouseY) / (fit * zoom);
        // The plus and minus 1000 ends form a segment through the whole model along the view axis,
        // and the plus end is taken as nearest to the viewer.
        var nearEnd = inverse.transform(new Vector3f(sceneX, sceneY, 1000))
                .add(center);
        var farEnd = inverse.transform(new Vector3f(sceneX, sceneY, -1000))
                .add(center);
        var near = new Vec3(nearEnd.x, nearEnd.y, nearEnd.z);
        var far = new Vec3(farEnd.x, farEnd.y, farEnd.z);
        double nearest = Double.MAX_VALUE;
        BlockPos hit = null;
        for (var cell : mesh()) {
            var pos = cell.pos();
            var shape = new AABB(pos.getX(), pos.getY(), pos.getZ(),
                    pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
            var clip = shape.clip(near, far);
            // The box whose entry point is closest to the near end wins.
            if (clip.isPresent() && clip.get().distanceToSqr(near) < nearest) {
                nearest = clip.get().distanceToSqr(near);
                hit = pos;
            }
        }
        return hit;
    }

    static Component text(String key, Object... args) {
        return Component.translatable("gtqualityneo.jei.multiblock." + key, args);
    }

    void zoom(boolean inward) {
        // One step turns 1 into 1.15, and the result is clamped to the range 0.35 to 4.
        zoom = Math.clamp(zoom * (inward ? 1.15f : 1 / 1.15f), 0.35f, 4f);
    }

    void scroll(double vertical, boolean shift) {
        if (shift) {
            // From all, the first step goes to minY. After that it wraps within the range: with
            // minY 64 and maxY 66, scrolling down from 64 gives floorMod(-1, 3) = 2, which is 66.
            // Unlike nextLayer, scrolling never returns to all.
            layer = layer < 0 ? minY
                    : Math.floorMod(layer - minY + (vertical > 0 ? 1 : -1), maxY - minY + 1) + minY;
        } else {
            zoom(vertical > 0);
        }
    }

    void rotate(double deltaX, double deltaY) {
        yaw += (float) deltaX;
        // Pitch is clamped to plus or minus 85 degrees, while yaw grows without bound.
        pitch = Math.clamp(pitch + (float) deltaY, -85f, 85f);
    }
}
