// Stand-in for REI's VanillaSlotAccessor: a slot accessor backed by a menu slot.
package me.shedaniel.rei.api.common.transfer.info.stack;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class VanillaSlotAccessor implements SlotAccessor {
    private final Slot slot;

    public VanillaSlotAccessor(Slot slot) {
        this.slot = slot;
    }

    public Slot getSlot() {
        return slot;
    }

    @Override
    public ItemStack getItemStack() {
        return slot.getItem();
    }

    @Override
    public void setItemStack(ItemStack stack) {
        slot.set(stack);
    }
}
