// Stand-in for LDLib2's ItemSlot: an element bound to a menu slot that draws the slot's item.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.IGUIContext;

import java.util.function.Consumer;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ItemSlot extends UIElement {
    public Slot slot;
    public final SlotStyle slotStyle = new SlotStyle();

    public ItemSlot bind(Slot slot) { this.slot = slot; return this; }
    public ItemSlot slotStyle(Consumer<SlotStyle> change) { change.accept(slotStyle); return this; }

    /** Moves the bound slot to the element, relative to the root (the screen's corner), for the screen's own slot handling. */
    @Override
    public void layoutChildren() {
        super.layoutChildren();
        if (slot == null) return;
        UIElement root = this;
        while (root.parent != null) root = root.parent;
        slot.x = (int) (getContentX() - root.x);
        slot.y = (int) (getContentY() - root.y);
    }

    /** Draws at 0,0: the pose is moved to the content box first. */
    protected void drawItemStack(IGUIContext context, ItemStack stack) {
        if (!stack.isEmpty() && context instanceof GUIContext drawing) drawing.graphics.item(stack, 0, 0);
    }

    @Override
    public void draw(GUIContext context) {
        super.draw(context);
        if (slot == null) return;
        context.graphics.pose().pushMatrix().translate(getContentX(), getContentY());
        drawItemStack(context, slot.getItem());
        context.graphics.pose().popMatrix();
    }

    public static class SlotStyle {
        public boolean playerSlot;

        public SlotStyle isPlayerSlot(boolean playerSlot) { this.playerSlot = playerSlot; return this; }
    }
}
