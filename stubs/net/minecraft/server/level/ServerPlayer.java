// Stand-in for Minecraft's ServerPlayer: a connected player on the server, with its block-breaking game mode.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private boolean disconnected;

    public ServerPlayer(ServerLevel level, UUID uuid) { super(level, uuid); }
    @Override public ServerLevel level() { return (ServerLevel) level; }
    public boolean hasDisconnected() { return disconnected; }
    public void disconnect() { disconnected = true; }
}
