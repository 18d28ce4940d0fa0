// Stand-in for GT6's MultiTileEntityContainer: a freshly made tile entity with the block to place it with.
package gregapi.block.multitileentity;

import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

import net.minecraft.nbt.CompoundTag;

public class MultiTileEntityContainer {
    public final TileEntityBase04MultiTileEntities mTileEntity;
    public final MultiTileEntityBlock mBlock;
    public final CompoundTag mNBT;

    public MultiTileEntityContainer(TileEntityBase04MultiTileEntities aTileEntity, MultiTileEntityBlock aBlock, CompoundTag aNBT) {
        mTileEntity = aTileEntity;
        mBlock = aBlock;
        mNBT = aNBT;
    }
}
