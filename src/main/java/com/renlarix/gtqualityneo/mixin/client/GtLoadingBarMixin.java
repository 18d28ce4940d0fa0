/*
 * Mirrors GregTech's static loading bar into GtLoadingProgress by injecting at the head of start,
 * step and finish. Each call is reported before the original runs, and its return value is left
 * alone.
 */
package com.renlarix.gtqualityneo.mixin.client;

import com.renlarix.gtqualityneo.client.loading.GtLoadingProgress;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "gregapi.util.UT$LoadingBar", remap = false)
public abstract class GtLoadingBarMixin {

    @Inject(method = "start", at = @At("HEAD"))
    private static void gtqualityneo$start(String rTitle, int aMax, CallbackInfoReturnable<Boolean> cir) {
        // The title and maximum are forwarded exactly as received.
        GtLoadingProgress.beginBar(rTitle, aMax);
    }

    @Inject(method = "step", at = @At("HEAD"))
    private static void gtqualityneo$step(Object rProgress, CallbackInfoReturnable<Boolean> cir) {
        // A null progress object is reported as an empty string instead of calling toString on it.
        GtLoadingProgress.stepBar(rProgress == null ? "" : rProgress.toString());
    }

    @Inject(method = "finish", at = @At("HEAD"))
    private static void gtqualityneo$finish(CallbackInfoReturnable<Boolean> cir) {
        GtLoadingProgress.finishBar();
    }
}
