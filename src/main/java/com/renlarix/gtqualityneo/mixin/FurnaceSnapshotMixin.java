/*
 * Replaces the list made by the first Stream.toList() call in FurnaceRecipes.snapshot with a
 * FurnaceSnapshotKeys wrapper. When matchesKeys later receives such a wrapper, the wrapper's
 * matches method gives the answer and the original walk over the list is cancelled.
 */
package com.renlarix.gtqualityneo.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.renlarix.gtqualityneo.integration.loading.FurnaceSnapshotKeys;

import gregapi.recipes.FurnaceRecipes;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wraps the snapshot's key list in an indexed list and lets key matching use that index
 * instead of walking the list.
 */
@Mixin(value = FurnaceRecipes.class, remap = false)
public abstract class FurnaceSnapshotMixin {

    /**
     * ordinal = 0 targets only the first toList() call in snapshot; later toList() results stay
     * plain lists.
     */
    @ModifyExpressionValue(
            method = "snapshot",
            at = @At(value = "INVOKE", ordinal = 0, target = "Ljava/util/stream/Stream;toList()Ljava/util/List;"))
    private List<ItemStack> gtqualityneo$indexBlacklist(List<ItemStack> keys) {
        return new FurnaceSnapshotKeys(keys);
    }

    @Inject(method = "matchesKeys", at = @At("HEAD"), cancellable = true)
    private static void gtqualityneo$snapshotKeys(ItemStack input, List<ItemStack> keys, CallbackInfoReturnable<Boolean> cir) {
        // Lists of any other type still go through the original matchesKeys.
        if (keys instanceof FurnaceSnapshotKeys indexed) cir.setReturnValue(indexed.matches(input));
    }
}
