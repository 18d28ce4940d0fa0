// Stand-in for LDLib2's ModularUIClientAccess: the screen widget of a ModularUI (here the ModularUI itself).
package com.lowdragmc.lowdraglib2.gui.ui;

import net.minecraft.client.gui.components.events.GuiEventListener;

public final class ModularUIClientAccess {
    public static GuiEventListener getWidget(ModularUI ui) { return ui; }
}
