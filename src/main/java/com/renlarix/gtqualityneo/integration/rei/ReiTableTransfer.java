/*
 * Lets REI move crafting-category recipes into GregTech's advanced crafting table menu. It applies
 * only when the open menu is that table, the display is in the minecraft crafting category, and a
 * container screen is present. Ingredients go into the table's slots 21 to 29 in index order. They
 * are taken from the player's inventory and from the table's slots 0 to 20.
 */
package com.renlarix.gtqualityneo.integration.rei;

import gregapi.gui.Slot_Base;
import gregapi.tileentity.tools.MultiTileEntityAdvancedCraftingTable;

import java.util.Comparator;

import me.shedaniel.rei.api.client.registry.transfer.simple.SimpleTransferHandler;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessor;

import net.minecraft.world.inventory.Slot;

final class ReiTableTransfer implements SimpleTransferHandler {
    private static final CategoryIdentifier<?> CRAFTING =
            CategoryIdentifier.of("minecraft", "plugins/crafting");
    
    @Override
    public ApplicabilityResult checkApplicable(Context context) {
        // `&&` binds tighter than `?:`, so all three conditions must hold before the handler is
        // applicable.
        return context.getMenu() instanceof MultiTileEntityAdvancedCraftingTable.MultiTileEntityGUICommonAdvancedCraftingTable &&
                CRAFTING.equals(context.getDisplay().getCategoryIdentifier()) &&
                        context.getContainerScreen() != null ? ApplicabilityResult.createApplicable() :
                ApplicabilityResult.createNotApplicable();
    }
    
    @Override
    public Iterable<SlotAccessor> getInputSlots(Context context) {
        MultiTileEntityAdvancedCraftingTable.MultiTileEntityGUICommonAdvancedCraftingTable menu =
                (MultiTileEntityAdvancedCraftingTable.MultiTileEntityGUICommonAdvancedCraftingTable) context.getMenu();
        // Only GregTech slots backed by this table with indexes 21 to 29 qualify; sorting by index
        // fixes their order whatever order the menu lists them in.
        return menu.slots.stream().filter(slot -> slot instanceof Slot_Base gtSlot &&
                        gtSlot.mInventory == menu.mTileEntity &&
                        slot.getSlotIndex() >= 21 && slot.getSlotIndex() <= 29)
                .sorted(Comparator.comparingInt(Slot::getSlotIndex)).map(SlotAccessor::fromSlot).toList();
    }
    
    @Override
    public Iterable<SlotAccessor> getInventorySlots(Context context) {
        MultiTileEntityAdvancedCraftingTable.MultiTileEntityGUICommonAdvancedCraftingTable menu =
                (MultiTileEntityAdvancedCraftingTable.MultiTileEntityGUICommonAdvancedCraftingTable) context.getMenu();
        // Player inventory slots and the table's own slots up to 20 serve as sources, while the
        // target slots, 21 and above, are left out.
        return menu.slots.stream().filter(slot -> slot.container == menu.mInventoryPlayer ||
                        (slot instanceof Slot_Base gtSlot &&
                                gtSlot.mInventory == menu.mTileEntity &&
                                slot.getSlotIndex() <= 20)).map(SlotAccessor::fromSlot).toList();
    }
}
