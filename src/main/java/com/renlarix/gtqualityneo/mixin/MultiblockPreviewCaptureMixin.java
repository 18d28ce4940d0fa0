/*
 * Gives PreviewCapture the first look at every checkAndSetTarget call. It receives the controller,
 * the target coordinates and the id, registry, design and mode values. A non-null Boolean from
 * PreviewCapture.visit becomes the method's result and the original check is skipped. Null lets
 * the original check run as usual.
 */
package com.renlarix.gtqualityneo.mixin;

import com.renlarix.gtqualityneo.integration.multiblock.PreviewCapture;

import gregapi.tileentity.multiblocks.ITileEntityMultiBlockController;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@code PreviewCapture} answer {@code checkAndSetTarget} when it returns a result; otherwise the original check runs.
 */
@Mixin(value = ITileEntityMultiBlockController.Util.class, remap = false)
public abstract class MultiblockPreviewCaptureMixin {

    @Inject(method = "checkAndSetTarget(Lgregapi/tileentity/multiblocks/ITileEntityMultiBlockController;IIIIIIILnet/minecraft/core/BlockPos;Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/Container;)Z", at = @At("HEAD"), cancellable = true)
    private static void gtqualityneo$capture(ITileEntityMultiBlockController controller, int x, int y, int z, int id, int registry, int design, int mode, BlockPos clickedAt, Entity player, Container inventory, CallbackInfoReturnable<Boolean> cir) {
        // The clicked position, entity and container are not passed on, so visit decides only from
        // the controller, the coordinates and the block values.
        Boolean result = PreviewCapture.visit(controller, x, y, z, id, registry, design, mode);
        // The result is a boxed Boolean so that null can mean "no answer"; it is unboxed only
        // after the null check.
        if (result != null) cir.setReturnValue(result);
    }
}
