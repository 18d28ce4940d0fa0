package com.renlarix.gtqualityneo.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlarix.gtqualityneo.GTQualityNeo;

import gregapi.data.CS;
import gregapi.data.MD;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.recipes.Recipe;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class RecipeMaterialVisibilityTest {
    private static Recipe recipe(Consumer<Recipe> change) {
        Recipe recipe = new Recipe(false, false, new ItemStack[] {OP.dust.mat(MT.Titanium, 1)}, new ItemStack[] {new ItemStack(Items.STONE)}, null, null,
                new FluidStack[] {new FluidStack(MT.Water.mLiquid, 1)}, null, 1, 1, 0);
        change.accept(recipe);
        return recipe;
    }

    @Test
    void onlyMaterialsOfMissingModsAreHiddenAndTheyHideTheirStacksFluidsAndRecipes() {
        StandInLauncher.openWorld();
        assertEquals(List.of(true, false, false), List.of(RecipeMaterialVisibility.hidden(MT.Thaumium), RecipeMaterialVisibility.hidden(MT.Titanium), RecipeMaterialVisibility.hidden((gregapi.oredict.OreDictMaterial) null)));
        assertEquals(List.of(true, false, false), List.of(RecipeMaterialVisibility.hidden(OP.dust.mat(MT.Thaumium, 1)), RecipeMaterialVisibility.hidden(OP.dust.mat(MT.Titanium, 1)), RecipeMaterialVisibility.hidden(new ItemStack(Items.STONE))));
        assertEquals(List.of(true, false, false), List.of(RecipeMaterialVisibility.hidden(new FluidStack(MT.Thaumium.mLiquid, 1)), RecipeMaterialVisibility.hidden(new FluidStack(MT.Water.mLiquid, 1)), RecipeMaterialVisibility.hidden(FluidStack.EMPTY)));
        ItemStack hidden = OP.dust.mat(MT.Thaumium, 1);
        assertEquals(List.of(true, false, false, false, false, false, false), List.of(recipe(r -> {}), recipe(r -> r.mEnabled = false), recipe(r -> r.mHidden = true),
                recipe(r -> r.mSpecialItems = hidden), recipe(r -> r.mOutputs = new ItemStack[] {hidden}), recipe(r -> r.mFluidOutputs = new FluidStack[] {new FluidStack(MT.Thaumium.mLiquid, 1)}),
                recipe(r -> r.mInputs = new ItemStack[] {hidden})).stream().map(RecipeMaterialVisibility::visible).toList());
        // Shown when the config, GT's own setting or the owning mod allow it.
        try {
            GTQualityNeo.HIDE_INVISIBLE_MATERIALS.set(false);
            assertEquals(false, RecipeMaterialVisibility.hidden(MT.Thaumium));
            GTQualityNeo.HIDE_INVISIBLE_MATERIALS.set(true);
            CS.SHOW_HIDDEN_MATERIALS = true;
            assertEquals(false, RecipeMaterialVisibility.hidden(MT.Thaumium));
            CS.SHOW_HIDDEN_MATERIALS = false;
            MT.Thaumium.mOriginalMod = MD.GAPI;
            assertEquals(false, RecipeMaterialVisibility.hidden(MT.Thaumium));
        } finally {
            GTQualityNeo.HIDE_INVISIBLE_MATERIALS.set(true);
            CS.SHOW_HIDDEN_MATERIALS = false;
            MT.Thaumium.mOriginalMod = MD.TC;
        }
    }
}
