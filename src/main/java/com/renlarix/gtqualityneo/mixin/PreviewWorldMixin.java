/*
 * Intercepts WD.chunkNow. When the level is a PreviewWorld, the chunk comes from preview.chunk and
 * the original lookup is skipped. Any other level goes through the original method unchanged.
 */
package com.renlarix.gtqualityneo.mixin;

import com.renlarix.gtqualityneo.integration.multiblock.PreviewWorld;

import gregapi.util.WD;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Serves {@code WD.chunkNow} for a preview world from the preview's own chunks.
 */
@Mixin(value = WD.class, remap = false)
public abstract class PreviewWorldMixin {

    @Inject(method = "chunkNow", at = @At("HEAD"), cancellable = true)
    private static void gtqualityneo$previewChunk(Level level, int chunkX, int chunkZ, CallbackInfoReturnable<LevelChunk> cir) {
        // The chunk coordinates are passed to preview.chunk exactly as chunkNow received them.
        if (level instanceof PreviewWorld preview) cir.setReturnValue(preview.chunk(chunkX, chunkZ));
    }
}
