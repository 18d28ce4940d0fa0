/*
 * Fills a GT6 recipe map's pending recipes and returns the ones JEI should show. Under the map's
 * lock, and inside a config batch and a registration filter, it runs each handler once and removes
 * finished handlers. For crushing handlers it also adds recipes for materials with targeted
 * crushing. It then reads the map's recipe list, keeps visible recipes and groups them when the
 * mode asks.
 */
package com.renlarix.gtqualityneo.integration.jei.machine;

import com.renlarix.gtqualityneo.integration.RecipeMaterialVisibility;

import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictMaterial;
import gregapi.recipes.Recipe;
import gregapi.recipes.handlers.RecipeMapHandlerCrushing;
import gregapi.recipes.handlers.RecipeMapHandlerPrefix;
import gregapi.recipes.handlers.RecipeMapHandlerPrefixShredding;
import gregapi.util.OM;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.List;

public final class MachineRecipePreparation {
	private MachineRecipePreparation() {
	}

	public static List<Recipe> prepare(Recipe.RecipeMap map, RecipeVariants.Mode mode) throws ReflectiveOperationException {
		synchronized (map) {
			List<Recipe> recipes;
			// Both scopes close before filtering starts, even when a handler throws.
			try (var saves = RecipeConfigBatch.begin(); var checks = RecipeRegistrationFilter.begin(map)) {
				// Iterates a copy because finished handlers are removed from the map's list inside
				// the loop.
				for (var handler : new ArrayList<>(map.mRecipeMapHandlers)) {
					// && binds tighter than ||, so the shredder uses the internal path only with a
					// shredding prefix handler, while mortar, compressor and cutter use it with
					// any prefix handler.
					if (handler instanceof RecipeMapHandlerPrefix prefix && (map == RM.Mortar || map == RM.Compressor
							|| map == RM.Cutter || map == RM.Shredder && prefix instanceof RecipeMapHandlerPrefixShredding)) {
						prefix.addAllRecipesInternal(map);
					} else {
						handler.addAllRecipes(map);
					}
					if (handler instanceof RecipeMapHandlerCrushing crushing) {
						for (var material : OreDictMaterial.MATERIAL_ARRAY) {
							if (material == null || material.mTargetedCrushing.isEmpty()) { continue; }
							var crushed = OP.crushed.mat(material, 1);
							// Falls back from crushed to dust to gem; a material with none of
							// these gets no recipe.
							if (!ST.valid(crushed)) { crushed = OP.dust.mat(material, 1); }
							if (!ST.valid(crushed)) { crushed = OP.gem.mat(material, 1); }
							if (ST.valid(crushed)) { crushing.addRecipesProducing(map, true, crushed, OM.data_(crushed)); }
						}
					}
					if (handler.isDone()) { map.mRecipeMapHandlers.remove(handler); }
				}
				// Use the map's own NEI list only when its class overrides getNEIAllRecipes
				recipes = map.getClass().getMethod("getNEIAllRecipes").getDeclaringClass() != Recipe.RecipeMap.class
						? map.getNEIAllRecipes() : new ArrayList<>(map.mRecipeList);
			}
			var visible = recipes.stream().filter(RecipeMaterialVisibility::visible).toList();
			// Grouping happens only when the mode asks for any variant grouping.
			return mode.any() ? RecipeVariants.group(visible, mode) : visible;
		}
	}
}
