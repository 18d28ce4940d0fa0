// Stand-in for GT6's RecipeMapHandlerPrefix: makes one recipe per material, from one prefix into another.
package gregapi.recipes.handlers;

import gregapi.GT_API;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.recipes.IRecipeMapHandler;
import gregapi.recipes.Recipe;
import gregapi.util.ST;

import net.minecraft.world.item.ItemStack;

public class RecipeMapHandlerPrefix implements IRecipeMapHandler {
    protected final OreDictPrefix mInput, mOutput;
    protected final long mInputAmount, mOutputAmount, mDuration, mEUt;
    private boolean mDone;

    public RecipeMapHandlerPrefix(OreDictPrefix aInput, long aInputAmount, OreDictPrefix aOutput, long aOutputAmount, long aDuration, long aEUt) {
        mInput = aInput;
        mInputAmount = aInputAmount;
        mOutput = aOutput;
        mOutputAmount = aOutputAmount;
        mDuration = aDuration;
        mEUt = aEUt;
    }

    @Override
    public boolean addAllRecipes(Recipe.RecipeMap aMap) {
        if (mDone) return false;
        mDone = true;
        return addAllRecipesInternal(aMap);
    }

    /** Adds the recipe of every material that has both stacks and is enabled in GT's recipe config. */
    public boolean addAllRecipesInternal(Recipe.RecipeMap aMap) {
        boolean rAdded = false;
        for (OreDictMaterial tMaterial : OreDictMaterial.MATERIAL_ARRAY) {
            if (tMaterial == null) continue;
            ItemStack tInput = mInput.mat(tMaterial, mInputAmount), tOutput = mOutput.mat(tMaterial, mOutputAmount);
            if (ST.invalid(tInput) || ST.invalid(tOutput) || !GT_API.RECIPES.get(aMap.mNameInternal + "." + mInput.mNameInternal + tMaterial.mNameInternal, true)) continue;
            rAdded |= aMap.addRecipe(new Recipe(false, false, new ItemStack[] {tInput}, new ItemStack[] {tOutput}, null, null, null, null, mDuration, mEUt, 0)) != null;
        }
        return rAdded;
    }

    @Override
    public boolean isDone() {
        return mDone;
    }
}
