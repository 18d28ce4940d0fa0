/*
 * Wraps RecipeMap's recipe lookup so a registration filter can reject recipes before their full
 * input check. The method wrapper opens a query that lasts for one findRecipeInternal call. Inside
 * that call, the operation wrapper asks the filter whether each candidate recipe may match before
 * the original isRecipeInputEqual runs. The query closes through try-with-resources whether the
 * lookup returns or throws.
 */
package com.renlarix.gtqualityneo.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.renlarix.gtqualityneo.integration.jei.machine.RecipeRegistrationFilter;

import gregapi.random.IHasWorldAndCoords;
import gregapi.recipes.Recipe;
import gregapi.recipes.Recipe.RecipeMap;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = RecipeMap.class, remap = false)
public abstract class RecipeRegistrationFilterMixin {

    @WrapMethod(method = "findRecipeInternal")
    private Recipe gtqualityneo$registrationInputs(
            IHasWorldAndCoords aTileEntity,
            Recipe aRecipe,
            boolean aNotUnificated,
            boolean aDontCheckStackSizes,
            long aVoltage,
            ItemStack aSpecialSlot,
            FluidStack[] aFluids,
            ItemStack[] aInputItems,
            Operation<Recipe> original
    ) {
        // The flag is true only when aNotUnificated and aDontCheckStackSizes are both false, so
        // (false, false) gives true and (true, false) gives false. All arguments reach the
        // original lookup unchanged.
        try (RecipeRegistrationFilter.Query query = RecipeRegistrationFilter.query((RecipeMap) (Object) this, !aNotUnificated && !aDontCheckStackSizes, aInputItems)) {
            return original.call(aTileEntity, aRecipe, aNotUnificated, aDontCheckStackSizes, aVoltage, aSpecialSlot, aFluids, aInputItems);
        }
    }

    @WrapOperation(
        method = "findRecipeInternal",
        at = @At(value = "INVOKE", target = "Lgregapi/recipes/Recipe;isRecipeInputEqual(ZZ[Lnet/neoforged/neoforge/fluids/FluidStack;[Lnet/minecraft/world/item/ItemStack;)Z")
    )
    private boolean gtqualityneo$rejectImpossibleInput(
        Recipe recipe,
        boolean ignoreFluidAmounts,
        boolean entireFluidCheck,
        FluidStack[] fluidInputs,
        ItemStack[] itemInputs,
        Operation<Boolean> original
    ) {
        // This short-circuits: when mayMatch is false, the original check is not called for that
        // recipe, and the recipe counts as no match.
        return RecipeRegistrationFilter.mayMatch((RecipeMap) (Object) this, recipe)
            && original.call(recipe, ignoreFluidAmounts, entireFluidCheck, fluidInputs, itemInputs);
    }
}
