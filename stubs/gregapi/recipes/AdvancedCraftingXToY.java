// Stand-in for GT6's AdvancedCraftingXToY: X items of one prefix and material craft into Y of another prefix, for any material.
package gregapi.recipes;

import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.util.OM;
import gregapi.util.ST;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public class AdvancedCraftingXToY implements ICraftingRecipeGT {
    public final OreDictPrefix mInput, mOutput;
    public final int mInputCount, mOutputCount;

    public AdvancedCraftingXToY(OreDictPrefix aInput, int aInputCount, OreDictPrefix aOutput, int aOutputCount) {
        mInput = aInput;
        mInputCount = aInputCount;
        mOutput = aOutput;
        mOutputCount = aOutputCount;
    }

    public boolean hasOutputFor(OreDictMaterial aMaterial) {
        return ST.valid(mOutput.mat(aMaterial, mOutputCount));
    }

    /** The common material of the grid's items if there are exactly mInputCount of them, all of the input prefix; else null. */
    private OreDictMaterial material(CraftingInput aGrid) {
        OreDictMaterial rMaterial = null;
        int tCount = 0;
        for (int i = 0; i < aGrid.size(); i++) {
            ItemStack tStack = aGrid.getItem(i);
            if (tStack.isEmpty()) continue;
            OreDictItemData tData = OM.data_(tStack);
            if (tData == null || tData.mPrefix != mInput || (rMaterial != null && rMaterial != tData.mMaterial.mMaterial)) return null;
            rMaterial = tData.mMaterial.mMaterial;
            tCount++;
        }
        return tCount == mInputCount ? rMaterial : null;
    }

    @Override
    public boolean matches(CraftingInput aGrid) {
        OreDictMaterial tMaterial = material(aGrid);
        return tMaterial != null && hasOutputFor(tMaterial);
    }

    @Override
    public ItemStack getCraftingResult(CraftingInput aGrid) {
        OreDictMaterial tMaterial = material(aGrid);
        return tMaterial == null ? ItemStack.EMPTY : mOutput.mat(tMaterial, mOutputCount);
    }

    @Override
    public ItemStack getRecipeOutput() {
        return ItemStack.EMPTY;
    }
}
