/*
 * Whenever GT is about to open its own screen for a creative tank menu, this screen takes its
 * place. It turns a dropped fluid, or a container holding one, into a SelectTank request sent to
 * the server. The request carries the menu's id and a copy of the fluid.
 */
package com.renlarix.gtqualityneo.client.screen;

import com.renlarix.gtqualityneo.qol.QolNetwork;

import gregapi.data.FL;
import gregapi.data.LH;
import gregapi.gui.ContainerClient;
import gregapi.gui.ContainerCommon;

import gregtech.tileentity.tanks.MultiTileEntityCreativeTank;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.fluids.FluidStack;

/** GT's creative tank, whose fluid is chosen by dropping a fluid or a filled container on its 18x18 slot at (7, 19). */
public final class CreativeTankScreen extends AbstractContainerScreen<ContainerCommon> {
    CreativeTankScreen(ContainerCommon menu) {
        // The title is GT's inventory name passed through LH.get, and the image is 176 by 166.
        super(menu, menu.mInventoryPlayer, Component.literal(LH.get(menu.mTileEntity.getInventoryNameGUI())), 176, 166);
    }

    /** Takes the place of GT's own screen of the creative tank's menu. */
    public static void register() {
        NeoForge.EVENT_BUS.addListener((ScreenEvent.Opening event) -> {
            // Only an opening that would show a GT ContainerClient whose tile is a creative tank
            // is swapped; every other screen opens unchanged.
            if (event.getNewScreen() instanceof ContainerClient screen && screen.getMenu() instanceof ContainerCommon menu
                    && menu.mTileEntity instanceof MultiTileEntityCreativeTank) event.setNewScreen(new CreativeTankScreen(menu));
        });
    }

    /** Selects the fluid the item holds; false for an item that holds none. */
    public boolean select(ItemStack stack) {
        // When FL.getFluid finds nothing, or finds an empty stack, no request is sent.
        FluidStack fluid = FL.getFluid(stack, true);
        if (fluid == null || fluid.isEmpty()) return false;
        selectFluid(fluid);
        return true;
    }

    public void selectFluid(FluidStack fluid) {
        // The containerId travels with the fluid so the request names the open menu. The fluid is
        // copied, so later changes to the caller's stack do not alter what is sent.
        ClientPacketDistributor.sendToServer(new QolNetwork.SelectTank(menu.containerId, fluid.copy()));
    }
}
