// Stand-in for Minecraft's InventoryMenu: the menu of a player's own inventory (main slots and offhand).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        // Minecraft puts the result, crafting grid and armor slots first; here the hotbar is 0-8,
        // the main slots 9-35 and the offhand 36.
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, i, 8 + i % 9 * 18, i < 9 ? 142 : 84 + (i / 9 - 1) * 18));
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    /** Hotbar to main inventory, main inventory to hotbar, offhand to either. */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem(), before = stack.copy();
        if (stack.isEmpty() || !(index < 9 ? moveItemStackTo(stack, 9, 36, false) : moveItemStackTo(stack, 0, index < 36 ? 9 : 36, false))) return ItemStack.EMPTY;
        slot.setChanged();
        return before;
    }

    @Override public boolean stillValid(Player player) { return true; }
}
