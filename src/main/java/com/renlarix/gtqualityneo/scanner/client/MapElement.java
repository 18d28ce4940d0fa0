/*
 * Shows the scan grid as one texture, one pixel per block column. rebuild feeds ClientState into a
 * ScanMapRaster whenever the grid, revision, filter or terrain flag changes. It then copies either
 * only the dirty chunks or the whole image into a DynamicTexture registered under this element's
 * own id. Drawing blits that texture using zoom and pan, then adds a player cross and the marked
 * block. Mouse handlers change zoom and pan, and a short click is turned into a BlockMark for the
 * select callback. closeTexture releases the texture, and rebuild also calls it once the grid is
 * gone.
 */
package com.renlarix.gtqualityneo.scanner.client;

import com.lowdragmc.lowdraglib2.gui.texture.ColorRectTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.IGUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.MCSprites;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderSystem;
import com.renlarix.gtqualityneo.scanner.ScanGrid;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import org.joml.Vector2f;

/**
 * Zoomable, pannable raster of the loaded grid: surface mode for terrain, top-down first-hit column
 * for minerals, and striped placeholders for chunks without data. Drag pans, the wheel zooms toward
 * the cursor, clicking a column hands its resource and position to the select callback.
 */
public final class MapElement extends UIElement {

    private final Consumer<ClientState.BlockMark> select;
    /**
     * One solid-colour texture per ARGB value, reused by rect.
     */
    private final Map<Integer, ColorRectTexture> colours = new HashMap<>();
    private float zoom = 1.0f;
    private float panX;
    private float panY;
    private float lastX;
    private float lastY;
    private float startX;
    private float startY;
    private boolean dragging;
    /**
     * Starts at -1 so no revision can match before the first rebuild.
     */
    private int stamp = -1;
    /**
     * Texture width in pixels, which is grid width times 16; 0 when there is no grid.
     */
    private int side;
    private Set<String> filter = Set.of();
    private ScanGrid grid;
    private boolean terrain;
    private final ScanMapRaster raster = new ScanMapRaster();
    /**
     * A random path gives each map element its own texture registration.
     */
    private final Identifier textureId = Identifier.fromNamespaceAndPath("gtqualityneo", "scan_map/" + UUID.randomUUID());
    private DynamicTexture texture;

    public MapElement(Consumer<ClientState.BlockMark> select) {
        this.select = select;
        layout(l -> l.paddingAll(3));
        style(s -> s.background(MCSprites.RECT_BLACK));
        addEventListener("mouseWheel", e -> {
            float old = zoom;
            // Each notch multiplies zoom by 1.25 or 0.8, clamped to 1 to 8; from 8, 8 × 1.25 = 10
            // clamps back to 8.
            zoom = Math.max(1f, Math.min(8f, zoom * (e.deltaY > 0 ? 1.25f : 0.8f)));
            Vector2f p = getLocalMouse(e.x, e.y);
            float cx = p.x - getContentX() - getContentWidth() / 2f;
            float cy = p.y - getContentY() - getContentHeight() / 2f;
            // Keeps the map point under the cursor fixed. cx is the cursor offset from the content
            // centre, so the distance from pan to cursor scales by the zoom ratio. For example, cx
            // = 40, panX = 0 and zoom 1 to 1.25 give panX = 40 − 40 × 1.25 = −10.
            panX = cx - (cx - panX) * zoom / old;
            panY = cy - (cy - panY) * zoom / old;
            e.stopPropagation();
        });
        addEventListener("mouseDown", e -> {
            if (e.button != 0) return;
            dragging = true;
            lastX = e.x;
            lastY = e.y;
            startX = e.x;
            startY = e.y;
        });
        addEventListener("mouseMove", e -> {
            if (dragging) {
                panX += e.x - lastX;
                panY += e.y - lastY;
                lastX = e.x;
                lastY = e.y;
            }
        });
        addEventListener("mouseUp", e -> {
            if (e.button != 0) return;
            // A press and release less than 3 pixels apart (Manhattan distance) counts as a click;
            // anything longer was a pan.
            boolean click = dragging && Math.abs(e.x - startX) + Math.abs(e.y - startY) < 3f;
            dragging = false;
            if (click) pick(e.x, e.y);
        });
        // Ends a drag when the pointer leaves, so a release outside the element does not keep
        // panning.
        addEventListener("mouseLeave", e -> dragging = false);
    }

    public void reset() {
        zoom = 1f;
        panX = panY = 0f;
    }

    /**
     * Screen pixels per block. At zoom 1 the grid fits the smaller content side: content 200×160
     * with side 64 gives 2.5. max(1, side) avoids dividing by zero.
     */
    private float scale() { return Math.min(getContentWidth(), getContentHeight()) / (float) Math.max(1, side) * zoom; }

    /**
     * Centres the scaled image in the content box, then shifts it by the pan.
     */
    private float left() { return getContentX() + (getContentWidth() - side * scale()) / 2f + panX; }

    private float top() { return getContentY() + (getContentHeight() - side * scale()) / 2f + panY; }

