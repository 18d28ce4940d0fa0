// Stand-in for Minecraft's Inventory: a player's 36 main slots, 4 armour slots and the offhand slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(41, ItemStack.EMPTY));
    /** The hotbar slot of the main hand. */
    public int selected;

    public Inventory(Player player) { this.player = player; }
    public List<ItemStack> getNonEquipmentItems() { return items.subList(0, 36); }
    @Override public int getContainerSize() { return items.size(); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /** Merges into matching stacks, then fills empty main slots; returns whether the whole stack fitted (the stack shrinks by what moved). */
    public boolean add(ItemStack stack) {
        // This only scans the main slots in order, while Minecraft first tops up the selected
        // hotbar slot and then the offhand before scanning them.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
                ItemStack held = items.get(i);
                if (pass == 0 ? held.isEmpty() || !ItemStack.isSameItemSameComponents(held, stack) : !held.isEmpty()) continue;
                if (held.isEmpty()) items.set(i, held = stack.copyWithCount(0));
                int moved = Math.min(stack.getCount(), Math.min(getMaxStackSize(), stack.getMaxStackSize()) - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        setChanged();
        return stack.isEmpty();
    }
}
