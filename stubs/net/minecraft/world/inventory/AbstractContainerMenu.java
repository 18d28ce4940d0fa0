// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open menu, the carried stack and change tracking.
package net.minecraft.world.inventory;

import com.lowdragmc.lowdraglib2.gui.holder.IModularUIHolderMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Carries an LDLib2 UI, as LDLib2's mixin makes every menu do. */
public abstract class AbstractContainerMenu implements IModularUIHolderMenu {
    public final List<Slot> slots = new ArrayList<>();
    /** The slot contents as last broadcast. */
    private final List<ItemStack> lastSlots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.containerId = containerId; }


    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    /** Merges the stack into matching stacks of slots start..end-1, then into empty ones; true when anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack held = slot.getItem();
                if (pass == 0 ? held.isEmpty() || !ItemStack.isSameItemSameComponents(held, stack) : !held.isEmpty() || !slot.mayPlace(stack)) continue;
                int amount = Math.min(stack.getCount(), slot.getMaxStackSize(stack) - held.getCount());
                if (amount <= 0) continue;
                if (held.isEmpty()) slot.set(stack.split(amount));
                else {
                    held.grow(amount);
                    stack.shrink(amount);
                    slot.setChanged();
                }
                moved = true;
            }
        }
        return moved;
    }

    /** A left (0) or right (1) click: picks up, places, merges or swaps with the carried stack; a quick move moves the slot's stack over. */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        // Minecraft's -999 for a click outside the window does nothing here, while Minecraft drops
        // the carried stack.
        if (slotId < 0 || slotId >= slots.size()) return;
        if (input == ContainerInput.QUICK_MOVE) {
            // This runs once, while Minecraft repeats quickMoveStack while it keeps moving the
            // same item.
            quickMoveStack(player, slotId);
            return;
        }
        // Every other input acts as a pickup click here, while Minecraft gives swaps, throws and
        // clones their own handling.
        Slot slot = slots.get(slotId);
        ItemStack held = slot.getItem();
        if (carried.isEmpty()) {
            if (!held.isEmpty() && slot.mayPickup(player)) {
                carried = held.split(button == 0 ? held.getCount() : (held.getCount() + 1) / 2);
                slot.setChanged();
            }
        } else if (slot.mayPlace(carried)) {
            if (held.isEmpty()) slot.set(carried.split(Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried))));
            else if (ItemStack.isSameItemSameComponents(held, carried)) {
                int amount = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(held) - held.getCount());
                held.grow(amount);
                carried.shrink(amount);
                slot.setChanged();
            } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                slot.set(carried);
                carried = held;
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack carried) { this.carried = carried; }

    /** Records the current contents of every changed slot as broadcast. */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            // This only records the slots, while Minecraft also sends the changed slots to the
            // client.
            if (!ItemStack.matches(lastSlots.get(i), now)) lastSlots.set(i, now.copy());
        }
    }
}
