// Stand-in for LDLib2's ModularUI: runs a UI tree on a screen (layout, ticks, mouse events, drawing).
package com.lowdragmc.lowdraglib2.gui.ui;

import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.entity.player.Player;

public class ModularUI implements GuiEventListener, Renderable {
    public final UI ui;
    public final Player player;
    private UIElement hovered;

    private ModularUI(UI ui, Player player) {
        this.ui = ui;
        this.player = player;
    }

    public static ModularUI of(UI ui) { return new ModularUI(ui, null); }
    public static ModularUI of(UI ui, Player player) { return new ModularUI(ui, player); }

    /** Centres the root in the window and lays the tree out. */
    public void layout() {
        Window window = Minecraft.getInstance().getWindow();
        UIElement root = ui.root();
        root.width = root.size("width", window.getGuiScaledWidth(), window.getGuiScaledWidth());
        root.height = root.size("height", window.getGuiScaledHeight(), window.getGuiScaledHeight());
        root.x = (window.getGuiScaledWidth() - root.width) / 2;
        root.y = (window.getGuiScaledHeight() - root.height) / 2;
        root.layoutChildren();
    }

    public void tick() { ui.root().tick(new UIEvent("tick", 0, 0, 0, 0)); }

    /** Fires the event at the element under the mouse (a mouseLeave first at the one left); true when a listener ran. */
    private boolean fire(String type, double x, double y, int button, double deltaY) {
        layout();
        UIElement target = ui.root().elementAt((float) x, (float) y);
        if (hovered != null && hovered != target) hovered.fire(new UIEvent("mouseLeave", (float) x, (float) y, button, 0));
        hovered = target;
        return target != null && target.fire(new UIEvent(type, (float) x, (float) y, button, (float) deltaY));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return fire("mouseDown", event.x(), event.y(), event.button(), 0);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return fire("mouseUp", event.x(), event.y(), event.button(), 0);
    }

    /**
     * Only drags reach the tree as mouseMove; with no mouseMoved override, hover and mouseLeave
     * update only on press, release, drag or scroll.
     */
    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return fire("mouseMove", event.x(), event.y(), event.button(), 0);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        return fire("mouseWheel", x, y, 0, scrollY);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        layout();
        ui.root().draw(new GUIContext(graphics));
    }
}
