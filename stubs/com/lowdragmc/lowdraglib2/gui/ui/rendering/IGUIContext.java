// Stand-in for LDLib2's IGUIContext: what an element draws through.
package com.lowdragmc.lowdraglib2.gui.ui.rendering;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;

public interface IGUIContext {
    void enableScissor(float x, float y, float width, float height);

    void disableScissor();

    void drawTexture(IGuiTexture texture, float x, float y, float width, float height);
}
