// Stand-in for Minecraft's Overlay: something drawn over the whole window, such as the loading overlay.
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}
