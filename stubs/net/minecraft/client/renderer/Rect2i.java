// Stand-in for Minecraft's Rect2i: an integer rectangle.
package net.minecraft.client.renderer;

public record Rect2i(int x, int y, int width, int height) {
}
