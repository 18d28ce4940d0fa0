// Stand-in for GT6's IItemEnergy: an item that stores and moves energy.
package gregapi.item;

import gregapi.code.TagData;

import java.util.Collection;

import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IItemEnergy {
    boolean isEnergyType(TagData aEnergyType, ItemStack aStack, boolean aEmitting);
    Collection<TagData> getEnergyTypes(ItemStack aStack);
    long doEnergyInjection(TagData aEnergyType, ItemStack aStack, long aSize, long aAmount, Container aSourceInventory, Level aWorld, int aX, int aY, int aZ, boolean aDoInject);
    boolean canEnergyInjection(TagData aEnergyType, ItemStack aStack, long aSize);
    long doEnergyExtraction(TagData aEnergyType, ItemStack aStack, long aSize, long aAmount, Container aDestinationInventory, Level aWorld, int aX, int aY, int aZ, boolean aDoExtract);
    boolean canEnergyExtraction(TagData aEnergyType, ItemStack aStack, long aSize);
    boolean useEnergy(TagData aEnergyType, ItemStack aStack, long aEnergyAmount, LivingEntity aPlayer, Container aInventory, Level aWorld, int aX, int aY, int aZ, boolean aDoUse);
    ItemStack setEnergyStored(TagData aEnergyType, ItemStack aStack, long aAmount);
    long getEnergyStored(TagData aEnergyType, ItemStack aStack);
    long getEnergyCapacity(TagData aEnergyType, ItemStack aStack);
    long getEnergySizeInputMin(TagData aEnergyType, ItemStack aStack);
    long getEnergySizeOutputMin(TagData aEnergyType, ItemStack aStack);
    long getEnergySizeInputRecommended(TagData aEnergyType, ItemStack aStack);
    long getEnergySizeOutputRecommended(TagData aEnergyType, ItemStack aStack);
    long getEnergySizeInputMax(TagData aEnergyType, ItemStack aStack);
    long getEnergySizeOutputMax(TagData aEnergyType, ItemStack aStack);
}
