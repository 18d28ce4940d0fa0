// Stand-in for NeoForge's ClientPacketDistributor: sends a payload from the client to the server.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    /** Delivers to the integrated server, as the server player with the local player's UUID. */
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        PayloadRegistrar.deliver(PayloadRegistrar.TO_SERVER, payload,
                mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID()));
    }
}
