/*
 * Wires the scanner into the client. It registers the HUD config and points the shared scanner
 * hooks at the screen factory and at ClientState.receive. It also adds a GUI layer that draws the
 * HUD. On logout it clears both the scan state and the HUD cache; after resources reload it clears
 * only the HUD cache, so the text is rebuilt.
 */
package com.renlarix.gtqualityneo.scanner.client;

import com.renlarix.gtqualityneo.scanner.ScannerIntegration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientResourceLoadFinishedEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client-only registrations for the world scanner. */
public final class ScannerClient {

    public static void register(IEventBus bus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, HudConfig.SPEC, "gtqualityneo-scanner-client.toml");
        ScannerIntegration.openScreen = () -> Minecraft.getInstance().setScreen(ScannerScreen.create());
        ScannerIntegration.receiveFrame = ClientState::receive;
        bus.addListener(ScannerClient::layers);
        NeoForge.EVENT_BUS.addListener(ScannerClient::logout);
        NeoForge.EVENT_BUS.addListener((ClientResourceLoadFinishedEvent event) -> ScanHud.clear());
    }

    private static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientState.clear();
        ScanHud.clear();
    }

    private static void layers(RegisterGuiLayersEvent event) {
        // Registered above all layers, so the list is drawn over the rest of the HUD.
        event.registerAboveAll(Identifier.fromNamespaceAndPath("gtqualityneo", "target"),
                (graphics, delta) -> ScanHud.draw(graphics));
    }

    private ScannerClient() { }
}
