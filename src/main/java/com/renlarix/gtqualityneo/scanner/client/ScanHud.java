/*
 * Draws, from a GUI layer, up to five resource rows for the scanned chunk the player stands in,
 * followed by a line for the marked block. Rows are rebuilt only when the chunk object, the
 * language or the filter changes. clear drops that cache so the next draw rebuilds it.
 */
package com.renlarix.gtqualityneo.scanner.client;

import com.renlarix.gtqualityneo.scanner.ScanNetwork;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Resource list for the player's current chunk and tracked marker distance on the HUD. */
final class ScanHud {

    /**
     * The text width is stored so the row background can be sized without measuring each frame.
     */
    private record Row(Component text, int width, int colour) { }

    private static ScanNetwork.ChunkData cachedChunk;
    private static Set<String> cachedFilter = Set.of();
    private static Language language;
    private static List<Row> rows = List.of();

    private static List<Row> rows(ScanNetwork.ChunkData chunk) {
        Language currentLanguage = Language.getInstance();
        // The chunk is compared by identity, and a replaced ChunkData instance counts as a change.
        if (chunk != cachedChunk || language != currentLanguage || !cachedFilter.equals(ClientState.filter)) {
            cachedChunk = chunk;
            language = currentLanguage;
            cachedFilter = Set.copyOf(ClientState.filter);
            // Applies the filter (empty means all), sorts by count from highest to lowest and
            // keeps the top five.
            rows = chunk.palette().stream()
                    .filter(r -> cachedFilter.isEmpty() || cachedFilter.contains(r.key()))
                    .sorted(Comparator.comparingInt(ScanNetwork.Resource::count).reversed())
                    .limit(5)
                    .map(r -> {
                        MutableComponent text = Component.literal(
                                ClientState.name(r.key()).getString() + "  " + r.count());
                        return new Row(text, Minecraft.getInstance().font.width(text), ClientState.colour(r));
                    })
                    .toList();
        }
        return rows;
    }

    static void clear() {
        cachedChunk = null;
        language = null;
        cachedFilter = Set.of();
        rows = List.of();
    }

    static void draw(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (!ClientState.hud || player == null || mc.options.hideGui || mc.screen != null) return;
        // Clamps the configured position to the scaled window, keeping at least 12 pixels to the
        // right and 70 below. Config x 8192 on a 427-wide window gives 415.
        int x = Math.min(HudConfig.X.get(), Math.max(0, mc.getWindow().getGuiScaledWidth() - 12));
        int y = Math.min(HudConfig.Y.get(), Math.max(0, mc.getWindow().getGuiScaledHeight() - 70));
        boolean sameDimension = ClientState.grid != null
                && player.level().dimension().equals(ClientState.dimension);
        if (sameDimension && HudConfig.LIST.get()) {
            // Chunk offset from the grid origin; the lookup index is cx × width + cz, the same
            // layout as the map.
            int cx = player.chunkPosition().x() - ClientState.grid.chunkX();
            int cz = player.chunkPosition().z() - ClientState.grid.chunkZ();
            if (cx >= 0 && cz >= 0 && cx < ClientState.grid.width() && cz < ClientState.grid.width()) {
                ScanNetwork.ChunkData chunk = ClientState.chunks.get(cx * ClientState.grid.width() + cz);
                // Chunks the scan marked unavailable show no list.
                if (chunk != null && chunk.available()) {
                    for (Row row : rows(chunk)) {
                        graphics.fill(x - 2, y - 1, x + row.width() + 3, y + 10, 0xD9101B29);
                        graphics.text(mc.font, row.text(), x, y, row.colour(), false);
                        // Each row takes 11 pixels, so the mark line lands under the last row
                        // drawn.
                        y += 11;
                    }
                }
            }
        }
        ClientState.BlockMark mark = ClientState.mark;
        if (mark != null && player.level().dimension().equals(mark.dimension())) {
            // Distance to the block's centre, shown truncated to whole blocks.
            double distance = Math.sqrt(player.distanceToSqr(mark.x() + 0.5, mark.y() + 0.5, mark.z() + 0.5));
            String line = ClientState.name(mark.resource()).getString() + "  " + mark.x() + ", " + mark.y() + ", " + mark.z()
                    + "  (" + (int) distance + "m)";
            // The background's right edge is clipped to the window width.
            graphics.fill(x - 2, y - 1, Math.min(mc.getWindow().getGuiScaledWidth(), x + mc.font.width(line) + 3), y + 10, 0xD9101B29);
            graphics.text(mc.font, Component.literal(line), x, y, 0xFF72E5C0, false);
        }
    }

    private ScanHud() { }
}
