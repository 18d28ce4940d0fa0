// Stand-in for GT6's EnergyStat: one energy type, capacity and packet size, stored in the stack's GT data.
package gregapi.item.multiitem.energy;

import gregapi.code.ItemNBT;
import gregapi.code.TagData;
import gregapi.item.IItemEnergy;
import gregapi.util.UT;

import java.util.Collection;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EnergyStat implements IItemEnergy {
    public final TagData mType;
    public final long mCapacity, mSize, mAmperage;

    public EnergyStat(TagData aType, long aCapacity, long aSize, long aAmperage) {
        mType = aType; mCapacity = aCapacity; mSize = aSize; mAmperage = aAmperage;
    }

    public static EnergyStat makeTool(TagData aType, long aCapacity, long aSize, long aAmperage, ItemStack aEmptyContainer) {
        // aEmptyContainer is ignored in this stub, while GT6's EnergyStat keeps it.
        return new EnergyStat(aType, aCapacity, aSize, aAmperage);
    }

    /** Moves up to aAmount packets of aSize in (aSign 1) or out (aSign -1). */
    private long move(TagData aType, ItemStack aStack, long aSize, long aAmount, int aSign, boolean aDo) {
        if (aType != mType || aSize <= 0 || aSize > mSize) return 0;
        long tStored = getEnergyStored(aType, aStack), rAmount = Math.min(Math.min(aAmount, mAmperage), (aSign > 0 ? mCapacity - tStored : tStored) / aSize);
        if (rAmount > 0 && aDo) setEnergyStored(aType, aStack, tStored + aSign * rAmount * aSize);
        return Math.max(rAmount, 0);
    }

    @Override public long doEnergyInjection(TagData aType, ItemStack aStack, long aSize, long aAmount, Container aInventory, Level aWorld, int aX, int aY, int aZ, boolean aDoInject) { return move(aType, aStack, aSize, aAmount, 1, aDoInject); }
    @Override public long doEnergyExtraction(TagData aType, ItemStack aStack, long aSize, long aAmount, Container aInventory, Level aWorld, int aX, int aY, int aZ, boolean aDoExtract) { return move(aType, aStack, aSize, aAmount, -1, aDoExtract); }
    @Override public boolean canEnergyInjection(TagData aType, ItemStack aStack, long aSize) { return aType == mType && aSize > 0 && aSize <= mSize; }
    @Override public boolean canEnergyExtraction(TagData aType, ItemStack aStack, long aSize) { return canEnergyInjection(aType, aStack, aSize); }
    @Override public boolean isEnergyType(TagData aType, ItemStack aStack, boolean aEmitting) { return aType == mType; }
    @Override public Collection<TagData> getEnergyTypes(ItemStack aStack) { return List.of(mType); }

    @Override public boolean useEnergy(TagData aType, ItemStack aStack, long aAmount, LivingEntity aPlayer, Container aInventory, Level aWorld, int aX, int aY, int aZ, boolean aDoUse) {
        long tStored = getEnergyStored(aType, aStack);
        if (aType != mType || tStored < aAmount) return false;
        if (aDoUse) setEnergyStored(aType, aStack, tStored - aAmount);
        return true;
    }

    @Override public ItemStack setEnergyStored(TagData aType, ItemStack aStack, long aAmount) {
        CompoundTag tNBT = ItemNBT.get(aStack);
        if (tNBT == null) tNBT = new CompoundTag();
        tNBT.putLong("gt.energy", Math.max(0, Math.min(aAmount, mCapacity)));
        UT.NBT.set(aStack, tNBT);
        return aStack;
    }

    @Override public long getEnergyStored(TagData aType, ItemStack aStack) {
        CompoundTag tNBT = ItemNBT.get(aStack);
        return aType != mType || tNBT == null ? 0 : tNBT.getLongOr("gt.energy", 0);
    }

    @Override public long getEnergyCapacity(TagData aType, ItemStack aStack) { return aType == mType ? mCapacity : 0; }
    @Override public long getEnergySizeInputMin(TagData aType, ItemStack aStack) { return 1; }
    @Override public long getEnergySizeOutputMin(TagData aType, ItemStack aStack) { return 1; }
    @Override public long getEnergySizeInputRecommended(TagData aType, ItemStack aStack) { return mSize; }
    @Override public long getEnergySizeOutputRecommended(TagData aType, ItemStack aStack) { return mSize; }
    @Override public long getEnergySizeInputMax(TagData aType, ItemStack aStack) { return mSize; }
    @Override public long getEnergySizeOutputMax(TagData aType, ItemStack aStack) { return mSize; }
}
