/*
 * Reports GT_API's world-load and deferred item init work to GtLoadingProgress. Whole methods are
 * wrapped in named stages, and each deferred task is reported before it runs. Injections at the
 * head of buffer-building methods, and before calls inside the level-load handler, relabel
 * progress through describe.
 */
package com.renlarix.gtqualityneo.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.renlarix.gtqualityneo.client.loading.GtLoadingProgress;

import gregapi.GT_API;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GT_API.class, remap = false)
public abstract class GtLoadingLifecycleMixin {

    @WrapMethod(method = "onLevelLoadEarlyItemInit")
    private void gtqualityneo$world(LevelEvent.Load rEvent, Operation<Void> original) {
        // Because && binds tighter than ||, shows is true for the overworld ServerLevel, or for a
        // client-side Level while DEFERRED_ITEM_INIT still has entries. A Nether ServerLevel fails
        // both tests, since it is not client-side.
        boolean shows = rEvent.getLevel() instanceof ServerLevel lLevel && lLevel.dimension() == Level.OVERWORLD || rEvent.getLevel() instanceof Level lClientLevel && lClientLevel.isClientSide() && !GT_API.DEFERRED_ITEM_INIT.isEmpty();

        if (shows) {
            try (GtLoadingProgress.Stage progress = GtLoadingProgress.begin("world", 0)) {
                original.call(rEvent);
            }
        } else {
            // Levels that fail the test run the handler with no stage opened.
            original.call(rEvent);
        }
    }

    @WrapMethod(method = "runDeferredItemInit")
    private static void gtqualityneo$content(HolderLookup.Provider rRegistries, Operation<Void> original) {
        // The stage size is the deferred queue's size at entry, taken before any task runs.
        try (GtLoadingProgress.Stage progress = GtLoadingProgress.begin("content", GT_API.DEFERRED_ITEM_INIT.size())) {
            original.call(rRegistries);
        }
    }

    /** Reports progress for each deferred item init task before running it. */
    @WrapOperation(method = "runDeferredItemInit", at = @At(value = "INVOKE", target = "Ljava/lang/Runnable;run()V"))
    private static void gtqualityneo$queuedTask(Runnable task, Operation<Void> original) {
        // The queue size is read again before each task, not kept from the stage start.
        GtLoadingProgress.queuedTask(GT_API.DEFERRED_ITEM_INIT.size());
        original.call(task);
    }

    @Inject(method = "buildCraftingBuffer", at = @At("HEAD"))
    private static void gtqualityneo$crafting(CallbackInfo ci) {
        // This is set at method head, so the label is in place before any crafting buffer work.
        GtLoadingProgress.describe("crafting");
    }

    @Inject(method = "applyDatapackRecipeSuppression", at = @At("HEAD"))
    private static void gtqualityneo$replacements(CallbackInfo ci) {
        // This is set at method head, so the label covers all of the datapack recipe suppression.
        GtLoadingProgress.describe("replacements");
    }

    @Inject(method = "onLevelLoadEarlyItemInit", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/crafting/RecipeManager;finalizeRecipeLoading(Lnet/minecraft/world/flag/FeatureFlagSet;)V"))
    private void gtqualityneo$recipeData(CallbackInfo ci) {
        // This fires just before finalizeRecipeLoading inside the level-load handler, so the label
        // covers that step and whatever follows it in the handler.
        GtLoadingProgress.describe("recipe_data");
    }

    @Inject(method = "onLevelLoadEarlyItemInit", at = @At(value = "INVOKE", target = "Lgt6mirror/net/minecraftforge/common/ChestGenHooks;injectAll(Lnet/minecraft/server/MinecraftServer;)V"))
    private void gtqualityneo$loot(CallbackInfo ci) {
        // This fires just before ChestGenHooks.injectAll, so loot injection is reported under its
        // own label.
        GtLoadingProgress.describe("loot");
    }
}
