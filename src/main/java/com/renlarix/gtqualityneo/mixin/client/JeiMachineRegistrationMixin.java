/*
 * Changes how the GregTech JEI plugin registers with JEI, following switches in
 * GTQualityJeiPlugin. With optimized recipe queries, GT's machine categories are not registered
 * and category opening is routed through MachineRecipes. With crafting indexing, the crafting
 * lookup plugin is dropped. Plugins accepted by CookingRecipes.defer are also kept from JEI.
 */
package com.renlarix.gtqualityneo.mixin.client;

import com.renlarix.gtqualityneo.integration.GTQualityJeiPlugin;
import com.renlarix.gtqualityneo.integration.jei.crafting.CookingRecipes;
import com.renlarix.gtqualityneo.integration.jei.machine.MachineRecipes;

import gregapi.recipes.Recipe;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IAdvancedRegistration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "gregapi.jei.GT6_JEI_Plugin", remap = false)
public abstract class JeiMachineRegistrationMixin {

    /** Skips GT's own machine category registration when recipe queries are optimized. */
    @Redirect(
        method = "registerCategories",
        at = @At(value = "FIELD", target = "Lgregapi/recipes/Recipe$RecipeMap;mNEIAllowed:Z")
    )
    private boolean gtqualityneo$ownMachineCategories(Recipe.RecipeMap map) {
        // This replaces the read of mNEIAllowed. With optimization on, registerCategories sees
        // false for every map; otherwise it sees the map's real flag.
        return !GTQualityJeiPlugin.optimizeRecipeQueries() && map.mNEIAllowed;
    }

    @Redirect(
        method = "registerAdvanced",
        at = @At(value = "INVOKE", target = "Lmezz/jei/api/registration/IAdvancedRegistration;addSimpleRecipeManagerPlugin(Lmezz/jei/api/recipe/types/IRecipeType;Lmezz/jei/api/recipe/advanced/ISimpleRecipeManagerPlugin;)V")
    )
    private <T> void gtqualityneo$registerLookupOnce(
        IAdvancedRegistration registration,
        IRecipeType<T> recipeType,
        ISimpleRecipeManagerPlugin<T> plugin
    ) {
        // The crafting check comes first, so crafting plugins are dropped whenever indexCrafting
        // is on, even with optimization off.
        if (GTQualityJeiPlugin.indexCrafting() && RecipeTypes.CRAFTING.equals(recipeType)) return;
        // defer is called only when optimization is on and the crafting check did not already
        // return. A true result keeps the plugin from JEI.
        if (GTQualityJeiPlugin.optimizeRecipeQueries() && CookingRecipes.defer(recipeType, plugin)) return;

        // This is reached only when neither check returned early, so the plugin registers exactly
        // as GT intended.
        registration.addSimpleRecipeManagerPlugin(recipeType, plugin);
    }

    /** With optimized recipe queries, the requested machine category is opened through {@link MachineRecipes}. */
    @Inject(method = "showRecipeCategory", at = @At("HEAD"), cancellable = true)
    private static void gtqualityneo$openMachineCategory(String aNEI, CallbackInfoReturnable<Boolean> cir) {
        // The original is cancelled and MachineRecipes.show's result is returned; with
        // optimization off, GT's own method runs.
        if (GTQualityJeiPlugin.optimizeRecipeQueries()) cir.setReturnValue(MachineRecipes.show(aNEI));
    }
}
