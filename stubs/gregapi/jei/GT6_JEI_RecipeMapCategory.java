// Stand-in for GT6's own JEI category of one recipe map: inputs on the left, outputs on the right.
package gregapi.jei;

import gregapi.recipes.Recipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public class GT6_JEI_RecipeMapCategory implements IRecipeCategory<Recipe> {
    private final Recipe.RecipeMap mMap;
    private final IRecipeType<Recipe> mType;
    private final IDrawable mIcon;

    public GT6_JEI_RecipeMapCategory(Recipe.RecipeMap aMap, IRecipeType<Recipe> aType, IGuiHelper aHelper) {
        mMap = aMap;
        mType = aType;
        mIcon = aMap.mRecipeMachineList.isEmpty() ? aHelper.createBlankDrawable(16, 16) : aHelper.createDrawableItemStack(aMap.mRecipeMachineList.getFirst());
    }

    @Override public IRecipeType<Recipe> getRecipeType() { return mType; }
    @Override public Component getTitle() { return Component.literal(mMap.mNameLocal); }
    @Override public IDrawable getIcon() { return mIcon; }
    @Override public int getWidth() { return 176; }
    @Override public int getHeight() { return 82; }

    /** Items in rows of three from the left edge, outputs from x 98, fluids in the row below. */
    @Override
    public void setRecipe(IRecipeLayoutBuilder aBuilder, Recipe aRecipe, IFocusGroup aFocuses) {
        for (int i = 0; i < mMap.mInputItemsCount; i++) {
            ItemStack tStack = aRecipe.getRepresentativeInput(i);
            if (tStack != null) aBuilder.addSlot(RecipeIngredientRole.INPUT, 8 + 18 * (i % 3), 8 + 18 * (i / 3)).add(tStack);
        }
        for (int i = 0; i < mMap.mOutputItemsCount; i++) {
            ItemStack tStack = aRecipe.getOutput(i);
            if (tStack != null) aBuilder.addSlot(RecipeIngredientRole.OUTPUT, 98 + 18 * (i % 3), 8 + 18 * (i / 3)).add(tStack);
        }
        fluids(aBuilder, RecipeIngredientRole.INPUT, aRecipe.mFluidInputs, 8);
        fluids(aBuilder, RecipeIngredientRole.OUTPUT, aRecipe.mFluidOutputs, 98);
    }

    private static void fluids(IRecipeLayoutBuilder aBuilder, RecipeIngredientRole aRole, FluidStack[] aFluids, int aX) {
        for (int i = 0; i < aFluids.length; i++) {
            if (aFluids[i] != null && !aFluids[i].isEmpty()) aBuilder.addSlot(aRole, aX + 18 * i, 62).add(NeoForgeTypes.FLUID_STACK, aFluids[i].copy());
        }
    }
}
