// Stand-in for REI's Widgets: factories for the built-in widgets.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.DrawableConsumer;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class Widgets {
    private Widgets() {
    }

    public static Panel createRecipeBase(Rectangle bounds) {
        return new Panel(bounds);
    }

    public static Widget createDrawableWidget(DrawableConsumer drawable) {
        return new Widget() {
            @Override
            public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
                drawable.render(graphics, mouseX, mouseY, delta);
            }
        };
    }

    public static Slot createSlot(Point point) {
        return new Slot(point);
    }

    public static Label createLabel(Point point, Component text) {
        return new Label(point, text);
    }

    public static Button createButton(Rectangle bounds, Component text) {
        return new Button(bounds, text);
    }

    public static WithTooltip withTooltip(WidgetWithBounds widget, Component... lines) {
        return new WithTooltip(widget, List.of(lines));
    }

    public static final class WithTooltip extends WidgetWithBounds {
        private final WidgetWithBounds widget;
        private final List<Component> tooltip;

        private WithTooltip(WidgetWithBounds widget, List<Component> tooltip) {
            this.widget = widget;
            this.tooltip = tooltip;
        }

        public WidgetWithBounds getWidget() {
            return widget;
        }

        public List<Component> getTooltip() {
            return tooltip;
        }

        @Override
        public Rectangle getBounds() {
            return widget.getBounds();
        }

        @Override
        public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
            widget.render(graphics, mouseX, mouseY, delta);
            if (containsMouse(mouseX, mouseY)) Tooltip.create(new Point(mouseX, mouseY), tooltip.toArray(Component[]::new)).queue();
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
            return widget.mouseClicked(click, doubled);
        }
    }
}
