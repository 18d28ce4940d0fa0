/*
 * Wraps the result of ItemStack.getHoverName. For a stack whose DrillInteraction tier is non-zero,
 * the original name and DrillInteraction.label become the arguments of the gtqualityneo.drill.name
 * translation.
 */
package com.renlarix.gtqualityneo.mixin;

import com.renlarix.gtqualityneo.tools.DrillInteraction;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Appends the drill mode label to the hover name of drill stacks. */
@Mixin(ItemStack.class)
public abstract class DrillNameMixin {

    @Inject(method = "getHoverName", at = @At("RETURN"), cancellable = true)
    private void gtqualityneo$modeName(CallbackInfoReturnable<Component> cir) {
        ItemStack stack = (ItemStack) (Object) this;
        // Stacks with tier 0 keep the name the original method built.
        if (DrillInteraction.tier(stack) != 0) {
            cir.setReturnValue(Component.translatable("gtqualityneo.drill.name", cir.getReturnValue(), DrillInteraction.label(stack)));
        }
    }
}
