// Stand-in for GT6's RecipeMapHandlerCrushing: ore crushing recipes with the material's targeted by-products.
package gregapi.recipes.handlers;

import gregapi.data.OP;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictMaterialStack;
import gregapi.recipes.IRecipeMapHandler;
import gregapi.recipes.Recipe;
import gregapi.util.OM;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class RecipeMapHandlerCrushing implements IRecipeMapHandler {
    private boolean mDone;

    @Override
    public boolean addAllRecipes(Recipe.RecipeMap aMap) {
        if (mDone) return false;
        mDone = true;
        boolean rAdded = false;
        for (OreDictMaterial tMaterial : OreDictMaterial.MATERIAL_ARRAY) {
            ItemStack tCrushed = tMaterial == null ? null : OP.crushed.mat(tMaterial, 1);
            if (ST.valid(tCrushed)) rAdded |= addRecipesProducing(aMap, false, tCrushed, OM.data_(tCrushed));
        }
        return rAdded;
    }

    /** Adds the crushing of the ore that yields aOutput (plus the material's targets); an NEI recipe is only shown. */
    public boolean addRecipesProducing(Recipe.RecipeMap aMap, boolean aNEI, ItemStack aOutput, OreDictItemData aData) {
        if (aData == null || !aData.validData()) return false;
        OreDictMaterial tMaterial = aData.mMaterial.mMaterial;
        ItemStack tOre = OP.ore.mat(tMaterial, 1);
        if (ST.invalid(tOre)) return false;
        List<ItemStack> tOutputs = new ArrayList<>(List.of(aOutput));
        for (OreDictMaterialStack tTarget : tMaterial.mTargetedCrushing) {
            ItemStack tDust = OP.dust.mat(tTarget.mMaterial, tTarget.mAmount);
            if (ST.valid(tDust)) tOutputs.add(tDust);
        }
        return aMap.addRecipe(new Recipe(aNEI, false, new ItemStack[] {tOre}, tOutputs.toArray(ItemStack[]::new), null, null, null, null, 128, 16, 0)) != null;
    }

    @Override
    public boolean isDone() {
        return mDone;
    }
}
