/*
 * Tests how RecipeVariants groups machine recipes into cards that differ only in an open item or
 * fluid slot, how it finds material families linked through re-registrations, and how
 * MachineRecipePreparation handles GT's mixer. mix builds a recipe of one dust and one fluid that
 * makes crushed magnetite, with a chosen duration. cards renders each card as its item choices and
 * its fluid choices.
 */
package com.renlarix.gtqualityneo.integration.jei.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictMaterial;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class RecipeVariantsTest {
    private static final OreDictMaterial M = MT.OREMATS.Magnetite, B = MT.OREMATS.BasalticMineralSand, W = MT.Water, T = MT.Titanium, A = MT.Aluminium;

    private static Recipe mix(OreDictMaterial dust, OreDictMaterial liquid, long duration) {
        return new Recipe(false, false, new ItemStack[] {OP.dust.mat(dust, 1)}, new ItemStack[] {OP.crushed.mat(M, 1)}, null, null,
                new FluidStack[] {new FluidStack(liquid.mLiquid, 144)}, null, duration, 8, 0);
    }

    /** Each card as its item options x its fluid options, e.g. "MB x WT". */
    private static List<String> cards(List<Recipe> recipes, RecipeVariants.Mode mode) {
        // Stacks are told apart by item only: magnetite dust's item reads "M", any other "B";
        // fluids read W or T, anything else A. The labels therefore hold only for these materials.
        return RecipeVariants.group(recipes, mode).stream().map(card -> RecipeVariants.itemOptions(card, 0).stream().map(s -> s.getItem() == OP.dust.mat(M, 1).getItem() ? "M" : "B")
                .collect(Collectors.joining()) + " x " + RecipeVariants.inputOptions(card, 0).stream().map(f -> f.getFluid() == W.mLiquid ? "W" : f.getFluid() == T.mLiquid ? "T" : "A").collect(Collectors.joining())).toList();
    }

    @Test
    void variantsGroupOnlyWhereEverythingButTheOpenSlotsAgree() {
        StandInLauncher.openWorld();
        List<Recipe> square = new ArrayList<>(List.of(mix(M, W, 100), mix(M, T, 100), mix(B, W, 100), mix(B, T, 100)));
        // With every variant mode on, all four combinations share one card.
        assertEquals(List.of("MB x WT"), cards(square, RecipeVariants.Mode.ALL));
        // Without ore variants the two sands are different materials; without fluid variants the fluid is fixed.
        assertEquals(List.of("M x WT", "B x WT"), cards(square, RecipeVariants.Mode.FLUIDS));
        // The Mode with only its second flag set groups the two sands but keeps the fluids apart.
        assertEquals(List.of("MB x W", "MB x T"), cards(square, new RecipeVariants.Mode(false, true)));
        // A card holds every combination it shows: the sand with a third fluid gets its own card.
        square.add(mix(B, A, 100));
        // Magnetite lacks the aluminium recipe, so it cannot join a card showing three fluids, and
        // stays in its own.
        assertEquals(List.of("M x WT", "B x WTA"), cards(square, RecipeVariants.Mode.ALL));
        // Other data (here the time) keeps recipes apart, and so does a recipe with no open slot.
        Recipe plain = new Recipe(false, false, new ItemStack[] {new ItemStack(Items.STONE)}, null, null, null, null, null, 10, 1, 0);
        // Durations of 100 and 200 keep the first two apart, and the stone recipe and its copy
        // have no open slot, so each is its own card: 4 in all.
        assertEquals(4, RecipeVariants.group(List.of(mix(M, W, 100), mix(B, W, 200), plain, plain.copy()), RecipeVariants.Mode.ALL).size());
    }

    @Test
    void aMaterialWhoseFamilyWasFoundFirstJoinsTheMaterialThatLinksToIt() {
        // The target lists the alias among its re-registrations, while the alias has no link back.
        OreDictMaterial alias = OreDictMaterial.createMaterial(9191, "I19alias", "I19alias", 0), target = OreDictMaterial.createMaterial(9192, "I19target", "I19target", 0);
        target.mReRegistrations.add(alias);
        try {
            // The alias has no link back, so its family is found alone first; the target's walk then reaches it.
            Object first = RecipeVariants.family(alias);
            assertEquals(first, RecipeVariants.family(target));
            assertEquals(RecipeVariants.family(target), RecipeVariants.family(alias));
        } finally {
            // Unregisters both temporary materials even if an assertion failed.
            for (OreDictMaterial material : List.of(alias, target)) {
                OreDictMaterial.MATERIAL_ARRAY[material.mID] = null;
                OreDictMaterial.MATERIAL_MAP.remove(material.mNameInternal);
            }
        }
    }

    @Test
    void preparationDropsInvisibleRecipesAndGroupsOnlyWhenAVariantModeIsOn() throws ReflectiveOperationException {
        StandInLauncher.openWorld();
        // GT's mixer: two sands with water, aluminium dust with water or titanium, and a hidden thaumium recipe.
        assertEquals(4, MachineRecipePreparation.prepare(RM.Mixer, new RecipeVariants.Mode(false, false)).size());
        assertEquals(3, MachineRecipePreparation.prepare(RM.Mixer, RecipeVariants.Mode.FLUIDS).size());
        assertEquals(2, MachineRecipePreparation.prepare(RM.Mixer, RecipeVariants.Mode.ALL).size());
        // A finished handler leaves its map.
        assertEquals(List.of(), RM.Crusher.mRecipeMapHandlers);
    }
}
