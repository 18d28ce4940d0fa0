// Stand-in for Minecraft's DeltaTracker: the frame timing handed to HUD layers.
package net.minecraft.client;

/**
 * Unlike Minecraft's DeltaTracker, this one has no timing methods.
 */
public interface DeltaTracker {
}
