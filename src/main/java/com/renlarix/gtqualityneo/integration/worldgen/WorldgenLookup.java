/*
 * Answers JEI's recipe and usage queries for worldgen pages from a catalog collected lazily. Each
 * isHandled call runs the same search as the matching getRecipesFor call, so one lookup filters
 * the pages twice.
 */
package com.renlarix.gtqualityneo.integration.worldgen;

import java.util.List;

import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public final class WorldgenLookup implements ISimpleRecipeManagerPlugin<WorldgenCatalog.Page> {
    /**
     * Starts empty and is replaced by the collected list; all access goes through the synchronized
     * pages().
     */
    private List<WorldgenCatalog.Page> pages = List.of();

    /**
     * Built on first use. An empty list also means "not built", so an empty catalog is collected
     * again on each call.
     */
    private synchronized List<WorldgenCatalog.Page> pages() {
        // An empty result is not cached, so a catalog collected before any worldgen was registered
        // is collected again next time.
        if (pages.isEmpty()) pages = WorldgenCatalog.collect();
        return pages;
    }

    /**
     * Items are matched through Page.matches with the usage flag. Fluids are matched by identity,
     * the same way for recipes and usages. Other ingredients never match.
     */
    private List<WorldgenCatalog.Page> find(ITypedIngredient<?> ingredient, boolean usage) {
        if (ingredient.getIngredient() instanceof ItemStack stack) {
            WorldgenCatalog.Query query = new WorldgenCatalog.Query(stack);
            // The usage flag picks which stacks are searched: hosts for usages, resources for
            // recipes.
            return pages().stream().filter(page -> page.matches(query, usage)).toList();
        }
        if (ingredient.getIngredient() instanceof FluidStack stack) {
            // Pages without a fluid hold null, so only spring pages can match here.
            return pages().stream().filter(page -> page.fluid == stack.getFluid()).toList();
        }
        return List.of();
    }

    @Override
    public boolean isHandledInput(ITypedIngredient<?> input) {
        return !find(input, true).isEmpty();
    }

    @Override
    public boolean isHandledOutput(ITypedIngredient<?> output) {
        return !find(output, false).isEmpty();
    }

    @Override
    public List<WorldgenCatalog.Page> getRecipesForInput(ITypedIngredient<?> input) {
        return find(input, true);
    }

    @Override
    public List<WorldgenCatalog.Page> getRecipesForOutput(ITypedIngredient<?> output) {
        return find(output, false);
    }

    @Override
    public List<WorldgenCatalog.Page> getAllRecipes() {
        // Returns the full list, collecting it first if needed.
        return pages();
    }
}
