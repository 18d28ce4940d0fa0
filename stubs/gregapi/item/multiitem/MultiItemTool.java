// Stand-in for GT6's MultiItemTool: one item whose meta picks the tool kind, with damage and energy in the stack's GT data.
package gregapi.item.multiitem;

import gregapi.code.ItemNBT;
import gregapi.code.TagData;
import gregapi.data.TD;
import gregapi.item.IItemEnergy;
import gregapi.item.IItemGTContainerTool;
import gregapi.item.multiitem.tools.IToolStats;
import gregapi.util.ST;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class MultiItemTool extends Item implements IItemGTContainerTool {
    public final Map<Integer, IToolStats> mToolStats = new HashMap<>();
    public final Map<Integer, IItemEnergy> mElectricStats = new HashMap<>();
    /** English names by tool id (the even meta; odd metas share it). */
    public final Map<Integer, String> mNames = new HashMap<>();

    public MultiItemTool(Properties aProperties) {
        super(aProperties);
    }

    public void addTool(int aID, String aEnglish, IToolStats aStats, IItemEnergy aEnergy) {
        // Stats are stored only under aID, while getToolStats and useEnergy look up the full meta,
        // so an odd meta finds none; GT6 registers the tool stats under aID and aID + 1.
        mNames.put(aID, aEnglish);
        mToolStats.put(aID, aStats);
        mElectricStats.put(aID, aEnergy);
    }

    @Override
    public Component getName(ItemStack aStack) {
        int tID = ST.meta_(aStack) & ~1;
        return Component.translatableWithFallback(getDescriptionId() + "." + tID, mNames.get(tID));
    }

    /** Each mined block costs the tool's damage per block times the block's hardness, in energy. */
    @Override
    public boolean mineBlock(ItemStack aStack, Level aLevel, BlockState aState, BlockPos aPos, LivingEntity aPlayer) {
        // Only energy is charged here, and a tool with no energy stats fails; GT6 tools also lose
        // durability for each block broken.
        IToolStats tStats = getToolStats(aStack);
        return tStats != null && useEnergy(TD.Energy.EU, aStack, (long) Math.ceil(tStats.getToolDamagePerBlockBreak() * aState.getDestroySpeed(aLevel, aPos)), aPlayer, null, aLevel, aPos.getX(), aPos.getY(), aPos.getZ(), true);
    }

    public IToolStats getToolStats(ItemStack aStack) {
        return mToolStats.get((int) ST.meta_(aStack));
    }

    public float getDigSpeed(ItemStack aStack, Block aBlock, int aMeta) {
        IToolStats tStats = getToolStats(aStack);
        return tStats != null && tStats.isMinableBlock(aBlock, aMeta) ? tStats.getSpeedMultiplier() : 0;
    }

    public boolean useEnergy(TagData aType, ItemStack aStack, long aAmount, LivingEntity aPlayer, Container aInventory, Level aWorld, int aX, int aY, int aZ, boolean aDoUse) {
        IItemEnergy tEnergy = mElectricStats.get((int) ST.meta_(aStack));
        return tEnergy != null && tEnergy.useEnergy(aType, aStack, aAmount, aPlayer, aInventory, aWorld, aX, aY, aZ, aDoUse);
    }

    private static CompoundTag stats(ItemStack aStack) {
        CompoundTag tNBT = ItemNBT.get(aStack);
        return tNBT == null ? new CompoundTag() : tNBT.getCompoundOrEmpty("GT.ToolStats");
    }

    public static long getToolDamage(ItemStack aStack) {
        return stats(aStack).getLongOr("Damage", 0);
    }

    public static long getToolMaxDamage(ItemStack aStack) {
        return stats(aStack).getLongOr("MaxDamage", 0);
    }
}
