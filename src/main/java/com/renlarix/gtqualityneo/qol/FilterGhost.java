/*
 * Identifies GT's holographic filter slots, and applies a dropped ghost stack to one of them on
 * the server. Before applying it, the request is checked against the player's open menu.
 */
package com.renlarix.gtqualityneo.qol;

import gregapi.gui.ContainerCommon;
import gregapi.gui.Slot_Holo;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/** GT filter (ghost) slots: which slots they are, and the server side of a ghost drop. */
public final class FilterGhost {
    /** True only for GT's holographic slots of a GT menu; player slots and other indices are not filters. */
    public static boolean isFilterSlot(AbstractContainerMenu menu, int slot) {
        // The bounds are checked before getSlot, so an index outside the menu returns false.
        return menu instanceof ContainerCommon common && slot >= 0 && slot < menu.slots.size()
                && menu.getSlot(slot) instanceof Slot_Holo holo && holo.container != common.mInventoryPlayer;
    }

    /** The slot then holds a one-item copy of the ghost stack, as GT's own filter click sets it. */
    static void select(ServerPlayer player, QolNetwork.SelectFilter p) {
        AbstractContainerMenu menu = player.containerMenu;
        // A request for a menu that is no longer open, one the player can no longer use, a slot
        // that is not a filter, or an empty stack changes nothing.
        if (menu.containerId != p.containerId() || !menu.stillValid(player) || !isFilterSlot(menu, p.slot()) || p.stack().isEmpty()) return;
        Slot slot = menu.getSlot(p.slot());
        // The count is always forced to 1, whatever the requested stack holds.
        slot.set(p.stack().copyWithCount(1));
        // Sends the slot change out to the player's client.
        menu.broadcastChanges();
    }

    private FilterGhost() {}
}
