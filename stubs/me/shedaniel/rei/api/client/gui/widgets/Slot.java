// Stand-in for REI's Slot widget: an 18x18 box cycling through its entries, marked as input or output.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.common.entry.EntryStack;

/**
 * Draws nothing and never cycles its entries in this stub, unlike REI's slot, which renders its
 * background and the entries in turn.
 */
public class Slot extends WidgetWithBounds {
    public static final int UN_MARKED = 0, INPUT = 1, OUTPUT = 2;
    private final Rectangle bounds;
    private final List<EntryStack<?>> entries = new ArrayList<>();
    private boolean background = true;
    private int noticeMark = UN_MARKED;

    /** The point is the item's corner; the slot box is one pixel larger on each side. */
    public Slot(Point point) {
        bounds = new Rectangle(point.x - 1, point.y - 1, 18, 18);
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    public List<EntryStack<?>> getEntries() {
        return entries;
    }

    public Slot entries(Collection<? extends EntryStack<?>> stacks) {
        entries.addAll(stacks);
        return this;
    }

    public Slot clearEntries() {
        entries.clear();
        return this;
    }

    public Slot disableBackground() {
        background = false;
        return this;
    }

    public boolean isBackgroundEnabled() {
        return background;
    }

    public int getNoticeMark() {
        return noticeMark;
    }

    public Slot markInput() {
        noticeMark = INPUT;
        return this;
    }

    public Slot markOutput() {
        noticeMark = OUTPUT;
        return this;
    }

    public Slot unmarkInputOrOutput() {
        noticeMark = UN_MARKED;
        return this;
    }
}
