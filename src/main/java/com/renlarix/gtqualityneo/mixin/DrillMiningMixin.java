/*
 * Hooks both ends of ServerPlayerGameMode.destroyBlock. The head injection stores a DrillMining
 * context for the player and position in a per-instance field. The return injection takes that
 * context, clears the field and passes the context to DrillMining.harvest, but only when
 * destroyBlock reported a successful break.
 */
package com.renlarix.gtqualityneo.mixin;

import com.renlarix.gtqualityneo.tools.DrillMining;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Captures the drill context before a block is destroyed and harvests with it once the break succeeded. */
@Mixin(ServerPlayerGameMode.class)
public abstract class DrillMiningMixin {

    @Shadow
    @Final
    protected ServerPlayer player;

    @Unique
    private DrillMining.Context gtqualityneo$context;

    @Inject(method = "destroyBlock", at = @At("HEAD"))
    private void gtqualityneo$capture(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // Taken at HEAD, before destroyBlock has changed the world at pos.
        gtqualityneo$context = DrillMining.capture(player, pos);
    }

    @Inject(method = "destroyBlock", at = @At("RETURN"))
    private void gtqualityneo$harvest(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        DrillMining.Context context = gtqualityneo$context;
        // The field is cleared before the success check, so a failed break can't leave a stale
        // context for the next destroyBlock call.
        gtqualityneo$context = null;
        if (cir.getReturnValueZ()) DrillMining.harvest(player, pos, context);
    }
}
