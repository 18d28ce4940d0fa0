/*
 * Builds an LDLib2 screen for a GT storage menu. The menu's slot coordinates are used only to
 * count columns: non-player slots are renumbered in menu order and placed on a centered
 * StorageLayout grid, while player slots are placed by their inventory index. Each slot keeps the
 * generic frame from InventoryUi, the root panel carries the title tab, and the ModularUI is set
 * on the menu after all slots are added.
 */
package com.renlarix.gtqualityneo.client.ui;

import com.lowdragmc.lowdraglib2.gui.holder.IModularUIHolderMenu;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUIClientAccess;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

import gregapi.data.LH;
import gregapi.gui.ContainerCommon;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;

/** Storage screen that lays the non-player slots out as a centered grid. */
final class StorageScreen extends AbstractContainerScreen<ContainerCommon> {
    private final ModularUI ui;

    StorageScreen(ContainerCommon menu) {
        this(menu, storageLayout(menu));
    }

    private static StorageLayout storageLayout(ContainerCommon menu) {
        List<Slot> slots = menu.slots.stream()
                .filter(slot -> slot.container != menu.mInventoryPlayer)
                .toList();
        // With no storage slots the layout uses one column, which avoids dividing by zero and
        // gives zero storage rows.
        if (slots.isEmpty()) return new StorageLayout(0, 1);
        // The column count is the number of leading slots that share the first slot's row.
        int firstRowY = slots.getFirst().y;
        // takeWhile stops at the first slot on a different y, so the result is at least 1; a later
        // slot back on the first row's y is not counted.
        int columns = (int) slots.stream().takeWhile(slot -> slot.y == firstRowY).count();
        return new StorageLayout(slots.size(), columns);
    }

    private StorageScreen(ContainerCommon menu, StorageLayout layout) {
        super(
                menu,
                menu.mInventoryPlayer,
                Component.literal(LH.get(menu.mTileEntity.getInventoryNameGUI())),
                StorageLayout.WIDTH,
                layout.height());
        UIElement root = InventoryUi.panel(menu, title, imageWidth, imageHeight);
        IModularUIHolderMenu holder = (IModularUIHolderMenu) menu;

        int storageIndex = 0;
        for (Slot slot : menu.slots) {
            boolean player = slot.container == menu.mInventoryPlayer;
            // storageIndex counts only non-player slots, in menu order, so storage fills the grid
            // as 0, 1, 2 and so on, whatever their container indices are.
            int index = player ? slot.getSlotIndex() : storageIndex++;
            int x = player ? layout.playerX(index) : layout.storageX(index);
            int y = player ? layout.playerY(index) : layout.storageY(index);
            root.addChild(InventoryUi.slot(menu, slot, x, y));
        }

        ui = ModularUI.of(UI.of(root), menu.mInventoryPlayer.player);
        holder.setModularUI(ui);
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
