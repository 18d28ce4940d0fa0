// Stand-in for REI's Widget: one element of a display's layout; takes mouse input, draws nothing by itself.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.List;

import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;

import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class Widget implements GuiEventListener {
    public List<? extends GuiEventListener> children() {
        return List.of();
    }

    public boolean containsMouse(double mouseX, double mouseY) {
        return false;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
    }
}
