// Stand-in for GT6's MultiTileEntityClassContainer: one registration of a registry (id, tile class, block, parameters).
package gregapi.block.multitileentity;

import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

import net.minecraft.nbt.CompoundTag;

public class MultiTileEntityClassContainer {
    public final short mID;
    public final Class<? extends TileEntityBase04MultiTileEntities> mClass;
    public final MultiTileEntityBlock mBlock;
    public final CompoundTag mParameters;
    public final boolean mHidden;
    /** An instance made from the parameters, asked for static facts such as the battery capacity. */
    public TileEntityBase04MultiTileEntities mCanonicalTileEntity;

    public MultiTileEntityClassContainer(int aID, Class<? extends TileEntityBase04MultiTileEntities> aClass, MultiTileEntityBlock aBlock, CompoundTag aParameters) {
        mID = (short) aID;
        mClass = aClass;
        mBlock = aBlock;
        mParameters = aParameters;
        mHidden = aParameters.getBooleanOr("gt.hidden", false);
    }
}
