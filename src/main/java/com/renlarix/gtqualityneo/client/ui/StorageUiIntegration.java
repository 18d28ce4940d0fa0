/*
 * Listens for client screens being opened and, when the new screen is a GT2 container screen,
 * swaps it for one of three custom screens. The choice depends on which menu category accepts the
 * screen's menu. Storage is checked first, then machine, then special. A menu none of them accepts
 * keeps its original screen.
 */
package com.renlarix.gtqualityneo.client.ui;

import com.renlarix.gtqualityneo.qol.MachineMenus;
import com.renlarix.gtqualityneo.qol.SpecialMenus;
import com.renlarix.gtqualityneo.qol.StorageMenus;

import gregapi.gui.ContainerClient;
import gregapi.gui.ContainerCommon;
import gregapi.gui.ContainerCommonBasicMachine;

import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Swaps supported GT2 screens for this mod's storage, machine and fixed-inventory screens. */
public final class StorageUiIntegration {
    private StorageUiIntegration() {
    }

    public static void register() {
        // The bus infers the event type, ScreenEvent.Opening, from the parameter of opening; each
        // call to register adds one more listener.
        NeoForge.EVENT_BUS.addListener(StorageUiIntegration::opening);

    }

    private static void opening(ScreenEvent.Opening event) {
        if (event.getNewScreen() instanceof ContainerClient screen) {
            ContainerCommon menu = (ContainerCommon) screen.getMenu();
            if (StorageMenus.supports(menu)) {
                event.setNewScreen(new StorageScreen(menu));
            } else if (MachineMenus.supports(menu)) {
                event.setNewScreen(new MachineScreen((ContainerCommonBasicMachine) menu));
            } else if (SpecialMenus.supports(menu)) {
                // Unlike the other two branches, this screen is built from the original screen
                // rather than from its menu.
                event.setNewScreen(new FixedInventoryScreen(screen));
            }
        }
    }
}
