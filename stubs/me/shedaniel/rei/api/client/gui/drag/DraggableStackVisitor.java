// Stand-in for REI's DraggableStackVisitor: drop targets on a kind of screen.
package me.shedaniel.rei.api.client.gui.drag;

import java.util.stream.Stream;

import me.shedaniel.math.Rectangle;

import net.minecraft.client.gui.screens.Screen;

public interface DraggableStackVisitor<T extends Screen> {
    <R extends Screen> boolean isHandingScreen(R screen);

    Stream<BoundsProvider> getDraggableAcceptingBounds(DraggingContext<T> context, DraggableStack stack);

    DraggedAcceptorResult acceptDraggedStack(DraggingContext<T> context, DraggableStack stack);

    @FunctionalInterface
    interface BoundsProvider {
        Rectangle bounds();

        static BoundsProvider ofRectangle(Rectangle bounds) {
            return () -> bounds;
        }
    }
}
