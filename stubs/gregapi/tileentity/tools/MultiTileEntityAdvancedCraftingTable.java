// Stand-in for GT6's MultiTileEntityAdvancedCraftingTable: a crafting table with storage slots 0-20, a 3x3 grid 21-29 and an output 30.
package gregapi.tileentity.tools;

import gregapi.gui.ContainerCommon;
import gregapi.gui.Slot_Base;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class MultiTileEntityAdvancedCraftingTable extends TileEntityBase04MultiTileEntities {
    @Override public void readFromNBT2(CompoundTag aNBT) {
        // Reads nothing from aNBT and always starts with 31 empty slots, and nothing ever fills
        // output slot 30 from the grid, unlike GT6, whose table keeps its items and crafts its
        // result.
        Arrays.fill(mInventory = new ItemStack[31], ItemStack.EMPTY);
    }

    @Override public ContainerCommon getGUI(int aID, Inventory aInventoryPlayer) {
        return new MultiTileEntityGUICommonAdvancedCraftingTable(aID, aInventoryPlayer, this);
    }

    public static class MultiTileEntityGUICommonAdvancedCraftingTable extends ContainerCommon {
        public MultiTileEntityGUICommonAdvancedCraftingTable(int aID, Inventory aInventoryPlayer, MultiTileEntityAdvancedCraftingTable aTileEntity) {
            super(aID, aInventoryPlayer, aTileEntity);
        }

        @Override protected void addSlots(Inventory aInventoryPlayer) {
            for (int i = 0; i < 21; i++) addSlot(new Slot_Base(mTileEntity, i, 8 + i % 6 * 18, 8 + i / 6 * 18));
            for (int i = 0; i < 9; i++) addSlot(new Slot_Base(mTileEntity, 21 + i, 116 + i % 3 * 18, 8 + i / 3 * 18));
            addSlot(new Slot_Base(mTileEntity, 30, 134, 64));
        }
    }
}
