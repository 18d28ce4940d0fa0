// Stand-in for LDLib2's ScrollerView: keeps its scrolled children in an inner container (no scrolling offset).
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public class ScrollerView extends UIElement {
    public final UIElement viewContainer = new UIElement().layout(layout -> layout.flex(1));

    public ScrollerView() { addChild(viewContainer); }
    public void addScrollViewChild(UIElement child) { viewContainer.addChild(child); }
    public void clearAllScrollViewChildren() { viewContainer.children.clear(); }
}
