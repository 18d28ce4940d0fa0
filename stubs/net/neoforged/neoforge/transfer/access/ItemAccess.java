// Stand-in for NeoForge's ItemAccess: one item slot seen as the context of an item capability.
package net.neoforged.neoforge.transfer.access;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public record ItemAccess(ItemStacksResourceHandler handler, int index) {
    public static ItemAccess forHandlerIndexStrict(ItemStacksResourceHandler handler, int index) {
        return new ItemAccess(handler, index);
    }

    public ItemResource getResource() {
        return ItemResource.of(handler.getStack(index));
    }

    public int getAmount() {
        return handler.getStack(index).getCount();
    }

    /** Swaps the slot's item for another, put back when the transaction closes uncommitted; returns the amount swapped. */
    public int exchange(ItemResource resource, int amount, Transaction transaction) {
        ItemStack old = handler.getStack(index);
        // Replaces the whole slot with amount of the new item, whatever the old count; NeoForge's
        // exchanges only that many items and can return less.
        handler.set(index, resource, amount);
        transaction.onRollback(() -> handler.set(index, ItemResource.of(old), old.getCount()));
        return amount;
    }

    public <T> T getCapability(ItemCapability<T, ItemAccess> capability) {
        return capability.get(handler.getStack(index), this);
    }
}
