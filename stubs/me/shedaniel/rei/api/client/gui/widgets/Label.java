// Stand-in for REI's Label: a line of text at a point, centred unless left-aligned.
package me.shedaniel.rei.api.client.gui.widgets;

import me.shedaniel.math.Point;

import net.minecraft.network.chat.Component;

/**
 * Draws nothing in this stub; REI's label renders its text.
 */
public class Label extends Widget {
    private final Point point;
    private final Component message;
    private boolean leftAligned;

    public Label(Point point, Component message) {
        this.point = point;
        this.message = message;
    }

    public Point getPoint() {
        return point;
    }

    public Component getMessage() {
        return message;
    }

    public boolean isLeftAligned() {
        return leftAligned;
    }

    public Label leftAligned() {
        leftAligned = true;
        return this;
    }
}
