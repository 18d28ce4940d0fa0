/*
 * Wraps the GregTech JEI plugin's recipe registration and its runtime callback, each in a "jei"
 * loading stage. @Pseudo lets the mixin target a class that may not be present. Each stage closes
 * through try-with-resources even if the original throws.
 */
package com.renlarix.gtqualityneo.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.renlarix.gtqualityneo.client.loading.GtLoadingProgress;

import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(targets = "gregapi.jei.GT6_JEI_Plugin", remap = false)
public abstract class GtLoadingJeiMixin {

    @WrapMethod(method = "registerRecipes")
    private void gtqualityneo$recipes(IRecipeRegistration rRecipeRegistration, Operation<Void> original) {
        try (GtLoadingProgress.Stage progress = GtLoadingProgress.begin("jei", 0)) {
            original.call(rRecipeRegistration);
        }
    }

    @WrapMethod(method = "onRuntimeAvailable")
    private void gtqualityneo$runtime(IJeiRuntime jeiRuntime, Operation<Void> original) {
        // This uses the same "jei" name as registerRecipes, so both callbacks report under one
        // stage name.
        try (GtLoadingProgress.Stage progress = GtLoadingProgress.begin("jei", 0)) {
            original.call(jeiRuntime);
        }
    }
}
