// Stand-in for REI's PlayerInventorySlotAccessor: a slot accessor for one index of a player's inventory.
package me.shedaniel.rei.api.common.transfer.info.stack;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerInventorySlotAccessor implements SlotAccessor {
    private final Player player;
    private final int index;

    public PlayerInventorySlotAccessor(Player player, int index) {
        this.player = player;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public ItemStack getItemStack() {
        return player.getInventory().getItem(index);
    }

    @Override
    public void setItemStack(ItemStack stack) {
        player.getInventory().setItem(index, stack);
    }
}
