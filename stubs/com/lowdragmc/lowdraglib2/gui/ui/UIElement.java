// Stand-in for LDLib2's UIElement: keeps its children, layout values, styles and event listeners; a plain layout pass places it.
package com.lowdragmc.lowdraglib2.gui.ui;

import com.lowdragmc.lowdraglib2.gui.ui.data.Clip;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.IGUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.style.BasicStyle;
import com.lowdragmc.lowdraglib2.gui.ui.style.LayoutStyle;

import dev.vfyjxf.taffy.style.FlexDirection;
import dev.vfyjxf.taffy.style.TaffyPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.joml.Vector2f;

public class UIElement {
    public final LayoutStyle layoutStyle = new LayoutStyle();
    public final BasicStyle basicStyle = new BasicStyle();
    public final List<UIElement> children = new ArrayList<>();
    public final Map<String, List<Consumer<UIEvent>>> listeners = new HashMap<>();
    public UIElement parent;
    /** Position and size in GUI coordinates, set by the layout pass (or by hand). */
    public float x, y, width, height;

    public UIElement layout(Consumer<LayoutStyle> change) { change.accept(layoutStyle); return this; }
    public UIElement style(Consumer<BasicStyle> change) { change.accept(basicStyle); return this; }

    public UIElement addChild(UIElement child) {
        children.add(child);
        child.parent = this;
        return this;
    }

    public UIElement addChildren(UIElement... list) { for (UIElement child : list) addChild(child); return this; }

    public UIElement addEventListener(String type, Consumer<UIEvent> listener) {
        listeners.computeIfAbsent(type, key -> new ArrayList<>()).add(listener);
        return this;
    }

    /** Runs the listeners here, then on each parent, until one stops it; true when any ran. */
    public boolean fire(UIEvent event) {
        boolean handled = false;
        for (UIElement at = this; at != null && !event.stopped; at = at.parent) {
            for (Consumer<UIEvent> listener : at.listeners.getOrDefault(event.type, List.of())) {
                listener.accept(event);
                handled = true;
            }
        }
        return handled;
    }

    /** Runs the tick listeners here and below. */
    public void tick(UIEvent event) {
        listeners.getOrDefault("tick", List.of()).forEach(listener -> listener.accept(event));
        List.copyOf(children).forEach(child -> child.tick(event));
    }

    public Vector2f getLocalMouse(float mouseX, float mouseY) { return new Vector2f(mouseX, mouseY); }
    private float padding() { return layoutStyle.num("padding", 0); }
    public float getContentX() { return x + padding(); }
    public float getContentY() { return y + padding(); }
    public float getContentWidth() { return width - 2 * padding(); }
    public float getContentHeight() { return height - 2 * padding(); }

    /** The deepest element under the point, or null. */
    public UIElement elementAt(float px, float py) {
        if (px < x || py < y || px >= x + width || py >= y + height) return null;
        for (int i = children.size() - 1; i >= 0; i--) {
            UIElement hit = children.get(i).elementAt(px, py);
            if (hit != null) return hit;
        }
        return this;
    }

    float size(String key, float parent, float auto) {
        return layoutStyle.num(key, layoutStyle.values.containsKey(key + "Percent") ? parent * layoutStyle.num(key + "Percent", 0) / 100 : auto);
    }

    /**
     * Plain layout, no flexbox engine: absolute children sit at left/top of the content box; the others follow one
     * another along the flex direction with the gap, share the free space by flex and stretch across.
     */
    public void layoutChildren() {
        boolean row = layoutStyle.values.get("flexDirection") == FlexDirection.ROW;
        float w = getContentWidth(), h = getContentHeight(), gap = layoutStyle.num("gap", 0);
        float free = (row ? w : h) + gap, grow = 0, at = 0;
        for (UIElement child : children) {
            child.width = child.size("width", w, row ? 0 : w);
            child.height = child.size("height", h, row ? h : 0);
            if (child.absolute()) continue;
            free -= (row ? child.width : child.height) + gap;
            grow += child.layoutStyle.num("flex", 0);
        }
        for (UIElement child : children) {
            float left = child.layoutStyle.num("left", 0), top = child.layoutStyle.num("top", 0);
            if (!child.absolute()) {
                float extra = grow > 0 ? Math.max(0, free) * child.layoutStyle.num("flex", 0) / grow : 0;
                if (row) child.width += extra;
                else child.height += extra;
                left = row ? at : 0;
                top = row ? 0 : at;
                at += (row ? child.width : child.height) + gap;
            }
            child.x = getContentX() + left;
            child.y = getContentY() + top;
            child.layoutChildren();
        }
    }

    private boolean absolute() { return layoutStyle.values.get("positionType") == TaffyPosition.ABSOLUTE; }

    protected void drawBackgroundAdditional(IGUIContext context) { }

    /** Draws the background, what the element adds, then the children (scissored when the style clips). */
    public void draw(GUIContext context) {
        if (basicStyle.background != null) context.drawTexture(basicStyle.background, x, y, width, height);
        drawBackgroundAdditional(context);
        boolean clip = basicStyle.clip == Clip.SCISSOR;
        if (clip) context.enableScissor(x, y, width, height);
        children.forEach(child -> child.draw(context));
        if (clip) context.disableScissor();
    }
}
