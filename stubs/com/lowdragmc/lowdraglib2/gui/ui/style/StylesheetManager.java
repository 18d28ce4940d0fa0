// Stand-in for LDLib2's StylesheetManager: ids of the built-in stylesheets.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import net.minecraft.resources.Identifier;

public final class StylesheetManager {
    public static final Identifier MC = Identifier.fromNamespaceAndPath("ldlib2", "mc");
}
