/*
 * Answers JEI lookups by fluid for machine recipes. index builds two maps from each fluid: to the
 * recipes taking it as input, across every variant option of each fluid slot, and to those
 * producing it. Queries arrive as ItemFluidDisplay item stacks whose meta is turned back into a
 * fluid; any other ingredient finds nothing. getAllRecipes is empty, so this plugin adds lookups
 * without listing recipes of its own. index must run before any lookup.
 */
package com.renlarix.gtqualityneo.integration.jei.machine;

import gregapi.data.FL;
import gregapi.item.ItemFluidDisplay;
import gregapi.recipes.Recipe;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

final class MachineFluidLookup implements ISimpleRecipeManagerPlugin<Recipe> {
	/**
	 * Keyed by Fluid instance identity; amounts play no part in lookups.
	 */
	private final Map<Fluid, List<Recipe>> inputs = new IdentityHashMap<>();
	private final Map<Fluid, List<Recipe>> outputs = new IdentityHashMap<>();

	void index(List<Recipe> recipes) {
		// Clearing first makes each index call a full replacement.
		inputs.clear();
		outputs.clear();
		for (var recipe : recipes) {
			for (int i = 0; i < recipe.mFluidInputs.length; i++) {
				for (var fluid : RecipeVariants.inputOptions(recipe, i)) { add(inputs, fluid, recipe); }
			}
			for (var fluid : recipe.mFluidOutputs) { add(outputs, fluid, recipe); }
		}
	}

	private static void add(Map<Fluid, List<Recipe>> index, FluidStack fluid, Recipe recipe) {
		// Null or empty stacks are skipped, so empty slots never create a key.
		if (fluid == null || fluid.isEmpty()) { return; }
		// Checking only the last entry is enough because index adds all of one recipe's fluids
		// before moving to the next recipe.
		var bucket = index.computeIfAbsent(fluid.getFluid(), ignored -> new ArrayList<>());
		// Avoid listing the same recipe twice when it uses a fluid in several slots
		if (bucket.isEmpty() || bucket.getLast() != recipe) { bucket.add(recipe); }
	}

	private static List<Recipe> find(Map<Fluid, List<Recipe>> index, ITypedIngredient<?> ingredient) {
		if (ingredient.getIngredient() instanceof ItemStack stack
				&& stack.getItem() instanceof ItemFluidDisplay) {
			// The stack's meta gives the fluid; a fluid with no recipes yields an empty list.
			return index.getOrDefault(FL.fluid(ST.meta_(stack)), List.of());
		}
		return List.of();
	}

	public boolean isHandledInput(ITypedIngredient<?> input) { return !find(inputs, input).isEmpty(); }
	public boolean isHandledOutput(ITypedIngredient<?> output) { return !find(outputs, output).isEmpty(); }
	public List<Recipe> getRecipesForInput(ITypedIngredient<?> input) { return find(inputs, input); }
	public List<Recipe> getRecipesForOutput(ITypedIngredient<?> output) { return find(outputs, output); }
	@Override public List<Recipe> getAllRecipes() { return List.of(); }
}
