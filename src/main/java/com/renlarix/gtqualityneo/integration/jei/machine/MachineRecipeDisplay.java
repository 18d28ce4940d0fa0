/*
 * Places a GT6 machine recipe into a JEI layout taken from the map's MachineRecipeVisuals layout.
 * It adds item inputs with every variant option, item outputs with a chance tooltip, fluid inputs
 * and outputs, and an optional special-item slot. Slot counts come from the map, not the recipe,
 * so each recipe in a map gets the same slots even when some stay empty. Fluids appear as display
 * items, while the real fluid stacks go in as invisible ingredients so fluid lookups still match.
 * extras adds the map's info text.
 */
package com.renlarix.gtqualityneo.integration.jei.machine;

import gregapi.data.FL;
import gregapi.data.LH;
import gregapi.recipes.Recipe;
import gregapi.util.ST;
import gregapi.util.UT;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class MachineRecipeDisplay {
	private MachineRecipeDisplay() {
	}

	public static void setRecipe(Recipe.RecipeMap map, IRecipeLayoutBuilder builder, Recipe recipe) {
		var layout = MachineRecipeVisuals.layout(map);
		for (int i = 0; i < map.mInputItemsCount; i++) {
			// The slot is created even when the recipe has no option at this index, keeping the
			// layout fixed.
			var slot = slot(builder, false, layout.slot(false, false, i), "input/item/" + i);
			var options = RecipeVariants.itemOptions(recipe, i);
			if (!options.isEmpty()) {
				var input = options.getFirst();
				// Zero-size stacks are shown with amount 1. Only the first option's size decides
				// the not-consumed tooltip.
				for (var option : options) { slot.add(ST.zerosize(option) ? ST.amount(1, option) : option); }
				if (ST.size(input) == 0) {
					slot.addRichTooltipCallback((view, tooltip) -> tooltip.add(
							Component.literal(LH.Chat.BLINKING_CYAN + LH.tt("Does not get consumed in the process"))));
				}
			}
		}
		for (int i = 0; i < map.mOutputItemsCount; i++) {
			var slot = slot(builder, true, layout.slot(true, false, i), "output/item/" + i);
			var output = recipe.getOutput(i);
			// A null output leaves the slot empty.
			if (output == null) { continue; }
			slot.add(output);
			int chance = recipe.getOutputChance(i);
			int max = recipe.getMaxChance(i);
			// No tooltip for a zero chance or a certain one, where chance equals max.
			if (chance > 0 && chance != max) {
				// Chance in hundredths of a percent, shown with two decimals
				long hundredths = UT.Code.units(chance, max, 10_000, false);
				// Example: 1234 hundredths prints 12.34%, and 5 prints 0.05%.
				var text = "%d.%02d%%".formatted(hundredths / 100, hundredths % 100);
				// The per-item wording is used when the output stack holds more than one item.
				slot.addRichTooltipCallback((view, tooltip) -> tooltip.add(Component.translatable(
						output.getCount() > 1 ? "gtqualityneo.jei.machine.chance_each" : "gtqualityneo.jei.machine.chance",
						text)));
			}
		}
		fluids(builder, layout, recipe, false, map.mUseBucketSizeIn);
		fluids(builder, layout, recipe, true, map.mUseBucketSizeOut);
		if (recipe.mSpecialItems instanceof ItemStack special && ST.valid(special)) {
			slot(builder, false, layout.special(), "special").add(special.copy());
		}
	}

	private static IRecipeSlotBuilder slot(IRecipeLayoutBuilder builder, boolean output, RecipeLayout.Position position, String name) {
		// Slot contents sit one pixel inside the layout position on both axes.
		return builder.addSlot(output ? RecipeIngredientRole.OUTPUT : RecipeIngredientRole.INPUT, position.x() + 1, position.y() + 1)
				.setSlotName(name);
	}

	private static void fluids(IRecipeLayoutBuilder builder, RecipeLayout layout, Recipe recipe, boolean output, boolean bucketScale) {
		var values = output ? recipe.mFluidOutputs : recipe.mFluidInputs;
		int count = output ? layout.outputFluids() : layout.inputFluids();
		var role = output ? RecipeIngredientRole.OUTPUT : RecipeIngredientRole.INPUT;
		for (int i = 0; i < count; i++) {
			var slot = slot(builder, output, layout.slot(output, true, i), (output ? "output" : "input") + "/fluid/" + i);
			// Slot indexes beyond the recipe's array, and null or empty entries, leave the slot
			// empty.
			if (i >= values.length || values[i] == null || values[i].isEmpty()) { continue; }
			// Outputs show their single fluid, while inputs show every variant option.
			var options = output ? List.of(values[i]) : RecipeVariants.inputOptions(recipe, i);
			for (var option : options) {
				// Shown as a display item; the real fluid is added invisibly for lookups
				var display = FL.display(option, true, false, bucketScale);
				// When FL.display returns null, only the invisible fluid stack is added.
				if (display != null) { slot.add(display); }
				// The invisible ingredient takes the slot's role and a copy of the stack.
				builder.addInvisibleIngredients(role).add(NeoForgeTypes.FLUID_STACK, option.copy());
			}
		}
	}

	public static void extras(Recipe.RecipeMap map, Recipe recipe, IRecipeExtrasBuilder builder) {
		var layout = MachineRecipeVisuals.layout(map);
		// The text box is 166 wide, placed at x 5 and the layout's info y, in dark gray with no
		// shadow.
		builder.addText(List.copyOf(MachineRecipeVisuals.info(map, recipe)), 166, layout.infoHeight())
				.setPosition(5, layout.infoY()).setColor(0xFF404040).setShadow(false).setLineSpacing(1);
	}
}
