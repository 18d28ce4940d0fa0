// Stand-in for REI's ScreenRegistry: the registered drag-and-drop targets.
package me.shedaniel.rei.api.client.registry.screen;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.rei.api.client.gui.drag.DraggableStackVisitor;

public final class ScreenRegistry {
    private static final ScreenRegistry INSTANCE = new ScreenRegistry();
    private final List<DraggableStackVisitor<?>> visitors = new ArrayList<>();

    public static ScreenRegistry getInstance() {
        return INSTANCE;
    }

    public void registerDraggableStackVisitor(DraggableStackVisitor<?> visitor) {
        visitors.add(visitor);
    }

    public List<DraggableStackVisitor<?>> getDraggableStackVisitors() {
        return visitors;
    }
}
