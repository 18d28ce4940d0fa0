// Stand-in for GT6's ContainerCommon: the server-side menu of a GT tile entity, its slots followed by the player's.
package gregapi.gui;

import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

import java.util.function.Supplier;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerCommon extends AbstractContainerMenu {
    private static final MenuType<ContainerCommon> TYPE = new MenuType<>((aID, aInventory) -> {throw new UnsupportedOperationException("GT menus come from their tile entity");});
    public static final Supplier<MenuType<ContainerCommon>> MENU_TYPE = () -> TYPE;

    public final Inventory mInventoryPlayer;
    public final TileEntityBase04MultiTileEntities mTileEntity;

    public ContainerCommon(int aID, Inventory aInventoryPlayer, TileEntityBase04MultiTileEntities aTileEntity) {
        super(TYPE, aID);
        mInventoryPlayer = aInventoryPlayer;
        mTileEntity = aTileEntity;
        addSlots(aInventoryPlayer);
        for (int i = 0; i < 27; i++) addSlot(new Slot(aInventoryPlayer, i + 9, 8 + i % 9 * 18, 84 + i / 9 * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(aInventoryPlayer, i, 8 + i * 18, 142));
    }

    protected void addSlots(Inventory aInventoryPlayer) {
        for (int i = 0; i < mTileEntity.getContainerSize(); i++) addSlot(new Slot_Base(mTileEntity, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
    }

    @Override public ItemStack quickMoveStack(Player aPlayer, int aIndex) {
        Slot tSlot = slots.get(aIndex);
        if (!tSlot.hasItem()) return ItemStack.EMPTY;
        ItemStack tStack = tSlot.getItem(), rStack = tStack.copy();
        int tPlayerStart = slots.size() - 36;
        if (!(aIndex < tPlayerStart ? moveItemStackTo(tStack, tPlayerStart, slots.size(), true) : moveItemStackTo(tStack, 0, tPlayerStart, false))) return ItemStack.EMPTY;
        tSlot.setChanged();
        return rStack;
    }

    @Override public boolean stillValid(Player aPlayer) {
        return mTileEntity.stillValid(aPlayer);
    }
}
