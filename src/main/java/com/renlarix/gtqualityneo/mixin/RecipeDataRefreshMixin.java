/*
 * Replaces the second finalizeRecipeLoading call inside GT_API.onLevelLoadEarlyItemInit with a
 * call that does nothing. The first call in that method (ordinal 0) still runs.
 */
package com.renlarix.gtqualityneo.mixin;

import gregapi.GT_API;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skips the second {@code finalizeRecipeLoading} call in {@code onLevelLoadEarlyItemInit}.
 */
@Mixin(value = GT_API.class, remap = false)
public abstract class RecipeDataRefreshMixin {

    /**
     * ordinal counts matching calls from zero, so only the second call is dropped. Adding or
     * removing earlier calls in the target method would change which call this hits.
     */
    @Redirect(method = "onLevelLoadEarlyItemInit", at = @At(value = "INVOKE", ordinal = 1, target = "Lnet/minecraft/world/item/crafting/RecipeManager;finalizeRecipeLoading(Lnet/minecraft/world/flag/FeatureFlagSet;)V"))
    private void gtqualityneo$skipDuplicateRefresh(RecipeManager recipeManager, FeatureFlagSet featureFlags) {
        // Intentionally does nothing.
    }
}
