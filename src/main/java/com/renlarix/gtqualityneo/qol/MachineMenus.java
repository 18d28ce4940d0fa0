/*
 * Takes a menu only when both hold: the menu is GT's basic-machine container and its tile is a
 * basic machine, so the same container over another tile is refused.
 */
package com.renlarix.gtqualityneo.qol;

import gregapi.gui.ContainerCommon;
import gregapi.gui.ContainerCommonBasicMachine;
import gregapi.tileentity.machines.MultiTileEntityBasicMachine;

/** Basic machine menus, which the machine screen lays out around the progress arrow. */
public final class MachineMenus {
    public static boolean supports(ContainerCommon menu) {
        return menu instanceof ContainerCommonBasicMachine && menu.mTileEntity instanceof MultiTileEntityBasicMachine;
    }

    private MachineMenus() {}
}
