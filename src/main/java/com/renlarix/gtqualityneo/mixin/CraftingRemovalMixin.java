package com.renlarix.gtqualityneo.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.ref.LocalIntRef;
import com.renlarix.gtqualityneo.integration.loading.CraftingRecipeList;

import gregapi.GT_API;
import gregapi.code.ArrayListNoNulls;
import gregapi.recipes.ICraftingRecipeGT;
import gregapi.util.CR;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.crafting.CraftingInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/// Replaces `CR.BUFFER` with a **CraftingRecipeList** and lets the removal loop in `CR.remove`
/// jump straight to the next candidate for the current `CraftingInput` while deferred item init runs.
/// The list's lookup index is released once deferred item init is over.
public final class CraftingRemovalMixin {

    @Mixin(value = CR.class, remap = false)
    public abstract static class Registry {

        /**
         * Every `new ArrayListNoNulls(int)` in the static initializer of `CR` is wrapped, so
         * `CR.BUFFER` is a CraftingRecipeList from the start, with the requested capacity.
         */
        @WrapOperation(method = "<clinit>", at = @At(value = "NEW", target = "(I)Lgregapi/code/ArrayListNoNulls;"))
        private static ArrayListNoNulls<ICraftingRecipeGT> gtqualityneo$craftingList(int capacity, Operation<ArrayListNoNulls<ICraftingRecipeGT>> original) {
            return new CraftingRecipeList(capacity);
        }

        /**
         * This `size()` call is the loop bound in `remove`. Returning the plain size keeps the
         * normal walk. Changing `position` here moves the loop to the chosen index.
         */
        @WrapOperation(method = "remove([Lnet/minecraft/world/item/ItemStack;)Lnet/minecraft/world/item/ItemStack;", at = @At(value = "INVOKE", target = "Ljava/util/List;size()I"))
        private static int gtqualityneo$nextRemovalCandidate(List<ICraftingRecipeGT> recipes, Operation<Integer> original, @Local LocalIntRef position, @Local CraftingInput grid) {
            int end = original.call(recipes);
            if (GT_API.sDeferredItemInitRunning && CR.BUFFER instanceof CraftingRecipeList buffer) {
                // The buffer fills the tail of `recipes`. With end 120 and a buffer of 100, prefix
                // is 20, and positions 20 to 119 map to buffer indices 0 to 99.
                int prefix = end - buffer.size();
                if (position.get() >= prefix && position.get() < end) {
                    // Jump to the next candidate; once none is left, lower the bound so the loop stops.
                    int previous = position.get();
                    // `nextCandidate` works in buffer indices; a result equal to the buffer size
                    // lands on `end`.
                    int next = prefix + buffer.nextCandidate(previous - prefix, grid);
                    position.set(next);
                    // With `position` at `end`, a bound of `previous` is below it, so the loop
                    // condition fails.
                    if (next == end) return previous;
                }
            }
            return end;
        }
    }

    @Mixin(value = GT_API.class, remap = false)
    public abstract static class Lifecycle {

        @WrapMethod(method = "runDeferredItemInit")
        private static void gtqualityneo$releaseCraftingIndex(HolderLookup.Provider registries, Operation<Void> original) {
            // The index is released in `finally`, so it is freed even when deferred init throws.
            try {
                original.call(registries);
            } finally {
                if (CR.BUFFER instanceof CraftingRecipeList buffer) buffer.releaseIndex();
            }
        }
    }
}
