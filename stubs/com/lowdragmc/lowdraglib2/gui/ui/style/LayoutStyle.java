// Stand-in for LDLib2's layout style: the flexbox values set on an element, by name.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import dev.vfyjxf.taffy.style.FlexDirection;
import dev.vfyjxf.taffy.style.FlexWrap;
import dev.vfyjxf.taffy.style.TaffyPosition;

import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutStyle {
    public final Map<String, Object> values = new LinkedHashMap<>();

    private LayoutStyle set(String key, Object value) { values.put(key, value); return this; }
    public float num(String key, float fallback) { return values.get(key) instanceof Float value ? value : fallback; }
    public LayoutStyle width(float value) { return set("width", value); }
    public LayoutStyle height(float value) { return set("height", value); }
    public LayoutStyle widthPercent(float value) { return set("widthPercent", value); }
    public LayoutStyle heightPercent(float value) { return set("heightPercent", value); }
    public LayoutStyle left(float value) { return set("left", value); }
    public LayoutStyle top(float value) { return set("top", value); }
    public LayoutStyle paddingAll(float value) { return set("padding", value); }
    public LayoutStyle gapAll(float value) { return set("gap", value); }
    public LayoutStyle flex(float value) { return set("flex", value); }
    /**
     * Stored only: this stub's layout pass never reads flexShrink or wrap, so children neither
     * shrink nor wrap as in LDLib2's flexbox engine.
     */
    public LayoutStyle flexShrink(float value) { return set("flexShrink", value); }
    public LayoutStyle positionType(TaffyPosition value) { return set("positionType", value); }
    public LayoutStyle flexDirection(FlexDirection value) { return set("flexDirection", value); }
    public LayoutStyle wrap(FlexWrap value) { return set("wrap", value); }
}
