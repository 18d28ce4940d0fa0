// Stand-in for GT6's JEI lookup of one of its furnace tables (smoking, blasting), shown as vanilla cooking recipes.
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
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public class GT6_JEI_FurnaceRecipes<R extends AbstractCookingRecipe> implements ISimpleRecipeManagerPlugin<RecipeHolder<R>> {
    public interface Factory<R> {
        R make(Recipe.CommonInfo aInfo, AbstractCookingRecipe.CookingBookInfo aBook, Ingredient aInput, ItemStackTemplate aOutput, float aExperience, int aTime);
    }

    private final FurnaceRecipes mRecipes;
    private final String mName;
    private final Factory<R> mFactory;

    public GT6_JEI_FurnaceRecipes(FurnaceRecipes aRecipes, String aName, Factory<R> aFactory) {
        mRecipes = aRecipes;
        mName = aName;
        mFactory = aFactory;
    }

    /** One recipe per input and output pair of the table, as the table answers now; aInput filters by input or output, null keeps all. */
    private List<RecipeHolder<R>> find(ItemStack aStack, boolean aInput) {
        List<RecipeHolder<R>> rRecipes = new ArrayList<>();
        List<ItemStack[]> tPairs = mRecipes.snapshot().recipes();
        for (int i = 0; i < tPairs.size(); i++) {
            ItemStack[] tPair = tPairs.get(i);
            if (aStack != null && !ST.equal(tPair[aInput ? 0 : 1], aStack, true)) continue;
            R tRecipe = mFactory.make(new Recipe.CommonInfo(true), new AbstractCookingRecipe.CookingBookInfo(CookingBookCategory.MISC, ""),
                    Ingredient.of(Stream.of(tPair[0].getItem())), ItemStackTemplate.fromNonEmptyStack(tPair[1]), mRecipes.engineExperience(tPair[1]), 100);
            rRecipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath(MD.GT.mID, mName + "/" + i)), tRecipe));
        }
        return rRecipes;
    }

    private List<RecipeHolder<R>> find(ITypedIngredient<?> aIngredient, boolean aInput) {
        return aIngredient.getIngredient() instanceof ItemStack tStack ? find(tStack, aInput) : List.of();
    }

    @Override public boolean isHandledInput(ITypedIngredient<?> aInput) { return !find(aInput, true).isEmpty(); }
    @Override public boolean isHandledOutput(ITypedIngredient<?> aOutput) { return !find(aOutput, false).isEmpty(); }
    @Override public List<RecipeHolder<R>> getRecipesForInput(ITypedIngredient<?> aInput) { return find(aInput, true); }
    @Override public List<RecipeHolder<R>> getRecipesForOutput(ITypedIngredient<?> aOutput) { return find(aOutput, false); }
    @Override public List<RecipeHolder<R>> getAllRecipes() { return find((ItemStack) null, true); }
}
