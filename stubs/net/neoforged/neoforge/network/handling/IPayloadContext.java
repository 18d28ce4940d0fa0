// Stand-in for NeoForge's IPayloadContext: the receiving side's player and its work queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    Player player();

    /** Runs the task now: sender and receiver share the one main thread here. */
    default void enqueueWork(Runnable task) {
        // Returns nothing, where NeoForge's returns a CompletableFuture.
        task.run();
    }
}
