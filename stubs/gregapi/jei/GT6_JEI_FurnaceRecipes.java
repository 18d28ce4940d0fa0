// Stand-in for GT6's JEI lookup of its smoking or blasting table, shown as vanilla cooking recipes.
package gregapi.jei;

import gregapi.data.MD;
import gregapi.recipes.FurnaceRecipes;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.AbstractCookingRecipe.CookingBookInfo;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe.CommonInfo;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmokingRecipe;

public class GT6_JEI_FurnaceRecipes<R extends AbstractCookingRecipe> implements ISimpleRecipeManagerPlugin<RecipeHolder<R>> {
    private final boolean mSmoking;

    public GT6_JEI_FurnaceRecipes(boolean aSmoking) {
        mSmoking = aSmoking;
    }

    /** A recipe for each input and output pair the table holds now; with a stack, only those taking (aInput) or making it. */
    @SuppressWarnings("unchecked")
    private List<RecipeHolder<R>> find(Object aStack, boolean aInput) {
        FurnaceRecipes tTable = mSmoking ? FurnaceRecipes.smoking() : FurnaceRecipes.blasting();
        List<ItemStack[]> tPairs = tTable.snapshot().recipes();
        List<RecipeHolder<R>> rRecipes = new ArrayList<>();
        for (int i = 0; i < tPairs.size(); i++) {
            ItemStack[] tPair = tPairs.get(i);
            if (aStack != null && !(aStack instanceof ItemStack tStack && ST.equal(tPair[aInput ? 0 : 1], tStack, true))) continue;
            CommonInfo tInfo = new CommonInfo(true);
            CookingBookInfo tBook = new CookingBookInfo(CookingBookCategory.MISC, "");
            Ingredient tInput = Ingredient.of(Stream.of(tPair[0].getItem()));
            ItemStackTemplate tOutput = ItemStackTemplate.fromNonEmptyStack(tPair[1]);
            float tXP = tTable.engineExperience(tPair[1]);
            AbstractCookingRecipe tRecipe = mSmoking ? new SmokingRecipe(tInfo, tBook, tInput, tOutput, tXP, 100) : new BlastingRecipe(tInfo, tBook, tInput, tOutput, tXP, 100);
            rRecipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath(MD.GT.mID, (mSmoking ? "smoking/" : "blasting/") + i)), (R) tRecipe));
        }
        return rRecipes;
    }

    @Override public boolean isHandledInput(ITypedIngredient<?> aInput) { return !getRecipesForInput(aInput).isEmpty(); }
    @Override public boolean isHandledOutput(ITypedIngredient<?> aOutput) { return !getRecipesForOutput(aOutput).isEmpty(); }
    @Override public List<RecipeHolder<R>> getRecipesForInput(ITypedIngredient<?> aInput) { return find(aInput.getIngredient(), true); }
    @Override public List<RecipeHolder<R>> getRecipesForOutput(ITypedIngredient<?> aOutput) { return find(aOutput.getIngredient(), false); }
    @Override public List<RecipeHolder<R>> getAllRecipes() { return find(null, true); }
}
