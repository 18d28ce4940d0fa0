/*
 * Runs the scanner screen from start to finish. It opens a world, gives the server and the client
 * player a charged scanner, places three ore blocks and uses the item to open the screen. It then
 * runs the scan by posting server ticks and checks the result rows, the text filter, row toggling
 * into ClientState.filter, the map texture, a map click and the HUD after the screen closes. Last
 * it checks the written config files. The helpers search the open ModularUIScreen's element tree
 * and send mouse events to it, so they only work while that screen is open.
 */
package com.renlarix.gtqualityneo.scanner.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.*;
import com.renlarix.gtqualityneo.scanner.ScanConfig;
import com.renlarix.gtqualityneo.scanner.ScannerIntegration;

import gregapi.block.prefixblock.PrefixBlock;
import gregapi.data.MT;
import gregapi.data.OP;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

class ScannerScreenTest {
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Walks the tree in pre-order, each element before its children, so find returns elements in
     * tree order and the test can pick them by position, as with the first eight buttons or
     * labels.get(1).
     */
    private static Stream<UIElement> tree(UIElement element) {
        return Stream.concat(Stream.of(element), element.children.stream().flatMap(ScannerScreenTest::tree));
    }

    private static <T extends UIElement> List<T> find(Class<T> type) {
        // Reads the tree once, at call time, into an unmodifiable list; rows added later are not
        // in it, which is why the result rows are read from the scroller's live child list
        // instead.
        return tree(((ModularUIScreen) MC.screen).modularUI.ui.root()).filter(type::isInstance).map(type::cast).toList();
    }

    private static List<String> texts(List<? extends UIElement> buttons) {
        // Every element passed in must be a Button, or the cast throws.
        return buttons.stream().map(b -> ((Button) b).text.getString()).toList();
    }

    private static void click(UIElement element) {
        ((ModularUIScreen) MC.screen).modularUI.layout();
        click(element.x + 1, element.y + 1);
    }

    private static void click(float x, float y) {
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
        MC.screen.mouseClicked(event, false);
        MC.screen.mouseReleased(event);
    }

