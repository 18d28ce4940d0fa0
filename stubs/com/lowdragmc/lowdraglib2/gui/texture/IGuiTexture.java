// Stand-in for LDLib2's IGuiTexture: something an element can draw as its background.
package com.lowdragmc.lowdraglib2.gui.texture;

public interface IGuiTexture {
}
