// Stand-in for Minecraft's Player: a living entity with an inventory, an open menu and a game mode.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    /** Stacks this player dropped into the world. */
    public final List<ItemStack> dropped = new ArrayList<>();
    /** Overlay (action bar) messages shown to this player. */
    public final List<Component> overlayMessages = new ArrayList<>();
    private boolean creative;

    protected Player(Level level, UUID uuid) {
        super(level);
        this.uuid = uuid;
    }

    public Inventory getInventory() { return inventory; }
    public void closeContainer() { containerMenu = inventoryMenu; }

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getItem(inventory.selected) : inventory.getItem(Inventory.SLOT_OFFHAND);
    }


    public void sendOverlayMessage(Component message) { overlayMessages.add(message); }
    public boolean isCreative() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }
    /**
     * This is fixed here, while Minecraft reads the player's block interaction range attribute,
     * whose base is 4.5.
     */
    public double blockInteractionRange() { return 4.5; }

    /**
     * This only records the stack, while Minecraft spawns it as an item entity.
     */
    public void drop(ItemStack stack, boolean randomly) {
        if (!stack.isEmpty()) dropped.add(stack);
    }
}
