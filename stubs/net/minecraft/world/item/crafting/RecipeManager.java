// Stand-in for Minecraft's RecipeManager: the loaded recipes by id, and the finalized list handed to recipe viewers.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;

public class RecipeManager {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> recipes = new LinkedHashMap<>();
    private List<RecipeHolder<?>> finalized = List.of();

    public void replaceRecipes(Collection<RecipeHolder<?>> holders) {
        recipes.clear();
        holders.forEach(holder -> recipes.put(holder.id(), holder));
    }

    /** Rebuilds the finalized recipe list from the loaded recipes. */
    public void finalizeRecipeLoading(FeatureFlagSet features) { finalized = List.copyOf(recipes.values()); }
    /**
     * Stays empty until finalizeRecipeLoading runs, which ignores its feature flags, while
     * Minecraft returns the loaded recipes and drops those needing disabled features.
     */
    public Collection<RecipeHolder<?>> getRecipes() { return finalized; }
}
