// Stand-in for LDLib2's UI: a root element and the stylesheets it uses.
package com.lowdragmc.lowdraglib2.gui.ui;

import java.util.List;

import net.minecraft.resources.Identifier;

public record UI(UIElement root, List<Identifier> stylesheets) {
    public static UI of(UIElement root, Identifier... stylesheets) { return new UI(root, List.of(stylesheets)); }
}
