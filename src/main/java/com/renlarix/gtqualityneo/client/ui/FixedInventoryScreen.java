/*
 * Builds an LDLib2 screen for a GT menu whose slots stay where the menu placed them. The layout
 * shifts each slot below the title tab, and the panel height comes from the lowest slot.
 * Machine-side slots show the matching 18x18 area of the menu's background texture, while
 * player-inventory slots keep the generic frame set by InventoryUi.slot. The finished ModularUI is
 * set on the menu, and init hands focus to its widget.
 */
package com.renlarix.gtqualityneo.client.ui;

import com.lowdragmc.lowdraglib2.gui.holder.IModularUIHolderMenu;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUIClientAccess;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;

import gregapi.data.LH;
import gregapi.gui.ContainerClient;
import gregapi.gui.ContainerCommon;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;

/** Screen that keeps the original slot layout and slot backgrounds of a GT menu below a title tab. */
public final class FixedInventoryScreen extends AbstractContainerScreen<ContainerCommon> {
    private final ModularUI ui;

    /**
     * Takes the menu and its background texture from an existing ContainerClient, and builds the
     * layout from that same menu.
     */
    FixedInventoryScreen(ContainerClient original) {
        this((ContainerCommon) original.getMenu(), original.mBackground,
                new FixedInventoryLayout((ContainerCommon) original.getMenu()));
    }

    private FixedInventoryScreen(
            ContainerCommon menu,
            Identifier texture,
            FixedInventoryLayout layout) {
        super(
                menu,
                menu.mInventoryPlayer,
                Component.literal(LH.get(menu.mTileEntity.getInventoryNameGUI())),
                FixedInventoryLayout.WIDTH,
                layout.height());

        UIElement root = InventoryUi.panel(menu, title, imageWidth, imageHeight);
        // Entry i of the layout was built from menu.slots in the same order, so index i here
        // matches source i.
        for (int index = 0; index < menu.slots.size(); index++) {
            Slot slot = menu.slots.get(index);
            FixedInventoryLayout.Position position = layout.position(index);
            ItemSlot element = InventoryUi.slot(menu, slot, position.x(), position.y());
            // The sprite is cut at the slot's unshifted source coordinates, so each slot shows the
            // texture area it sat over in the menu's own layout, not the area under its shifted
            // position.
            if (slot.container != menu.mInventoryPlayer) {
                FixedInventoryLayout.Position source = layout.sources().get(index);
                element.style(style -> style.background(
                        SpriteTexture.of(texture).setSprite(source.x(), source.y(), 18, 18)));
            }
            root.addChild(element);
        }

        // The ModularUI wraps the finished root and is then set on the menu, which already
        // received each slot element through InventoryUi.slot.
        ui = ModularUI.of(UI.of(root), menu.mInventoryPlayer.player);
        ((IModularUIHolderMenu) menu).setModularUI(ui);
    }

    @Override
    protected void init() {
        super.init();
        // super.init() runs before focus goes to the ModularUI widget.
        setFocused(ModularUIClientAccess.getWidget(ui));
    }

    /**
     * The body is empty, so no labels are drawn here; the title is shown in the panel's tab.
     */
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {}
}
