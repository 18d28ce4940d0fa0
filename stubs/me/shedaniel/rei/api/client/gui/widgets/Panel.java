// Stand-in for REI's Panel: the background box of a recipe display.
package me.shedaniel.rei.api.client.gui.widgets;

import me.shedaniel.math.Rectangle;

/**
 * Draws nothing here; REI draws the panel background.
 */
public class Panel extends WidgetWithBounds {
    private final Rectangle bounds;

    public Panel(Rectangle bounds) {
        this.bounds = bounds;
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }
}
