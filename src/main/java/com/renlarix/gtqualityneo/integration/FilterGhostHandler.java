/*
 * Offers every filter slot of the open menu as a drop target for JEI item and fluid ingredients.
 * On drop it sends the chosen stack to the server in a SelectFilter packet instead of changing the
 * slot locally. Fluids are first turned into a display item.
 */
package com.renlarix.gtqualityneo.integration;

import com.renlarix.gtqualityneo.qol.FilterGhost;
import com.renlarix.gtqualityneo.qol.QolNetwork;

import gregapi.data.FL;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.fluids.FluidStack;

/** Lets JEI ingredients be dropped onto filter slots to configure them. */
final class FilterGhostHandler<T extends AbstractContainerScreen<?>> implements IGhostIngredientHandler<T> {
    @Override
    public <I> List<Target<I>> getTargetsTyped(final T screen, final ITypedIngredient<I> ingredient, final boolean doStart) {
        // Ingredients of any other type get no targets.
        if (!(ingredient.getIngredient() instanceof ItemStack) && !(ingredient.getIngredient() instanceof FluidStack)) return List.of();
        final AbstractContainerMenu menu = screen.getMenu();
        final List<Target<I>> targets = new ArrayList<>();
        for (final Slot slot : menu.slots)
            if (FilterGhost.isFilterSlot(menu, slot.index))
                targets.add(new Target<>() {
                    // The 18x18 area starts one pixel up and left of the slot position, so it
                    // covers the slot border.
                    @Override public Rect2i getArea() { return new Rect2i(screen.getLeftPos() + slot.x - 1, screen.getTopPos() + slot.y - 1, 18, 18); }

                    @Override public void accept(final I selected) {
                        // Items are cut to a count of one. If the choice is null or empty, no
                        // packet is sent.
                        final ItemStack choice = selected instanceof final ItemStack item ? item.copyWithCount(1) :
                                selected instanceof final FluidStack fluid ? FL.display(fluid, false, false) : ItemStack.EMPTY;
                        if (choice != null && !choice.isEmpty()) ClientPacketDistributor.sendToServer(new QolNetwork.SelectFilter(menu.containerId, slot.index, choice));
                    }
                });
        return targets;
    }

    /**
     * Targets hold no state, so there is nothing to clean up.
     */
    @Override public void onComplete() { }
}
