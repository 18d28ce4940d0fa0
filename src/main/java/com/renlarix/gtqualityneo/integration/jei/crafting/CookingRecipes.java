/*
 * Queues JEI registrations for the smoking and blasting recipe types and later runs them against
 * one registration, passing each recipe through a visibility filter. defer accepts only those two
 * types and stores a task that reads all recipes from the given plugin. register runs every queued
 * task and then empties the queue. visible leaves non-cooking values unchanged, drops recipes
 * whose output or every input choice is hidden, and rebuilds the recipe with only the shown
 * choices when some are hidden. The queue is static and shared, so defer calls must come before
 * register.
 */
package com.renlarix.gtqualityneo.integration.jei.crafting;

import com.mojang.logging.LogUtils;
import com.renlarix.gtqualityneo.integration.RecipeMaterialVisibility;

import gregapi.recipes.FurnaceRecipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public final class CookingRecipes {
	/**
	 * Tasks queued by defer and run by register; emptied by reset and after each register call.
	 */
	private static final List<Consumer<IRecipeRegistration>> pending = new ArrayList<>();

	private CookingRecipes() {
	}

	public static void reset() { pending.clear(); }

	/**
	 * Returns false without queuing for any other type, leaving that type to the caller. The
	 * plugin's recipes are only read later, when register runs the task.
	 */
	public static <T> boolean defer(IRecipeType<T> type, ISimpleRecipeManagerPlugin<T> plugin) {
		if (!type.equals(RecipeTypes.SMOKING) && !type.equals(RecipeTypes.BLASTING)) { return false; }
		pending.add(registration -> {
			// Recipes that visible maps to null are dropped. A runtime failure is logged for this
			// type only, so the other queued task still runs.
			try { registration.addRecipes(type, plugin.getAllRecipes().stream().map(CookingRecipes::visible).filter(Objects::nonNull).toList()); }
			catch (RuntimeException exception) {
				LogUtils.getLogger().error("Could not register GT6 cooking recipes for {}", type.getUid(), exception);
			}
		});
		return true;
	}

	public static void register(IRecipeRegistration registration) {
		// The finally empties the queue even when a task throws, so a later register call never
		// repeats old tasks.
		try { for (var task : pending) { task.accept(registration); } }
		finally { reset(); }
	}

	@SuppressWarnings("unchecked")
	static <T> T visible(T value) {
		// Anything that is not a holder of an AbstractCookingRecipe passes through unchanged.
		if (!(value instanceof RecipeHolder<?> vanilla) || !(vanilla.value() instanceof AbstractCookingRecipe recipe)) { return value; }
		var display = recipe.display().getFirst();
		var output = ((SlotDisplay.ItemStackSlotDisplay) display.result()).stack();
		if (RecipeMaterialVisibility.hidden(output.create())) { return null; }
		var inputs = VisibleCraftingRecipe.stacks(recipe.input().display());
		var shown = inputs.stream().filter(stack -> !RecipeMaterialVisibility.hidden(stack)).toList();
		// Example: choices A, B, C with B hidden leave two shown, so the recipe is rebuilt from A
		// and C; with none hidden the original holder comes back as is.
		if (inputs.size() == shown.size()) { return value; }
		// Every choice hidden leaves nothing to show, so the recipe is dropped.
		if (shown.isEmpty()) { return null; }
		// Rebuild the recipe with only the visible input choices
		var ingredient = new FurnaceRecipes.RuntimeIngredient(shown).toVanilla();
		var common = new Recipe.CommonInfo(recipe.showNotification());
		var book = new AbstractCookingRecipe.CookingBookInfo(recipe.category(), recipe.group());
		// Any cooking recipe that is not a SmokingRecipe is rebuilt as blasting. defer only queues
		// those two types. Id, notification flag, category, group, output, experience and cooking
		// time are all kept.
		var filtered = recipe instanceof SmokingRecipe
				? new SmokingRecipe(common, book, ingredient, output, recipe.experience(), recipe.cookingTime())
				: new BlastingRecipe(common, book, ingredient, output, recipe.experience(), recipe.cookingTime());
		// The cast holds because value was matched as a RecipeHolder above.
		return (T) new RecipeHolder<Recipe<?>>(vanilla.id(), filtered);
	}
}
