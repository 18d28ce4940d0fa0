/*
 * Groups two mixins that send GregTech's recipe-opening calls to GTQualityReiPlugin when REI is
 * loaded and JEI is not. Each one cancels the original at its head and returns the REI plugin's
 * result. When JEI is loaded, the originals run unchanged. The outer class only holds the mixins,
 * and its private constructor prevents instances.
 */
package com.renlarix.gtqualityneo.mixin.client;

import com.renlarix.gtqualityneo.integration.rei.GTQualityReiPlugin;

import net.neoforged.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class ReiRecipeGuiMixin {

    private ReiRecipeGuiMixin() {}

    @Pseudo
    @Mixin(targets = "gregapi.gui.ContainerClient", remap = false)
    public abstract static class Container {
        @Shadow
        public String mNEI;

        @Inject(method = "openRecipesForThisGUI", at = @At("HEAD"), cancellable = true)
        private void gtqualityneo$openMachineRecipes(CallbackInfoReturnable<Boolean> callbackInfo) {
            // The GUI's mNEI string, read through the shadow field, is the key passed to show.
            if (ModList.get().isLoaded("roughlyenoughitems") && !ModList.get().isLoaded("jei")) callbackInfo.setReturnValue(GTQualityReiPlugin.show(this.mNEI));
        }
    }

    @Pseudo
    @Mixin(targets = "gregapi.GT_API_Proxy_Client", remap = false)
    public abstract static class Proxy {
        @Inject(method = "openRecipeGui", at = @At("HEAD"), cancellable = true)
        private void gtqualityneo$openRecipeMap(String aRecipeMapString, CallbackInfoReturnable<Boolean> callbackInfo) {
            // This uses the same mod check as the container path, and the recipe map string is
            // passed on as received.
            if (ModList.get().isLoaded("roughlyenoughitems") && !ModList.get().isLoaded("jei")) callbackInfo.setReturnValue(GTQualityReiPlugin.show(aRecipeMapString));
        }
    }
}
