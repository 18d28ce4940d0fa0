// Stand-in for Minecraft's Screen: a titled GUI that keeps its children and hands them mouse input and drawing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen implements GuiEventListener, Renderable {
    protected final Component title;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { this.title = title; }

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        children.clear();
        focused = null;
        init();
    }

    protected void init() { }
    public void removed() { }
    public void tick() { }

    protected <T extends GuiEventListener> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<GuiEventListener> children() { return children; }
    public void setFocused(GuiEventListener listener) { focused = listener; }

    /** The children, then the focused listener when it is not one of them. */
    private boolean anyListener(Predicate<GuiEventListener> action) {
        List<GuiEventListener> all = new ArrayList<>(children);
        if (focused != null && !children.contains(focused)) all.add(focused);
        return all.stream().anyMatch(action);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The taking child does not become focused here, as it would on Minecraft's screen, which
        // moves focus to the child that takes a click.
        return anyListener(l -> l.mouseClicked(event, doubleClick));
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) { return anyListener(l -> l.mouseReleased(event)); }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Every child may take a drag here, where Minecraft's screen passes a drag only to the
        // focused listener while dragging.
        return anyListener(l -> l.mouseDragged(event, dragX, dragY));
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        return anyListener(l -> l.mouseScrolled(x, y, scrollX, scrollY));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        anyListener(l -> {
            if (l instanceof Renderable renderable) renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
            return false;
        });
    }
}
