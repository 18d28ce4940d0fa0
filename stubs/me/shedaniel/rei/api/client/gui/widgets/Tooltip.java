// Stand-in for REI's Tooltip: lines shown at a point; queue() records it as shown this frame.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.rei.impl.ReiStarter;

import net.minecraft.network.chat.Component;

public interface Tooltip {
    Point getPoint();

    List<Component> lines();

    static Tooltip create(Point point, Component... lines) {
        return new Of(point, List.of(lines));
    }

    default void queue() {
        ReiStarter.TOOLTIPS.add(this);
    }

    record Of(Point getPoint, List<Component> lines) implements Tooltip {
    }
}
