// Stand-in for GT6's JEI lookup of its crafting recipes, shown as vanilla crafting recipes.
package gregapi.jei;

import gregapi.data.MD;
import gregapi.oredict.OreDictMaterial;
import gregapi.recipes.AdvancedCraftingXToY;
import gregapi.recipes.GT6CraftingDisplay;
import gregapi.recipes.ICraftingRecipeGT;
import gregapi.recipes.ShapedOreRecipe;
import gregapi.recipes.ShapelessOreRecipe;
import gregapi.util.CR;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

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
        return (aRecipe instanceof ShapedOreRecipe || aRecipe instanceof ShapelessOreRecipe) && ST.valid(aRecipe.getRecipeOutput()) || aRecipe instanceof AdvancedCraftingXToY;
    }

    /** The vanilla recipes standing for a showable recipe, an advanced one shapeless per material; aGroup numbers the source recipe. */
    @SuppressWarnings("unchecked")
    public static List<Adapter> adapters(ICraftingRecipeGT aRecipe, int aGroup) {
        if (aRecipe instanceof AdvancedCraftingXToY tAdvanced) {
            List<Adapter> rAdapters = new ArrayList<>();
            for (OreDictMaterial tMaterial : OreDictMaterial.MATERIAL_MAP.values()) {
                ItemStack tInput = tAdvanced.mInput.mat(tMaterial, 1), tOutput = tAdvanced.mOutput.mat(tMaterial, tAdvanced.mOutputCount);
                if (ST.valid(tInput) && ST.valid(tOutput)) rAdapters.add(adapter(new GT6CraftingDisplay(true, 0, 0, Collections.nCopies(tAdvanced.mInputCount, List.of(tInput)), tOutput), aGroup + "/" + tMaterial.mNameInternal.toLowerCase(Locale.ROOT)));
            }
            return rAdapters;
        }
        ShapedOreRecipe tShaped = aRecipe instanceof ShapedOreRecipe tRecipe ? tRecipe : null;
        Object[] tCells = tShaped != null ? tShaped.getInput() : ((ShapelessOreRecipe) aRecipe).getInput().toArray();
        List<List<ItemStack>> tSlots = Arrays.stream(tCells).map(tCell -> tCell == null ? List.<ItemStack>of() : (List<ItemStack>) tCell).toList();
        ItemStack tOutput = aRecipe.getRecipeOutput();
        return List.of(adapter(new GT6CraftingDisplay(tShaped == null, tShaped == null ? 0 : tShaped.getWidth(), tShaped == null ? 0 : tShaped.getHeight(), tSlots, tOutput), String.valueOf(aGroup)));
    }

    private static Adapter adapter(GT6CraftingDisplay aDisplay, String aName) {
        RecipeHolder<CraftingRecipe> tHolder = new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath(MD.GT.mID, "crafting/" + aName)), aDisplay);
        return new Adapter(tHolder, aDisplay.slots().stream().flatMap(List::stream).toList(), aDisplay.output());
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
