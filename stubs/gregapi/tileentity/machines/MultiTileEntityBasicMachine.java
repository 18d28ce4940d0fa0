// Stand-in for GT6's MultiTileEntityBasicMachine: a recipe machine with item slots, tanks, port sides and a GUI.
package gregapi.tileentity.machines;

import gregapi.code.TagData;
import gregapi.data.TD;
import gregapi.fluid.FluidTankGT;
import gregapi.gui.ContainerClient;
import gregapi.gui.ContainerCommon;
import gregapi.gui.ContainerCommonBasicMachine;
import gregapi.recipes.Recipe.RecipeMap;
import gregapi.tileentity.base.TileEntityBase09FacingSingle;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * This stub holds only a machine's settings read from NBT and opens its GUI, unlike GT6, whose
 * basic machine runs recipes every tick, using energy and moving items and fluids through its
 * sides.
 */
public class MultiTileEntityBasicMachine extends TileEntityBase09FacingSingle {
    public RecipeMap mRecipes;
    public String mGUITexture;
    public FluidTankGT[] mTanksInput, mTanksOutput;
    public byte mFluidInputs = 63, mFluidOutputs = 63, mItemAutoOutput = 6, mFluidAutoOutput = 6, mEnergyOutput = 6;
    public boolean mDisabledItemOutput, mDisabledFluidOutput;
    public TagData mEnergyTypeAccepted = TD.Energy.EU, mEnergyTypeEmitted;

    @Override public void readFromNBT2(CompoundTag aNBT) {
        super.readFromNBT2(aNBT);
        String tName = aNBT.getStringOr("gt.recipemap", "");
        for (RecipeMap tMap : RecipeMap.RECIPE_MAP_LIST) if (tMap.mNameInternal.equals(tName)) mRecipes = tMap;
        mGUITexture = aNBT.getStringOr("gt.gui", "gregtech:textures/gui/machines/" + tName + ".png");
        long tCapacity = aNBT.getLongOr("gt.tankcapacity", 16000);
        mTanksInput = new FluidTankGT[mRecipes.mInputFluidCount];
        mTanksOutput = new FluidTankGT[mRecipes.mOutputFluidCount];
        for (int i = 0; i < mTanksInput.length; i++) mTanksInput[i] = new FluidTankGT(tCapacity);
        for (int i = 0; i < mTanksOutput.length; i++) mTanksOutput[i] = new FluidTankGT(tCapacity);
        Arrays.fill(mInventory = new ItemStack[mRecipes.mInputItemsCount + mRecipes.mOutputItemsCount + 1 + mTanksInput.length + mTanksOutput.length], ItemStack.EMPTY);
    }

    @Override public ContainerCommon getGUI(int aID, Inventory aInventoryPlayer) {
        return new ContainerCommonBasicMachine(aID, aInventoryPlayer, this);
    }

    @Override public ContainerClient getGUIClient(ContainerCommon aContainer) {
        ContainerClient rGUI = new ContainerClient(aContainer, mGUITexture);
        rGUI.mNEI = mRecipes.mNameNEI;
        return rGUI;
    }

    public void markDirtyGUI() {
        setChanged();
    }
}
