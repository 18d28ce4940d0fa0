/*
 * Converts the crafting entries from CR.list into REI crafting-table displays and logs how many
 * were added. Shaped and shapeless ore recipes are translated cell by cell through inputs.
 * AdvancedCrafting1ToY and AdvancedCraftingXToY entries, which cover whole prefix families, are
 * expanded by addFamily into one display per material with a visible input and output. Every
 * display goes through add, which counts what REI actually filled.
 */
package com.renlarix.gtqualityneo.integration.rei;

import com.mojang.logging.LogUtils;
import com.renlarix.gtqualityneo.integration.RecipeMaterialVisibility;

import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.recipes.AdvancedCrafting1ToY;
import gregapi.recipes.AdvancedCraftingXToY;
import gregapi.recipes.ICraftingRecipeGT;
import gregapi.recipes.ShapedOreRecipe;
import gregapi.recipes.ShapelessOreRecipe;
import gregapi.util.CR;
import gregapi.util.OM;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

final class ReiCraftingRecipes {
    /**
     * Shown as the workstation on every display built here.
     */
    private static final SlotDisplay TABLE = new SlotDisplay.ItemSlotDisplay(Items.CRAFTING_TABLE);

    private ReiCraftingRecipes() {
    }

    static void register(DisplayRegistry registry) {
        // Built once and shared by every family expansion. The set drops repeated material values
        // while keeping the map's order.
        LinkedHashSet<OreDictMaterial> materials = new LinkedHashSet<>(OreDictMaterial.MATERIAL_MAP.values());
        int count = 0;
        for (ICraftingRecipeGT entry : CR.list()) {
            if (entry instanceof ShapedOreRecipe shaped) {
                ItemStack output = shaped.getRecipeOutput();
                List<SlotDisplay> inputs = inputs(shaped.getInput());
                // A recipe is skipped when its output is invalid or hidden, or when inputs
                // returned an empty list because some cell could not be shown.
                if (ST.valid(output) && !RecipeMaterialVisibility.hidden(output) && !inputs.isEmpty()) {
                    count += add(registry, new ShapedCraftingRecipeDisplay(shaped.getWidth(), shaped.getHeight(),
                            inputs, slot(output), TABLE));
                }
            } else if (entry instanceof ShapelessOreRecipe shapeless) {
                ItemStack output = shapeless.getRecipeOutput();
                List<SlotDisplay> inputs = inputs(shapeless.getInput().toArray());
                if (ST.valid(output) && !RecipeMaterialVisibility.hidden(output) && !inputs.isEmpty()) {
                    count += add(registry, new ShapelessCraftingRecipeDisplay(inputs, slot(output), TABLE));
                }
            } else if (entry instanceof AdvancedCrafting1ToY single && single.mEmpty >= 0 && single.mEmpty < 9) {
                count += addFamily(registry, materials, single.mInput, single.mOutput, single.mOutputCount,
                        single::hasOutputFor, single.mEmpty, 1);
            } else if (entry instanceof AdvancedCraftingXToY many && many.mInputCount > 0 && many.mInputCount <= 9) {
                // Passing -1 as the cell selects the shapeless layout with mInputCount copies of
                // the input.
                count += addFamily(registry, materials, many.mInput, many.mOutput, many.mOutputCount, many::hasOutputFor, -1, many.mInputCount);
            }
        }
        LogUtils.getLogger().info("Registered {} GT6 workbench displays in REI", count);
    }

