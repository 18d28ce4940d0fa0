/*
 * Reads a crafting recipe's first display, shaped or shapeless, and removes hidden item choices
 * from each input slot. A hidden output, or a slot whose every choice is hidden, drops the recipe
 * as null. A recipe that loses no choice comes back unchanged; otherwise it is rebuilt as a
 * GT6CraftingDisplay under the same id. stacks flattens a slot display into item stacks and is
 * also used by CookingRecipes.
 */
package com.renlarix.gtqualityneo.integration.jei.crafting;

import com.renlarix.gtqualityneo.integration.RecipeMaterialVisibility;

import gregapi.recipes.GT6CraftingDisplay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

final class VisibleCraftingRecipe {
	private VisibleCraftingRecipe() {
	}

	static RecipeHolder<CraftingRecipe> filter(RecipeHolder<CraftingRecipe> holder) {
		var display = holder.value().display().getFirst();
		// Any display that is not shapeless is read as shaped.
		boolean shapeless = display instanceof ShapelessCraftingRecipeDisplay;
		var inputs = shapeless
				? ((ShapelessCraftingRecipeDisplay) display).ingredients()
				: ((ShapedCraftingRecipeDisplay) display).ingredients();
		var output = ((SlotDisplay.ItemStackSlotDisplay) display.result()).stack().create();
		if (RecipeMaterialVisibility.hidden(output)) { return null; }
		var slots = new ArrayList<List<ItemStack>>();
		boolean changed = false;
		for (var input : inputs) {
			var stacks = stacks(input);
			var visible = stacks.stream().filter(stack -> !RecipeMaterialVisibility.hidden(stack)).toList();
			// A slot whose every choice is hidden makes the whole recipe unshowable
			if (!stacks.isEmpty() && visible.isEmpty()) { return null; }
			// An empty slot has nothing to lose, so it stays in slots as an empty list and shaped
			// positions keep their order.
			changed |= stacks.size() != visible.size();
			slots.add(visible);
		}
		if (!changed) { return holder; }
		// Shapeless recipes get width and height 0.
		int width = shapeless ? 0 : ((ShapedCraftingRecipeDisplay) display).width();
		int height = shapeless ? 0 : ((ShapedCraftingRecipeDisplay) display).height();
		return new RecipeHolder<>(holder.id(), new GT6CraftingDisplay(shapeless, width, height, slots, output));
	}

	/**
	 * Composites are flattened depth first: a composite of A and another composite of B and C
	 * gives A, B, C. Slot kinds other than these two give an empty list.
	 */
	static List<ItemStack> stacks(SlotDisplay slot) {
		if (slot instanceof SlotDisplay.ItemStackSlotDisplay stack) { return List.of(stack.stack().create()); }
		if (slot instanceof SlotDisplay.Composite composite) {
			return composite.contents().stream().flatMap(part -> stacks(part).stream()).toList();
		}
		return List.of();
	}
}
