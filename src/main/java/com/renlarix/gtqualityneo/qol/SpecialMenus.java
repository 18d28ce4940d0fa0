/*
 * Takes a menu when its tile is GT's advanced crafting table, or when at least one of its slots
 * passes FilterGhost.isFilterSlot; a single such slot is enough.
 */
package com.renlarix.gtqualityneo.qol;

import gregapi.gui.ContainerCommon;
import gregapi.tileentity.tools.MultiTileEntityAdvancedCraftingTable;

/** GT menus that keep GT's own slot positions: those with filter slots, and the advanced crafting table. */
public final class SpecialMenus {
    public static boolean supports(ContainerCommon menu) {
        return menu.mTileEntity instanceof MultiTileEntityAdvancedCraftingTable
                || menu.slots.stream().anyMatch(slot -> FilterGhost.isFilterSlot(menu, slot.index));
    }

    private SpecialMenus() {}
}
