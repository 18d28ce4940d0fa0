// Stand-in for a GT6 item filter: its GUI holds one item slot and, after it, holographic filter slots in a row.
package gregtech.tileentity.inventories;

import gregapi.gui.ContainerCommon;
import gregapi.gui.Slot_Base;
import gregapi.gui.Slot_Holo;
import gregapi.tileentity.base.TileEntityBase09FacingSingle;

import net.minecraft.world.entity.player.Inventory;

public class MultiTileEntityFilter extends TileEntityBase09FacingSingle {
    @Override public ContainerCommon getGUI(int aID, Inventory aInventoryPlayer) {
        return new ContainerCommon(aID, aInventoryPlayer, this) {
            @Override protected void addSlots(Inventory aInventoryPlayer) {
                addSlot(new Slot_Base(mTileEntity, 0, 8, 18));
                for (int i = 1; i < mTileEntity.getContainerSize(); i++) addSlot(new Slot_Holo(mTileEntity, i, 8 + i * 18, 18));
            }
        };
    }
}
