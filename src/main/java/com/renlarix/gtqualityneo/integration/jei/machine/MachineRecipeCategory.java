/*
 * JEI category for one GT6 recipe map, titled by the map's translation key with its local name as
 * fallback. Its icon is the first machine in the map's machine list, or a blank 16 by 16 drawable
 * when that list is empty. Width is fixed at RecipeLayout.WIDTH and height comes from the map's
 * layout. Slot setup, drawing and info text are handed to MachineRecipeDisplay and
 * MachineRecipeVisuals, always with the stored map.
 */
package com.renlarix.gtqualityneo.integration.jei.machine;

import gregapi.recipes.Recipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class MachineRecipeCategory extends AbstractRecipeCategory<Recipe> {
	private final Recipe.RecipeMap map;

	public MachineRecipeCategory(Recipe.RecipeMap map, IRecipeType<Recipe> type, IGuiHelper helper) {
		super(type, Component.translatableWithFallback(map.mNameInternal, map.mNameLocal),
				map.mRecipeMachineList.isEmpty() ? helper.createBlankDrawable(16, 16)
						: helper.createDrawableItemStack(map.mRecipeMachineList.getFirst()),
				RecipeLayout.WIDTH, MachineRecipeVisuals.layout(map).height());
		this.map = map;
	}

	/**
	 * Gives other code access to the map this category was built for.
	 */
	public Recipe.RecipeMap gtqualityneo$recipeMap() { return map; }

	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, Recipe recipe, IFocusGroup focuses) {
		MachineRecipeDisplay.setRecipe(map, builder, recipe);
	}

	@Override
	public void draw(Recipe recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
		MachineRecipeVisuals.draw(map, recipe, graphics);
	}

	@Override
	public void createRecipeExtras(IRecipeExtrasBuilder builder, Recipe recipe, IFocusGroup focuses) {
		MachineRecipeDisplay.extras(map, recipe, builder);
	}
}