    /**
     * Maps each cell to a slot display, and an empty result tells callers to drop the whole
     * recipe. A null cell is a blank slot, and a list cell keeps only its visible choices. For
     * example, three choices with one hidden give a Composite of two, a single survivor is used
     * alone, and none drops the recipe.
     */
    private static List<SlotDisplay> inputs(Object[] rows) {
        if (rows == null) {
            return List.of();
        }

        List<SlotDisplay> inputs = new ArrayList<>(rows.length);
        for (Object row : rows) {
            if (row == null) {
                inputs.add(SlotDisplay.Empty.INSTANCE);
            } else if (row instanceof ItemStack stack && ST.valid(stack) && !RecipeMaterialVisibility.hidden(stack)) {
                inputs.add(slot(stack));
            } else if (row instanceof List<?> choices) {
                List<SlotDisplay> alternatives = new ArrayList<>();
                for (Object choice : choices) {
                    if (choice instanceof ItemStack stack && ST.valid(stack) && !RecipeMaterialVisibility.hidden(stack)) {
                        alternatives.add(slot(stack));
                    }
                }
                if (alternatives.isEmpty()) {
                    return List.of();
                }
                inputs.add(alternatives.size() == 1 ? alternatives.getFirst() : new SlotDisplay.Composite(alternatives));
            } else {
                return List.of(); // an invalid, hidden or unsupported cell drops the whole recipe
            }
        }
        return inputs;
    }

    /**
     * Builds one display per distinct input item of a prefix family. Each material is probed
     * through the input prefix, resolved via the probe's ore data, tested with exists and paired
     * with the output prefix at outputAmount. A singleCell of 0 or more gives a 3x3 shaped grid
     * with the input in that cell; otherwise shapelessCount copies form a shapeless recipe.
     * Returns the number of displays added.
     */
    private static int addFamily(
            DisplayRegistry registry,
            Set<OreDictMaterial> materials,
            OreDictPrefix inputPrefix,
            OreDictPrefix outputPrefix,
            int outputAmount,
            Predicate<OreDictMaterial> exists,
            int singleCell,
            int shapelessCount) {
        HashSet<String> seen = new HashSet<>();
        int added = 0;
        for (OreDictMaterial probe : materials) {
            if (probe == null) {
                continue;
            }
            // The input item's own ore data gives the material it actually stands for.
            ItemStack probeStack = inputPrefix.mat(probe, 1L);
            if (!ST.valid(probeStack)) {
                continue;
            }
            OreDictItemData data = OM.anydata_(probeStack);
            if (data == null || data.mPrefix != inputPrefix || data.mMaterial == null) {
                continue;
            }
            OreDictMaterial material = data.mMaterial.mMaterial;

            if (material == null || !exists.test(material)) {
                continue;
            }
            ItemStack output = outputPrefix.mat(material, outputAmount);
            if (!ST.valid(output) || RecipeMaterialVisibility.hidden(probeStack) || RecipeMaterialVisibility.hidden(output)) {
                continue;
            }

            // Checked only after every other filter, so a material rejected above does not claim
            // the input. Several materials resolving to the same input item yield a single
            // display.
            if (!seen.add(ST.identityKey(probeStack))) {
                continue;
            }
            if (singleCell >= 0) {
                // Nine empty cells with the input placed at singleCell; for example, 4 puts it in
                // the fifth of the nine cells.
                ArrayList<SlotDisplay> cells = new ArrayList<>(Collections.nCopies(9, SlotDisplay.Empty.INSTANCE));
                cells.set(singleCell, slot(probeStack));
                added += add(registry, new ShapedCraftingRecipeDisplay(3, 3, cells, slot(output), TABLE));
            } else {
                added += add(registry, new ShapelessCraftingRecipeDisplay(
                        Collections.nCopies(shapelessCount, slot(probeStack)), slot(output), TABLE));
            }
        }
        return added;
    }

    private static SlotDisplay slot(ItemStack stack) {
        return new SlotDisplay.ItemStackSlotDisplay(ItemStackTemplate.fromNonEmptyStack(stack));
    }

    /**
     * Returns how many displays REI filled and added, which may be zero. The logged total
     * therefore counts real displays rather than recipes seen.
     */
    private static int add(DisplayRegistry registry, RecipeDisplay recipe) {
        Collection<Display> filled = registry.tryFillDisplay(recipe);
        for (Display display : filled) {
            registry.add(display);
        }
        return filled.size();
    }
}
