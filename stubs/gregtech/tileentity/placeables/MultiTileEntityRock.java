// Stand-in for GT6's MultiTileEntityRock: a rock lying on the ground that drops its rock item.
package gregtech.tileentity.placeables;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

import net.minecraft.world.item.ItemStack;

public class MultiTileEntityRock extends TileEntityBase04MultiTileEntities {
    public ItemStack mRock = ItemStack.EMPTY;

    public ItemStack getRock(int aAmount) {
        return mRock.isEmpty() ? getDefaultRock(aAmount) : mRock.copyWithCount(aAmount);
    }

    public ItemStack getDefaultRock(int aAmount) {
        return OP.rockGt.mat(MT.Stone, aAmount);
    }
}
