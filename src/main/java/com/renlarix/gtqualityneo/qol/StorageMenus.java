/*
 * Takes a menu purely by its tile's class: hopper, queue hopper or chest. The menu's own type and
 * its slot count are not checked, so a chest menu is taken whatever its size.
 */
package com.renlarix.gtqualityneo.qol;

import gregapi.gui.ContainerCommon;

import gregtech.tileentity.inventories.MultiTileEntityChest;
import gregtech.tileentity.inventories.MultiTileEntityHopper;
import gregtech.tileentity.inventories.MultiTileEntityQueueHopper;

/** GT inventories whose own slots are plain slots in rows: hoppers, queue hoppers and chests. */
public final class StorageMenus {
    public static boolean supports(ContainerCommon menu) {
        return menu.mTileEntity instanceof MultiTileEntityHopper || menu.mTileEntity instanceof MultiTileEntityQueueHopper
                || menu.mTileEntity instanceof MultiTileEntityChest;
    }

    private StorageMenus() {}
}
