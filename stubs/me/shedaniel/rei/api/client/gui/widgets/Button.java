// Stand-in for REI's Button: a labelled box that runs its click action on a left click inside it.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Button extends WidgetWithBounds {
    private final Rectangle bounds;
    private Component text;
    private Consumer<Button> onClick;
    private BiConsumer<GuiGraphics, Button> onRender;

    public Button(Rectangle bounds, Component text) {
        this.bounds = bounds;
        this.text = text;
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    public Component getText() {
        return text;
    }

    public void setText(Component text) {
        this.text = text;
    }

    public Button onClick(Consumer<Button> onClick) {
        this.onClick = onClick;
        return this;
    }

    public Button onRender(BiConsumer<GuiGraphics, Button> onRender) {
        this.onRender = onRender;
        return this;
    }

    /**
     * Only the onRender callback runs here; REI's button also draws its own background and text
     * label.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        if (onRender != null) onRender.accept(graphics, this);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (onClick == null || click.button() != 0 || !containsMouse(click.x(), click.y())) return false;
        onClick.accept(this);
        return true;
    }
}
