package com.renlarix.gtqualityneo.scanner.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ScrollerView;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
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
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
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

    private static Stream<UIElement> tree(UIElement element) {
        return Stream.concat(Stream.of(element), element.children.stream().flatMap(ScannerScreenTest::tree));
    }

    private static <T extends UIElement> List<T> find(Class<T> type) {
        return tree(((ModularUIScreen) MC.screen).modularUI.ui.root()).filter(type::isInstance).map(type::cast).toList();
    }

    private static List<String> rows() {
        return find(ScrollerView.class).getFirst().viewContainer.children.stream().map(b -> ((Button) b).text.getString()).toList();
    }

    private static void click(float x, float y) {
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
        MC.screen.mouseClicked(event, false);
        MC.screen.mouseReleased(event);
    }

    private static void click(UIElement element) {
        ((ModularUIScreen) MC.screen).modularUI.layout();
        click(element.x + element.width / 2, element.y + element.height / 2);
    }

    @Test
    void theScreenScansShowsAndFiltersTheResultsMarksAColumnAndTheHudListsTheChunk() throws Exception {
        ServerPlayer player = StandInLauncher.openWorld();
        ItemStack serverHand = player.getMainHandItem(), clientHand = MC.player.getMainHandItem();
        ItemStack scanner = ScannerIntegration.SCANNERS.getFirst().get().fullyChargedStack();
        player.getInventory().setItem(player.getInventory().selected, scanner);
        MC.player.getInventory().setItem(MC.player.getInventory().selected, scanner.copy());
        player.setPos(3000.5, 64, 3300.5);
        MC.player.setPos(3000.5, 64, 3300.5);
        // The grid of 9x9 chunks starts at block 2928, 3232.
        PrefixBlock ore = new PrefixBlock(BlockBehaviour.Properties.of(), "gt.meta.ore.normal.stone", OP.ore);
        ore.placeBlock(player.level(), new BlockPos(2995, 30, 3298), MT.OREMATS.Magnetite.mID);
        ore.placeBlock(player.level(), new BlockPos(2995, 31, 3299), MT.OREMATS.Magnetite.mID);
        ore.placeBlock(player.level(), new BlockPos(2996, 30, 3298), MT.Aluminium.mID);
        try {
            MC.player.getMainHandItem().getItem().use(MC.level, MC.player, InteractionHand.MAIN_HAND);
            List<Button> buttons = find(Button.class);
            assertEquals(List.of("Large Ores", "Small Ores", "Dense and Normal Ores", "Bedrock Ores", "Fluid Springs", "Rocks", "Fluids", "Ore Dictionary"),
                    buttons.subList(0, 8).stream().map(b -> b.text.getString()).toList());
            click(buttons.getFirst());
            while (ClientState.scanning) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
            MC.screen.tick();
            assertEquals("Scan complete  81/81", find(Label.class).get(1).text.getString());
            assertEquals(List.of("Magnetite  2", "Aluminium  1"), rows());
            find(TextField.class).getFirst().setText("ALU");
            assertEquals(List.of("Aluminium  1"), rows());
            find(TextField.class).getFirst().setText("");
            click(find(ScrollerView.class).getFirst().viewContainer.children.getFirst());
            assertEquals(List.of("✓ Magnetite  2", "Aluminium  1"), rows());
            assertEquals(Set.of("m:101"), ClientState.filter);
            click(find(ScrollerView.class).getFirst().viewContainer.children.getFirst());
            assertEquals(Set.of(), ClientState.filter);

            // A frame builds the map: one pixel per column, in the resource's colour.
            MC.screen.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 0);
            var map = MC.getTextureManager().textures.entrySet().stream().filter(t -> t.getKey().getPath().startsWith("scan_map/"))
                    .findFirst().orElseThrow().getValue().getTexture().image;
            assertEquals(List.of(0xFF1E1E1E, 0xFF80C8F0, 0xFF0B1420), List.of(map.getPixel(67, 66), map.getPixel(68, 66), map.getPixel(69, 66)));
            MapElement element = find(MapElement.class).getFirst();
            float scale = Math.min(element.getContentWidth(), element.getContentHeight()) / 144;
            click(element.getContentX() + (element.getContentWidth() - 144 * scale) / 2 + 67.5f * scale,
                    element.getContentY() + (element.getContentHeight() - 144 * scale) / 2 + 66.5f * scale);
            assertEquals("2995 30 3298", MC.keyboardHandler.getClipboard());
            assertEquals("Magnetite  X 2995  Y 30  Z 3298", find(Label.class).get(2).text.getString());

            MC.setScreen(null);
            GuiGraphicsExtractor hud = new GuiGraphicsExtractor();
            MC.gui.extractRenderState(hud, null);
            assertEquals(List.of("text 8,20 #ff1e1e1e Magnetite  2", "text 8,31 #ff80c8f0 Aluminium  1", "text 8,42 #ff72e5c0 Magnetite  2995, 30, 3298  (33m)"),
                    hud.drawn.stream().filter(line -> line.startsWith("text")).toList());
        } finally {
            MC.setScreen(null);
            ClientState.clear();
            player.getInventory().setItem(player.getInventory().selected, serverHand);
            MC.player.getInventory().setItem(MC.player.getInventory().selected, clientHand);
        }
        assertTrue(Files.readString(StandInLauncher.CONFIG_DIR.resolve("gtqualityneo-scanner-server.toml")).contains("tickBudgetMs = 5"));
        assertTrue(Files.readString(StandInLauncher.CONFIG_DIR.resolve("gtqualityneo-scanner-client.toml")).contains("showChunkResources = true"));
        assertTrue(com.renlarix.gtqualityneo.scanner.ScanConfig.SPEC.isLoaded() && HudConfig.SPEC.isLoaded());
    }
}
