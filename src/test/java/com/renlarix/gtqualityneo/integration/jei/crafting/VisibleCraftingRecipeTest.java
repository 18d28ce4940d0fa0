/*
 * Tests VisibleCraftingRecipe.filter on GT6 crafting displays. A recipe with nothing hidden comes
 * back as the same holder, and a hidden output or a slot left with no visible choice yields null.
 * A recipe with mixed choices is rebuilt without its hidden ones. Thaumium plays the hidden
 * material against titanium, as the assertions require.
 */
package com.renlarix.gtqualityneo.integration.jei.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.recipes.GT6CraftingDisplay;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class VisibleCraftingRecipeTest {
    private static RecipeHolder<CraftingRecipe> holder(boolean shapeless, ItemStack output, List<List<ItemStack>> slots) {
        // Every holder gets the same recipe id and a 2x2 grid, so only shapelessness, slots and
        // output differ.
        return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gregtech", "crafting/test")), new GT6CraftingDisplay(shapeless, 2, 2, slots, output));
    }

    @Test
    void hiddenChoicesLeaveTheRecipeAndARecipeWithNothingLeftInASlotGoes() {
        StandInLauncher.openWorld();
        ItemStack titanium = OP.dust.mat(MT.Titanium, 1), thaumium = OP.dust.mat(MT.Thaumium, 1), plate = OP.plate.mat(MT.Titanium, 1);
        var clean = holder(false, plate, List.of(List.of(titanium), List.of(), List.of(titanium), List.of()));
        assertSame(clean, VisibleCraftingRecipe.filter(clean));
        // Only the output is thaumium here, and that alone removes the recipe.
        assertNull(VisibleCraftingRecipe.filter(holder(false, OP.plate.mat(MT.Thaumium, 1), List.of(List.of(titanium)))));
        // The shapeless recipe's second slot offers only thaumium, so nothing is left in it.
        assertNull(VisibleCraftingRecipe.filter(holder(true, plate, List.of(List.of(titanium), List.of(thaumium)))));
        // A slot keeps its visible choices, empty slots stay in place, and the id, shape and output stay.
        var mixed = holder(false, plate, List.of(List.of(titanium, thaumium), List.of(), List.of(thaumium, titanium), List.of()));
        var shown = VisibleCraftingRecipe.filter(mixed);
        assertEquals(mixed.id(), shown.id());
        // Once thaumium is dropped from both mixed slots, the display equals the clean recipe's
        // display, empty slots included.
        assertEquals(clean.value().display(), shown.value().display());
    }
}
