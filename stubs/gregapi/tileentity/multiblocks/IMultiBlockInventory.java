// Stand-in for GT6's IMultiBlockInventory: a controller whose inventory its parts expose.
package gregapi.tileentity.multiblocks;

import net.minecraft.world.item.ItemStack;

public interface IMultiBlockInventory {
    int[] getAccessibleSlotsFromSide(MultiTileEntityMultiBlockPart aPart, byte aSide);
    ItemStack getStackInSlot(MultiTileEntityMultiBlockPart aPart, int aSlot);
    boolean canExtractItem(MultiTileEntityMultiBlockPart aPart, int aSlot, ItemStack aStack, byte aSide);
}