    @Test
    void theScreenScansFiltersAndMarksAndTheHudListsThePlayersChunk() throws Exception {
        ServerPlayer player = StandInLauncher.openWorld();
        ItemStack serverHand = player.getMainHandItem(), clientHand = MC.player.getMainHandItem();
        ItemStack scanner = ScannerIntegration.SCANNERS.getFirst().get().fullyChargedStack();
        player.getInventory().setItem(player.getInventory().selected, scanner);
        MC.player.getInventory().setItem(MC.player.getInventory().selected, scanner.copy());
        player.setPos(3000.5, 64, 3300.5);
        MC.player.setPos(3000.5, 64, 3300.5);
        // The 9x9 chunks of the grid start at block 2928, 3232.
        PrefixBlock ore = new PrefixBlock(BlockBehaviour.Properties.of(), "gt.meta.ore.normal.stone", OP.ore);
        // All three ores lie in the player's chunk (x 2992..3007, z 3296..3311), which is why the
        // HUD lists them as well.
        ore.placeBlock(player.level(), new BlockPos(2995, 30, 3298), MT.OREMATS.Magnetite.mID);
        ore.placeBlock(player.level(), new BlockPos(2995, 31, 3299), MT.OREMATS.Magnetite.mID);
        ore.placeBlock(player.level(), new BlockPos(2996, 30, 3298), MT.Aluminium.mID);
        try {
            // Using the item on the client opens the scanner screen, and every find below relies
            // on it.
            MC.player.getMainHandItem().getItem().use(MC.level, MC.player, InteractionHand.MAIN_HAND);
            List<Button> buttons = find(Button.class);
            List<Label> labels = find(Label.class);
            assertEquals(List.of("Large Ores", "Small Ores", "Dense and Normal Ores", "Bedrock Ores", "Fluid Springs", "Rocks", "Fluids", "Ore Dictionary"),
                    texts(buttons.subList(0, 8)));
            click(buttons.getFirst());
            while (ClientState.scanning) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
            // One screen tick copies the finished state into the labels, which are the objects
            // found before the scan, updated in place.
            MC.screen.tick();
            assertEquals("Scan complete  81/81", labels.get(1).text.getString());
            List<UIElement> rows = find(ScrollerView.class).getFirst().viewContainer.children;
            assertEquals(List.of("Magnetite  2", "Aluminium  1"), texts(rows));
            // Matching ignores case, so ALU keeps only Aluminium.
            find(TextField.class).getFirst().setText("ALU");
            assertEquals(List.of("Aluminium  1"), texts(rows));
            find(TextField.class).getFirst().setText("");
            // The first click ticks the row and adds its key to ClientState.filter; the second
            // click undoes both.
            click(rows.getFirst());
            assertEquals(List.of("✓ Magnetite  2", "Aluminium  1"), texts(rows));
            assertEquals(Set.of("m:101"), ClientState.filter);
            click(rows.getFirst());
            assertEquals(Set.of(), ClientState.filter);

            // A frame builds the map, one pixel per column in the resource's colour; a click on column 67, 66 marks it.
            MC.screen.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 0);
            // The map texture is the first whose path starts with scan_map/. It exists only after
            // the frame above; otherwise orElseThrow fails the test.
            var map = MC.getTextureManager().textures.entrySet().stream().filter(t -> t.getKey().getPath().startsWith("scan_map/")).findFirst().orElseThrow().getValue().getTexture().image;
            // Pixel (x, y) is block 2928 + x, 3232 + y, so columns 67, 68 and 69 on row 66 are
            // blocks 2995, 2996 and 2997 at z 3298: Magnetite, Aluminium and no ore. The first two
            // colours match the HUD lines for those names.
            assertEquals(List.of(0xFF1E1E1E, 0xFF80C8F0, 0xFF0B1420), List.of(map.getPixel(67, 66), map.getPixel(68, 66), map.getPixel(69, 66)));
            MapElement view = find(MapElement.class).getFirst();
            // The 144-pixel map (9 chunks of 16) is scaled to the smaller side of the content box
            // and centred.
            float scale = Math.min(view.getContentWidth(), view.getContentHeight()) / 144;
            // Aims at the centre of pixel 67, 66. For example, a 300 by 288 box gives scale 2 and
            // a 6-unit margin on x only, so x = contentX + 6 + 135 and y = contentY + 133.
            click(view.getContentX() + (view.getContentWidth() - 144 * scale) / 2 + 67.5f * scale, view.getContentY() + (view.getContentHeight() - 144 * scale) / 2 + 66.5f * scale);
            assertEquals("2995 30 3298", MC.keyboardHandler.getClipboard());
            assertEquals("Magnetite  X 2995  Y 30  Z 3298", labels.get(2).text.getString());

            MC.setScreen(null);
            GuiGraphicsExtractor hud = new GuiGraphicsExtractor();
            MC.gui.extractRenderState(hud, null);
            // The lines start at y 20 and sit 11 apart: the chunk's resources first, then the
            // marked ore with its distance.
            assertEquals(List.of("text 8,20 #ff1e1e1e Magnetite  2", "text 8,31 #ff80c8f0 Aluminium  1", "text 8,42 #ff72e5c0 Magnetite  2995, 30, 3298  (33m)"),
                    hud.drawn.stream().filter(line -> line.startsWith("text")).toList());
        } finally {
            MC.setScreen(null);
            ClientState.clear();
            player.getInventory().setItem(player.getInventory().selected, serverHand);
            MC.player.getInventory().setItem(MC.player.getInventory().selected, clientHand);
        }
        assertTrue(ScanConfig.SPEC.isLoaded() && HudConfig.SPEC.isLoaded());
        for (String file : List.of("server.toml:tickBudgetMs = 5", "client.toml:showChunkResources = true"))
            assertTrue(Files.readString(StandInLauncher.CONFIG_DIR.resolve("gtqualityneo-scanner-" + file.split(":")[0])).contains(file.split(":")[1]));
    }
}
