/*
 * Builds the crafting-table list for JEI from CR.list, keeping recipes that
 * GT6_JEI_CraftingRecipes marks showable and adapted forms whose output is visible. Adapted forms
 * with any hidden input go through VisibleCraftingRecipe.filter, which trims hidden choices or
 * drops the recipe.
 */
package com.renlarix.gtqualityneo.integration.jei.crafting;

import com.renlarix.gtqualityneo.integration.RecipeMaterialVisibility;

import gregapi.jei.GT6_JEI_CraftingRecipes;
import gregapi.recipes.ICraftingRecipeGT;
import gregapi.util.CR;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class MergedCraftingRecipes {
	private MergedCraftingRecipes() {
	}

	public static void register(IRecipeRegistration registration) {
		registration.addRecipes(RecipeTypes.CRAFTING, prepare(CR.list()));
	}

	static List<RecipeHolder<CraftingRecipe>> prepare(List<ICraftingRecipeGT> recipes) {
		var visible = new ArrayList<RecipeHolder<CraftingRecipe>>();
		// Counts showable recipes only. Every adapted form of one source recipe gets the same
		// number.
		int group = 0;
		for (var recipe : recipes) {
			if (!GT6_JEI_CraftingRecipes.showable(recipe)) { continue; }
			for (var adapted : GT6_JEI_CraftingRecipes.adapters(recipe, group)) {
				if (RecipeMaterialVisibility.hidden(adapted.output())) { continue; }
				var source = adapted.inputs().stream().anyMatch(RecipeMaterialVisibility::hidden)
						? VisibleCraftingRecipe.filter(adapted.holder())
						: adapted.holder();
				// filter returns null when the output or a whole slot is hidden.
				if (source != null) { visible.add(source); }
			}
			group++;
		}
		// The result is an unmodifiable copy.
		return List.copyOf(visible);
	}
}
