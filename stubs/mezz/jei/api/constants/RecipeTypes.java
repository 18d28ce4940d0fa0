// Stand-in for JEI's RecipeTypes: the recipe types of JEI's vanilla categories.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmokingRecipe;

public final class RecipeTypes {
    public static final IRecipeType<RecipeHolder<CraftingRecipe>> CRAFTING = holder("crafting");
    public static final IRecipeType<RecipeHolder<SmokingRecipe>> SMOKING = holder("smoking");
    public static final IRecipeType<RecipeHolder<BlastingRecipe>> BLASTING = holder("blasting");

    private RecipeTypes() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <R extends Recipe<?>> IRecipeType<RecipeHolder<R>> holder(String path) {
        return (IRecipeType) IRecipeType.create("minecraft", path, RecipeHolder.class);
    }
}
