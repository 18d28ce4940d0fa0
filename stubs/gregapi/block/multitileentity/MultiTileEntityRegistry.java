// Stand-in for GT6's MultiTileEntityRegistry: the numbered tile entity kinds of one registry, with its item block.
package gregapi.block.multitileentity;

import gregapi.data.MD;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MultiTileEntityRegistry {
    private static final List<MultiTileEntityRegistry> NUMBERED = new ArrayList<>();

    public final String mNameInternal;
    public final short mID;
    public final MultiTileEntityBlockInternal mBlock;
    public final List<MultiTileEntityClassContainer> mRegistrations = new ArrayList<>();
    private final Map<Integer, MultiTileEntityClassContainer> mRegistry = new HashMap<>();

    public MultiTileEntityRegistry(String aNameInternal) {
        mNameInternal = aNameInternal;
        mID = (short) NUMBERED.size();
        NUMBERED.add(this);
        Identifier tKey = Identifier.fromNamespaceAndPath(MD.GT.mID, aNameInternal);
        mBlock = Registry.register(BuiltInRegistries.BLOCK, tKey, new MultiTileEntityBlockInternal(BlockBehaviour.Properties.of(), this));
        // Its stacks carry the tile entity's data, which is part of what they are.
        ST.NBT_IDENTITY.add(Registry.register(BuiltInRegistries.ITEM, tKey, new MultiTileEntityItemInternal(mBlock, new Item.Properties())));
    }

    public static MultiTileEntityRegistry getRegistry(String aName) {
        return NUMBERED.stream().filter(tRegistry -> tRegistry.mNameInternal.equals(aName)).findFirst().orElse(null);
    }

    public static MultiTileEntityRegistry getRegistry(int aID) {
        return aID >= 0 && aID < NUMBERED.size() ? NUMBERED.get(aID) : null;
    }

    public MultiTileEntityClassContainer add(MultiTileEntityClassContainer aContainer) {
        mRegistrations.add(aContainer);
        mRegistry.put((int) aContainer.mID, aContainer);
        aContainer.mCanonicalTileEntity = newTileEntity(aContainer, aContainer.mParameters);
        return aContainer;
    }

    public ItemStack getItem(int aID) {
        return ST.make(mBlock, 1, aID);
    }

    public MultiTileEntityClassContainer getClassContainer(ItemStack aStack) {
        return mRegistry.get((int) ST.meta_(aStack));
    }

    public MultiTileEntityContainer getNewTileEntityContainer(Level aWorld, int aX, int aY, int aZ, int aID, CompoundTag aNBT) {
        MultiTileEntityClassContainer tContainer = mRegistry.get(aID);
        if (tContainer == null) return null;
        CompoundTag tNBT = tContainer.mParameters.copy();
        if (aNBT != null) tNBT.merge(aNBT);
        TileEntityBase04MultiTileEntities tTileEntity = newTileEntity(tContainer, null);
        tTileEntity.setLevel(aWorld);
        tTileEntity.mPos = new BlockPos(aX, aY, aZ);
        tTileEntity.initFromNBT(tNBT, tContainer.mID, mID);
        return new MultiTileEntityContainer(tTileEntity, tContainer.mBlock, tNBT);
    }

    private TileEntityBase04MultiTileEntities newTileEntity(MultiTileEntityClassContainer aContainer, CompoundTag aNBT) {
        try {
            TileEntityBase04MultiTileEntities rTileEntity = aContainer.mClass.getDeclaredConstructor().newInstance();
            if (aNBT != null) rTileEntity.initFromNBT(aNBT, aContainer.mID, mID);
            return rTileEntity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
