// Stand-in for NeoForge's PacketDistributor: sends a payload from the server to a client.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Delivers to this JVM's client when its local player is that player; other players have no client here. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Takes one payload; NeoForge's method also takes further payloads as varargs.
        var local = Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(player.getUUID())) PayloadRegistrar.deliver(PayloadRegistrar.TO_CLIENT, payload, local);
    }
}
