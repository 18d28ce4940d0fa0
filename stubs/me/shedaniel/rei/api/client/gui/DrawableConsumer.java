// Stand-in for REI's DrawableConsumer: free drawing code behind a drawable widget.
package me.shedaniel.rei.api.client.gui;

import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;

@FunctionalInterface
public interface DrawableConsumer {
    void render(GuiGraphics graphics, int mouseX, int mouseY, float delta);
}
