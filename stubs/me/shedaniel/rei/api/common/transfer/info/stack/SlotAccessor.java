// Stand-in for REI's SlotAccessor: reads and writes the stack in one slot.
package me.shedaniel.rei.api.common.transfer.info.stack;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public interface SlotAccessor {
    ItemStack getItemStack();

    void setItemStack(ItemStack stack);

    static SlotAccessor fromSlot(Slot slot) {
        return new VanillaSlotAccessor(slot);
    }
}
