/*
 * Turns the smoking and blasting tables into furnace-style REI displays, tagging each with a
 * smoker or blast furnace as its workstation. Every candidate input from a snapshot of the table
 * is set to one item and deduplicated. Its result is then looked up, and when both sides are
 * visible the pair is filled into displays and added.
 */
package com.renlarix.gtqualityneo.integration.rei;

import com.renlarix.gtqualityneo.integration.RecipeMaterialVisibility;

import gregapi.recipes.FurnaceRecipes;
import gregapi.util.ST;

import java.util.Set;

import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackLinkedSet;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

final class ReiCookingRecipes {
    private ReiCookingRecipes() {
    }

    static void register(DisplayRegistry registry) {
        add(registry, FurnaceRecipes.smoking(), Items.SMOKER);
        add(registry, FurnaceRecipes.blasting(), Items.BLAST_FURNACE);
    }

    private static void add(DisplayRegistry registry, FurnaceRecipes cooking, Item workstation) {
        FurnaceRecipes.Answers recipes = cooking.snapshot();
        // Compares item and components but not count. Candidates differing only in amount
        // therefore collapse into one once their count is set to 1.
        Set<ItemStack> candidates = ItemStackLinkedSet.createTypeAndComponentsSet();
        for (ItemStack candidate : recipes.candidates()) {
            ItemStack input = ST.amount(1L, candidate);
            if (!ST.valid(input) || !candidates.add(input)) {
                continue;
            }
            ItemStack output = recipes.result(input);
            if (!ST.valid(output) || RecipeMaterialVisibility.hidden(input) || RecipeMaterialVisibility.hidden(output)) {
                continue;
            }
            // Cooking time is fixed at 100 ticks. Experience comes from the cooking table for this
            // output.
            var display = new FurnaceRecipeDisplay(slot(input), SlotDisplay.AnyFuel.INSTANCE, slot(output),
                    new SlotDisplay.ItemSlotDisplay(workstation), 100, cooking.engineExperience(output));
            // tryFillDisplay can yield several displays or none, and each one is added.
            for (Display recipe : registry.tryFillDisplay(display)) {
                registry.add(recipe);
            }
        }
    }

    /**
     * Callers pass only stacks that already passed ST.valid, since fromNonEmptyStack expects a
     * non-empty stack.
     */
    private static SlotDisplay slot(ItemStack stack) {
        return new SlotDisplay.ItemStackSlotDisplay(ItemStackTemplate.fromNonEmptyStack(stack));
    }
}
