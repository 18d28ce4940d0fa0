// Stand-in for LDLib2's ColorRectTexture: a plain ARGB rectangle.
package com.lowdragmc.lowdraglib2.gui.texture;

public record ColorRectTexture(int color) implements IGuiTexture {
}
