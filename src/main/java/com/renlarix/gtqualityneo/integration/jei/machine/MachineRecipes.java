/*
 * Creates one JEI recipe type per JEI-allowed recipe map and carries those types through JEI's
 * registration phases. `registerCategories` rebuilds the tables, so it must run before
 * `registerRecipes`, `registerAdvanced` and `registerCatalysts`, which all walk the same `types`
 * map. `fluids` holds one lookup per map: it is filled as recipes register and then handed to JEI
 * as a recipe manager plugin. The instance that last registered categories is kept statically, so
 * that `show` can open a category by display name once the runtime is set. A failure in any phase
 * is logged for that map alone, and the other maps continue.
 */
package com.renlarix.gtqualityneo.integration.jei.machine;

import com.mojang.logging.LogUtils;
import com.renlarix.gtqualityneo.GTQualityNeo;

import gregapi.data.MD;
import gregapi.recipes.Recipe;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IAdvancedRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/**
 * Maps every JEI-enabled recipe map to its own JEI recipe type and category.
 *
 * A map whose display name is already taken falls back to its internal name for the type id.
 */
public final class MachineRecipes {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Set by `registerCategories` and read only by the static `show`.
     */
    private static MachineRecipes active;

    /**
     * A `LinkedHashMap`, so every phase walks the maps in the order of the source list.
     */
    private final Map<Recipe.RecipeMap, IRecipeType<Recipe>> types = new LinkedHashMap<>();
    /**
     * Holds only the first map under each display name. A map that falls back to its internal name
     * is left out.
     */
    private final Map<String, IRecipeType<Recipe>> names = new LinkedHashMap<>();
    /**
     * Filled by `registerRecipes`, then registered as a plugin by `registerAdvanced`.
     */
    private final Map<Recipe.RecipeMap, MachineFluidLookup> fluids = new LinkedHashMap<>();
    /**
     * Stays null until JEI supplies it, and `show` returns false until then.
     */
    private IJeiRuntime runtime;

    /** Rebuilds the recipe types from the given map list, skipping maps not allowed in JEI. */
    void rebuild(Collection<Recipe.RecipeMap> maps) {
        types.clear();
        names.clear();
        fluids.clear();
        for (Recipe.RecipeMap map : maps) {
            if (!map.mNEIAllowed) {
                continue;
            }
            // If two maps share a display name, the first one's type id uses that name and the
            // second's uses its internal name, so the ids stay distinct.
            boolean taken = names.containsKey(map.mNameNEI);
            IRecipeType<Recipe> type = IRecipeType.create(
                    MD.GT.mID, taken ? map.mNameInternal : map.mNameNEI, Recipe.class);
            types.put(map, type);
            fluids.put(map, new MachineFluidLookup());
            if (!taken) {
                names.put(map.mNameNEI, type);
            }
        }
    }

    public void registerCategories(IRecipeCategoryRegistration registration) {
        rebuild(Recipe.RecipeMap.RECIPE_MAP_LIST);
        active = this;
        IGuiHelper helper = registration.getJeiHelpers().getGuiHelper();
        // An explicit iterator lets a failing entry be removed during the loop without a
        // `ConcurrentModificationException`.
        for (Iterator<Map.Entry<Recipe.RecipeMap, IRecipeType<Recipe>>> iterator = types.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Recipe.RecipeMap, IRecipeType<Recipe>> entry = iterator.next();
            try {
                // One bad map must not take the rest of the JEI category registration with it.
                registration.addRecipeCategories(new IRecipeCategory[]{new MachineRecipeCategory(entry.getKey(), entry.getValue(), helper)});
            } catch (RuntimeException e) {
                LOGGER.error("Skipping JEI category for RecipeMap '{}'", entry.getKey().mNameInternal, e);
                // No category, no recipes or catalysts for this type.
                names.values().remove(entry.getValue());
                iterator.remove();
            }
        }
    }

    public void registerRecipes(IRecipeRegistration registration) {
        // The variant mode is read from config once and used for every map.
        RecipeVariants.Mode mode = new RecipeVariants.Mode(
                GTQualityNeo.JEI_FLUID_VARIANTS.get(), GTQualityNeo.JEI_OREDICT_VARIANTS.get());
        types.forEach((map, type) -> {
            try {
                // Indexing runs after `addRecipes`, so if either step throws, this map's fluid
                // lookup stays empty. `Exception` is caught, which covers checked failures too.
                List<Recipe> recipes = MachineRecipePreparation.prepare(map, mode);
                registration.addRecipes(type, recipes);
                fluids.get(map).index(recipes);
            } catch (Exception e) {
                LOGGER.error("Skipping JEI recipes for RecipeMap '{}'", map.mNameInternal, e);
            }
        });
    }

    public void registerAdvanced(IAdvancedRegistration registration) {
        // Every surviving type gets its lookup, including maps whose recipe step failed.
        types.forEach((map, type) -> registration.addSimpleRecipeManagerPlugin(type, fluids.get(map)));
    }

    public void registerCatalysts(IRecipeCatalystRegistration registration) {
        types.forEach((map, type) -> {
            try {
                // A map with no machines gets no catalyst.
                if (!map.mRecipeMachineList.isEmpty()) {
                    registration.addCraftingStation(type, map.mRecipeMachineList.toArray(ItemStack[]::new));
                }
            } catch (RuntimeException e) {
                LOGGER.error("Skipping JEI catalysts for RecipeMap '{}'", map.mNameInternal, e);
            }
        });
    }

    public void runtime(IJeiRuntime runtime) {
        this.runtime = runtime;
    }

    /** Opens the recipe category registered under the given display name; false if it cannot be shown. */
    public static boolean show(String name) {
        MachineRecipes registry = active;
        // Returns false before categories are registered, before the runtime is set, or for a null
        // name.
        if (registry == null || registry.runtime == null || name == null) {
            return false;
        }
        // The lookup is by display name only, so a map registered under its internal name cannot
        // be opened here.
        IRecipeType<Recipe> type = registry.names.get(name);
        if (type == null) {
            return false;
        }
        registry.runtime.getRecipesGui().showTypes(List.of(type));
        return true;
    }
}
