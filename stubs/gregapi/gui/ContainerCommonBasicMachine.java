// Stand-in for GT6's ContainerCommonBasicMachine: a machine menu with input, output, special and tank slots and a progress value.
package gregapi.gui;

import gregapi.tileentity.machines.MultiTileEntityBasicMachine;

import net.minecraft.world.entity.player.Inventory;

public class ContainerCommonBasicMachine extends ContainerCommon {
    /** Progress scaled to 0..Short.MAX_VALUE. */
    public int mProgressBar;

    public ContainerCommonBasicMachine(int aID, Inventory aInventoryPlayer, MultiTileEntityBasicMachine aTileEntity) {
        super(aID, aInventoryPlayer, aTileEntity);
    }

    @Override protected void addSlots(Inventory aInventoryPlayer) {
        MultiTileEntityBasicMachine tMachine = (MultiTileEntityBasicMachine) mTileEntity;
        int tIn = tMachine.mRecipes.mInputItemsCount, tOut = tMachine.mRecipes.mOutputItemsCount, tSlot = 0;
        for (int i = 0; i < tIn; i++) addSlot(new Slot_Base(tMachine, tSlot++, 17 + i % 3 * 18, 16 + i / 3 * 18));
        for (int i = 0; i < tOut; i++) addSlot(new Slot_Base(tMachine, tSlot++, 107 + i % 3 * 18, 16 + i / 3 * 18));
        addSlot(new Slot_Base(tMachine, tSlot++, 80, 63));
        for (int i = 0; i < tMachine.mTanksInput.length; i++) addSlot(new Slot_Render(tMachine, tSlot++, 17 + i * 18, 63));
        for (int i = 0; i < tMachine.mTanksOutput.length; i++) addSlot(new Slot_Render(tMachine, tSlot++, 107 + i * 18, 63));
    }
}
