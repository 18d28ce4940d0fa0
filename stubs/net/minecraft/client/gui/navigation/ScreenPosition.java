// Stand-in for Minecraft's ScreenPosition: a point in GUI coordinates.
package net.minecraft.client.gui.navigation;

public record ScreenPosition(int x, int y) {
}
