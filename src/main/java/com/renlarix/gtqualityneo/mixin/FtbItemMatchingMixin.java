/*
 * Takes over FTB Quests' areItemStacksEqual when the match type is NONE and the required item
 * comes from a Greg namespace. In that case equality is decided by item and meta alone, and the
 * original comparison never runs. Every other case falls through to the original method.
 */
package com.renlarix.gtqualityneo.mixin;

import dev.ftb.mods.ftbquests.integration.item_filtering.ItemMatchingSystem;

import gregapi.data.CS;
import gregapi.util.ST;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * In NONE mode, items from a Greg namespace match when the item and its meta are the same.
 */
@Pseudo
@Mixin(targets = "dev.ftb.mods.ftbquests.integration.item_filtering.ItemMatchingSystem", remap = false)
public abstract class FtbItemMatchingMixin {

    @Inject(method = "areItemStacksEqual", at = @At("HEAD"), cancellable = true)
    private void gtqualityneo$matchSubtype(
            ItemStack required,
            ItemStack offered,
            ItemMatchingSystem.ComponentMatchType matchType,
            CallbackInfoReturnable<Boolean> cir) {
        // An empty required stack is left to the original comparison.
        if (matchType != ItemMatchingSystem.ComponentMatchType.NONE || required.isEmpty()) return;

        if (!CS.ModIDs.isGregNamespace(BuiltInRegistries.ITEM.getKey(required.getItem()).getNamespace())) return;

        // An empty offered stack never matches. Otherwise, stacks with the same item and the same
        // ST.meta_ value match, whatever their count or other components.
        cir.setReturnValue(!offered.isEmpty()
                && required.getItem() == offered.getItem()
                && ST.meta_(required) == ST.meta_(offered));
    }
}
