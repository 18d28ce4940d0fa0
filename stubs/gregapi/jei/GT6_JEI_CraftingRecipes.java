// Stand-in for GT6's JEI lookup of its crafting recipes, shown as vanilla crafting recipes.
package gregapi.jei;

import gregapi.data.MD;
import gregapi.recipes.GT6CraftingDisplay;
import gregapi.recipes.ICraftingRecipeGT;
import gregapi.recipes.ShapedOreRecipe;
import gregapi.recipes.ShapelessOreRecipe;
import gregapi.util.CR;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public class GT6_JEI_CraftingRecipes implements ISimpleRecipeManagerPlugin<RecipeHolder<CraftingRecipe>> {
    /** A GT recipe as a vanilla one, with its input choices flattened and its output. */
    public record Adapter(RecipeHolder<CraftingRecipe> holder, List<ItemStack> inputs, ItemStack output) {}

    public static boolean showable(ICraftingRecipeGT aRecipe) {
        return (aRecipe instanceof ShapedOreRecipe || aRecipe instanceof ShapelessOreRecipe) && ST.valid(aRecipe.getRecipeOutput());
    }

    /** The vanilla recipes standing for a showable recipe; aGroup numbers the source recipe. */
    @SuppressWarnings("unchecked")
    public static List<Adapter> adapters(ICraftingRecipeGT aRecipe, int aGroup) {
        ShapedOreRecipe tShaped = aRecipe instanceof ShapedOreRecipe tRecipe ? tRecipe : null;
        Object[] tCells = tShaped != null ? tShaped.getInput() : ((ShapelessOreRecipe) aRecipe).getInput().toArray();
        List<List<ItemStack>> tSlots = Arrays.stream(tCells).map(tCell -> tCell == null ? List.<ItemStack>of() : (List<ItemStack>) tCell).toList();
        ItemStack tOutput = aRecipe.getRecipeOutput();
        GT6CraftingDisplay tDisplay = new GT6CraftingDisplay(tShaped == null, tShaped == null ? 0 : tShaped.getWidth(), tShaped == null ? 0 : tShaped.getHeight(), tSlots, tOutput);
        RecipeHolder<CraftingRecipe> tHolder = new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath(MD.GT.mID, "crafting/" + aGroup)), tDisplay);
        return List.of(new Adapter(tHolder, tSlots.stream().flatMap(List::stream).toList(), tOutput));
    }

    private static List<Adapter> all() {
        List<Adapter> rAdapters = new ArrayList<>();
        int tGroup = 0;
        for (ICraftingRecipeGT tRecipe : CR.list()) if (showable(tRecipe)) rAdapters.addAll(adapters(tRecipe, tGroup++));
        return rAdapters;
    }

    private static List<RecipeHolder<CraftingRecipe>> find(ITypedIngredient<?> aIngredient, boolean aInput) {
        if (!(aIngredient.getIngredient() instanceof ItemStack tStack)) return List.of();
        return all().stream().filter(a -> aInput ? a.inputs().stream().anyMatch(s -> ST.equal(s, tStack, true)) : ST.equal(a.output(), tStack, true)).map(Adapter::holder).toList();
    }

    @Override public boolean isHandledInput(ITypedIngredient<?> aInput) { return !find(aInput, true).isEmpty(); }
    @Override public boolean isHandledOutput(ITypedIngredient<?> aOutput) { return !find(aOutput, false).isEmpty(); }
    @Override public List<RecipeHolder<CraftingRecipe>> getRecipesForInput(ITypedIngredient<?> aInput) { return find(aInput, true); }
    @Override public List<RecipeHolder<CraftingRecipe>> getRecipesForOutput(ITypedIngredient<?> aOutput) { return find(aOutput, false); }
    @Override public List<RecipeHolder<CraftingRecipe>> getAllRecipes() { return all().stream().map(Adapter::holder).toList(); }
}
