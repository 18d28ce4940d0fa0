/*
 * Supplies the multiblock pages to JEI as a recipe manager plugin, building them lazily from the
 * current client level. A controller item finds its page both as output and as input, while a part
 * item finds the pages that use it only as input.
 */
package com.renlarix.gtqualityneo.integration.multiblock;

import java.util.List;

import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public final class MultiblockLookup implements ISimpleRecipeManagerPlugin<MultiblockCatalog.Page> {
    private List<MultiblockCatalog.Page> pages = List.of();
    private RegistryAccess registries;

    /**
     * Pages are rebuilt only when the level's RegistryAccess is a different object from the cached
     * one, such as after joining another world; with no level the cache is left untouched and an
     * empty list is returned.
     */
    private List<MultiblockCatalog.Page> pages() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return List.of();
        if (registries != level.registryAccess()) {
            registries = level.registryAccess();
            pages = MultiblockCatalog.collect(registries);
        }
        return pages;
    }

    private List<MultiblockCatalog.Page> find(ITypedIngredient<?> ingredient, boolean usage) {
        // Only item stacks match, compared by item and components; any other ingredient gives an
        // empty list.
        if (ingredient.getIngredient() instanceof ItemStack stack) {
            return pages().stream().filter(page -> ItemStack.isSameItemSameComponents(stack, page.controllerStack()) ||
                                           usage &&
                                           page.ingredients.stream().anyMatch(part -> ItemStack.isSameItemSameComponents(stack, part)))
                    .toList();
        }
        return List.of();
    }

    @Override
    public boolean isHandledInput(
            ITypedIngredient<?> input) {
        // Runs the full search on each call, so this check and getRecipesForInput both scan every
        // page.
        return !find(input, true).isEmpty();
    }

    @Override
    public boolean isHandledOutput(
            ITypedIngredient<?> output) {
        return !find(output, false).isEmpty();
    }

    @Override
    public List<MultiblockCatalog.Page> getRecipesForInput(
            ITypedIngredient<?> input) {
        return find(input, true);
    }

    @Override
    public List<MultiblockCatalog.Page> getRecipesForOutput(
            ITypedIngredient<?> output) {
        return find(output, false);
    }

    @Override
    public List<MultiblockCatalog.Page> getAllRecipes() {
        return pages();
    }
}
