/*
 * Wraps run of both loader classes so that everything run does happens while a
 * RecipeRegistrationFilter opened by beginAll is active. The try-with-resources closes the filter
 * even when run throws.
 */
package com.renlarix.gtqualityneo.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.renlarix.gtqualityneo.integration.jei.machine.RecipeRegistrationFilter;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = { "gregtech.loaders.c.Loader_Recipes_Ores", "gregtech.loaders.c.Loader_Recipes_Other" }, remap = false)
public abstract class RecipeLoaderRegistrationMixin {

    @WrapMethod(method = "run")
    private void gtqualityneo$filterLoaderRegistrations(Operation<Void> original) {
        try (RecipeRegistrationFilter filter = RecipeRegistrationFilter.beginAll()) {
            original.call();
        }
    }
}
