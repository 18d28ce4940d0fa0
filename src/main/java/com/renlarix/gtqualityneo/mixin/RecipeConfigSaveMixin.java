/*
 * Before a ModConfigSpec save runs, RecipeConfigBatch.defer is asked to take it. If defer returns
 * true, the save is cancelled here; otherwise it goes ahead at once.
 */
package com.renlarix.gtqualityneo.mixin;

import com.renlarix.gtqualityneo.integration.jei.machine.RecipeConfigBatch;

import gregapi.config.ModConfigSpec;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ModConfigSpec.class, remap = false)
public abstract class RecipeConfigSaveMixin {

    @Inject(method = "save", at = @At("HEAD"), cancellable = true)
    private void gtqualityneo$batchRecipeSaves(CallbackInfo ci) {
        // The cast through Object reaches the ModConfigSpec instance this mixin is applied to.
        if (RecipeConfigBatch.defer((ModConfigSpec) (Object) this)) ci.cancel();
    }
}