    private void pick(float mouseX, float mouseY) {
        // Refreshes the raster first so the picked key and height match the current state.
        rebuild();
        if (side == 0 || Minecraft.getInstance().player == null ||
                !Minecraft.getInstance().player.level().dimension().equals(ClientState.dimension))
            return;
        Vector2f p = getLocalMouse(mouseX, mouseY);
        // floor makes points left of or above the image give −1 instead of rounding to 0.
        int x = (int) Math.floor((p.x - left()) / scale());
        int z = (int) Math.floor((p.y - top()) / scale());
        if (x < 0 || z < 0 || x >= side || z >= side) return;
        // Columns with no shown resource have a null key and are not selectable. The mark converts
        // pixel offsets to world coordinates from the grid's origin chunk.
        if (raster.key(x, z) != null)
            select.accept(new ClientState.BlockMark(ClientState.grid.chunkX() * 16 + x, raster.height(x, z),
                    ClientState.grid.chunkZ() * 16 + z, raster.key(x, z),
                    Minecraft.getInstance().player.level().dimension()));
    }

    private void rebuild() {
        if (ClientState.grid == null) {
            side = 0;
            closeTexture();
            return;
        }
        // The grid is compared by identity, so a new ScanGrid from a start frame always forces an
        // update.
        if (texture != null && grid == ClientState.grid && stamp == ClientState.revision &&
                filter.equals(ClientState.filter) && terrain == ClientState.terrain) return;
        grid = ClientState.grid;
        stamp = ClientState.revision;
        // A copy is stored so later changes to the shared filter set show up as a difference.
        filter = Set.copyOf(ClientState.filter);
        terrain = ClientState.terrain;
        int changed = raster.update(grid, ClientState.chunks.values(), filter, terrain, ClientState::colour);
        side = raster.side();
        // A size change needs a new texture, and setting changed to side² forces a full copy into
        // it.
        if (texture == null || texture.getPixels().getWidth() != side) {
            closeTexture();
            texture = new DynamicTexture("GT6 scanner map", side, side, false);
            Minecraft.getInstance().getTextureManager().register(textureId, texture);
            changed = side * side;
        }
        if (changed == 0) return;
        NativeImage image = texture.getPixels();
        int[] pixels = raster.pixels();
        // For a partial update, each dirty chunk's 16×16 block is copied and only that region is
        // written to the GPU; otherwise the whole image is copied and uploaded.
        if (!raster.fullUpdate() && changed != side * side) {
            CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
            for (int i = 0; i < raster.dirtyCount(); i++) {
                int index = raster.dirtyChunk(i);
                // index / width is the chunk's x offset and index % width its z offset. With width
                // 4, index 6 starts at pixel x 16, z 32.
                int cx = index / grid.width() * 16;
                int cz = index % grid.width() * 16;
                for (int z = cz; z < cz + 16; z++)
                    for (int x = cx; x < cx + 16; x++) image.setPixel(x, z, pixels[z * side + x]);
                encoder.writeToTexture(texture.getTexture(), image, 0, 0, cx, cz, 16, 16, cx, cz);
            }
        } else {
            for (int z = 0; z < side; z++)
                for (int x = 0; x < side; x++) image.setPixel(x, z, pixels[z * side + x]);
            texture.upload();
        }
    }

    public void closeTexture() {
        if (texture == null) return;
        Minecraft.getInstance().getTextureManager().release(textureId);
        texture = null;
    }

    @Override
    protected void drawBackgroundAdditional(IGUIContext context) {
        rebuild();
        if (side == 0) return;
        float scale = scale();
        float left = left();
        float top = top();
        context.enableScissor(getContentX(), getContentY(), getContentWidth(), getContentHeight());
        ((GUIContext) context).blit(RenderPipelines.GUI_TEXTURED, textureId, left, top, side * scale, side * scale,
                0f, 0f, 1f, 1f, -1);
        var player = Minecraft.getInstance().player;
        if (player != null && player.level().dimension().equals(ClientState.dimension)) {
            // The player's world position minus the grid's origin block, in screen pixels.
            float px = left + ((float) player.getX() - ClientState.grid.chunkX() * 16f) * scale;
            float pz = top + ((float) player.getZ() - ClientState.grid.chunkZ() * 16f) * scale;
            rect(context, -1, px - 3, pz - 1, 7, 3);
            rect(context, -1, px - 1, pz - 3, 3, 7);
        }
        ClientState.BlockMark mark = ClientState.mark;
        if (mark != null && player != null && player.level().dimension().equals(mark.dimension())) {
            // Adding 0.5 puts the square on the block's centre.
            float mx = left + (mark.x() - ClientState.grid.chunkX() * 16 + 0.5f) * scale;
            float mz = top + (mark.z() - ClientState.grid.chunkZ() * 16 + 0.5f) * scale;
            int marker = 0xFFFFD56A;
            rect(context, marker, mx - 3, mz - 3, 7, 1);
            rect(context, marker, mx - 3, mz + 3, 7, 1);
            rect(context, marker, mx - 3, mz - 3, 1, 7);
            rect(context, marker, mx + 3, mz - 3, 1, 7);
        }
        context.disableScissor();
    }

    private void rect(IGUIContext c, int colour, float x, float y, float width, float height) {
        // The colour textures are created once and kept for the element's lifetime.
        c.drawTexture(colours.computeIfAbsent(colour, ColorRectTexture::new), x, y, width, height);
    }
}
