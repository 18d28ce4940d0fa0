// Stand-in for REI's TransferHandlerMeta: tells REI which stacks a handler can draw from.
package me.shedaniel.rei.api.client.registry.transfer;

import net.minecraft.world.item.ItemStack;

public interface TransferHandlerMeta {
    Iterable<ItemStack> getAvailableIngredients(TransferHandler.Context context);
}
