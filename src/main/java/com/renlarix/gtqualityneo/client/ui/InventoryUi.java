/*
 * Builds the LDLib2 elements shared by the GT screens: a panel with a title tab over a background
 * rectangle, plain dark labels, and item slots bound to menu slots. Each screen here calls panel
 * for its root and then slot once per menu slot. Slot places the element absolutely and registers
 * it with the menu, so every slot element is known to the menu before the screen sets its
 * ModularUI. The tab icon and the slot tooltips are read from the GT objects when the elements are
 * built.
 */
package com.renlarix.gtqualityneo.client.ui;

import com.lowdragmc.lowdraglib2.gui.holder.IModularUIHolderMenu;
import com.lowdragmc.lowdraglib2.gui.texture.ItemStackTexture;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.IGUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.MCSprites;

import dev.vfyjxf.taffy.style.TaffyPosition;

import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.gui.ContainerCommon;
import gregapi.gui.Slot_Base;
import gregapi.gui.Slot_Render;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;
import gregapi.util.ST;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Shared LDLib2 panel, label and slot builders for the GT menu screens. */
final class InventoryUi {
    /**
     * A generic 18x18 slot frame cut from the vanilla chest texture, with a one-pixel border.
     */
    static final SpriteTexture SLOT = SpriteTexture.of("minecraft:textures/gui/container/generic_54.png")
            .setSprite(7, 17, 18, 18)
            .setBorder(1);

    private InventoryUi() {}

    /**
     * The root takes the screen's image size. The 22px tab sits at the top-left, and the body
     * rectangle starts 18px down and fills the rest of the height, so the two overlap by 4px.
     */
    static UIElement panel(ContainerCommon menu, Component title, int width, int height) {
        UIElement root = new UIElement().layout(layout -> layout.width(width).height(height));
        Font font = Minecraft.getInstance().font;
        // The tab cannot wrap; keep the full title reachable through its tooltip.
        MutableComponent label = Component.literal(font.plainSubstrByWidth(title.getString(), width - 30));
        // The tab width is the trimmed label plus 30px: 23px before the label for the icon and
        // offset, and 7px after it. It is capped at the panel width; for example, a 60px label
        // gives a 90px tab.
        int tabWidth = Math.min(width, font.width(label) + 30);
        UIElement tab = new UIElement()
                .layout(layout -> layout.positionType(TaffyPosition.ABSOLUTE)
                        .left(0)
                        .top(0)
                        .width(tabWidth)
                        .height(22))
                .style(style -> style.background(MCSprites.TAB_ON).tooltips(title));
        // Precondition: menu.mTileEntity must be a TileEntityBase04MultiTileEntities, or the cast
        // throws ClassCastException. The tab icon is that entity's item, looked up by its registry
        // ID and entity ID.
        TileEntityBase04MultiTileEntities machine = (TileEntityBase04MultiTileEntities) menu.mTileEntity;
        ItemStack stack = MultiTileEntityRegistry.getRegistry(machine.getMultiTileEntityRegistryID())
                .getItem(machine.getMultiTileEntityID());
        tab.addChild(new UIElement()
                .layout(layout -> layout.positionType(TaffyPosition.ABSOLUTE)
                        .left(4)
                        .top(2)
                        .width(16)
                        .height(16))
                .style(style -> style.background(new ItemStackTexture(stack))));
        tab.addChild(label(label, 23, 6));
        root.addChild(tab);
        root.addChild(new UIElement()
                .layout(layout -> layout.positionType(TaffyPosition.ABSOLUTE)
                        .left(0)
                        .top(18)
                        .width(width)
                        .height(height - 18))
                .style(style -> style.background(MCSprites.RECT)));
        return root;
    }

    /**
     * Places the label absolutely at (x, y), with opaque dark gray text (ARGB 0xff404040) and no
     * shadow.
     */
    static UIElement label(Component text, int x, int y) {
        return new Label()
                .setText(text)
                .textStyle(style -> style
                        .textColor(0xff404040)
                        .textShadow(false))
                .layout(layout -> layout.positionType(TaffyPosition.ABSOLUTE)
                        .left(x)
                        .top(y));
    }

    /**
     * Wraps a menu slot in an ItemSlot at (x, y) with the generic frame, and marks it as a player
     * slot when it belongs to the player inventory. Callers may restyle the returned element, for
     * example by replacing its background.
     */
    static ItemSlot slot(ContainerCommon menu, Slot slot, int x, int y) {
        ItemSlot element = new ItemSlot() {
            @Override
            protected void drawItemStack(IGUIContext context, ItemStack stack) {
                // Both tests are needed: the pattern binding exposes the graphics and font used
                // below, and any other stack or context falls back to the default drawing.
                if (ST.zerosize(stack) && context instanceof GUIContext drawing) {
                    // Zero-size stacks get an explicit "0" count and a light overlay.
                    drawing.graphics.item(stack, 0, 0);
                    drawing.graphics.itemDecorations(drawing.mc.font, stack, 0, 0, "0");
                    // 0x30ffffff is white at alpha 0x30, about 19% opacity, laid over the 16x16
                    // item area.
                    drawing.graphics.fill(0, 0, 16, 16, 0x30ffffff);
                } else {
                    super.drawItemStack(context, stack);
                }
            }
        }.bind(slot).slotStyle(style -> style.isPlayerSlot(slot.container == menu.mInventoryPlayer));
        // An 18x18 box with 1px padding leaves the 16x16 item area inside the frame.
        element.layout(layout -> layout.positionType(TaffyPosition.ABSOLUTE)
                .left(x)
                .top(y)
                .width(18)
                .height(18)
                .paddingAll(1));
        element.style(style -> style.background(SLOT));
        // Slot_Render slots get no tooltip here; MachineScreen gives them fluid labels.
        if (slot instanceof Slot_Base gtSlot && !(slot instanceof Slot_Render)) {
            // The tooltip lines are computed once, when the element is built, using the
            // advanced-tooltips setting at that moment.
            List<String> tips = gtSlot.getTooltip(
                    menu.mInventoryPlayer.player,
                    Minecraft.getInstance().options.advancedItemTooltips);
            element.style(style -> style.tooltips(tips.stream()
                    .map(Component::literal)
                    .toArray(Component[]::new)));
        }
        ((IModularUIHolderMenu) menu).ldlib2$addSlot(element);
        return element;
    }
}
