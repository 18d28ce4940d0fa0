/*
 * Applies one wrapper to the run method of every listed GregTech loader, so each loader can show
 * as its own loading stage. Every target shares the single wrapper below. Any class added to the
 * list needs a no-argument run method, because the wrapper takes only the original operation.
 */
package com.renlarix.gtqualityneo.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.renlarix.gtqualityneo.client.loading.GtLoadingProgress;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = {

    "gregtech.loaders.b.Loader_MultiTileEntities",
    "gregtech.loaders.b.Loader_Books",
    "gregtech.loaders.b.Loader_OreProcessing",
    "gregtech.loaders.b.Loader_Worldgen",
    "gregtech.loaders.b.Loader_ItemIterator",
    "gregtech.loaders.c.Loader_Recipes_Furnace",
    "gregtech.loaders.c.Loader_Recipes_Woods",
    "gregtech.loaders.c.Loader_Recipes_Vanilla",
    "gregtech.loaders.c.Loader_Recipes_Temporary",
    "gregtech.loaders.c.Loader_Recipes_Chem",
    "gregtech.loaders.c.Loader_Recipes_Crops",
    "gregtech.loaders.c.Loader_Recipes_Potions",
    "gregtech.loaders.c.Loader_Recipes_Food",
    "gregtech.loaders.c.Loader_Recipes_Ores",
    "gregtech.loaders.c.Loader_Recipes_Alloys",
    "gregtech.loaders.c.Loader_Recipes_Other",
    "gregtech.loaders.c.Loader_Recipes_Extruder",
    "gregtech.loaders.c.Loader_Recipes_Hints",
    "gregtech.loaders.c.Loader_Recipes_Replace",
    "gregtech.loaders.c.Loader_Recipes_Foreign",
    "gregtech.loaders.c.Loader_Recipes_Decomp",
    "gregtech.loaders.c.Loader_Recipes_Handlers"
}, remap = false)
public abstract class GtLoadingTasksMixin {

    /** While loading progress is active, each task becomes a stage named after its class. */
    @WrapMethod(method = "run")
    private void gtqualityneo$task(Operation<Void> original) {
        // With no active progress, the loader runs directly and no stage is opened.
        if (!GtLoadingProgress.active()) {
            original.call();

            return;
        }

        // getClass returns the class the mixin was applied to, and getSimpleName drops the
        // package. Loader_Books, for example, opens a stage named "Loader_Books".
        try (GtLoadingProgress.Stage progress = GtLoadingProgress.begin(this.getClass().getSimpleName(), 0)) {
            original.call();
        }
    }
}
