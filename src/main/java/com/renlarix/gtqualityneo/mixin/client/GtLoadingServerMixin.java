/*
 * Wraps the mod base class's server starting and server started handlers in loading stages named
 * "server_start" and "server_ready". Each stage is closed through try-with-resources even if the
 * handler throws, so a failed start does not leave the stage open.
 */
package com.renlarix.gtqualityneo.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.renlarix.gtqualityneo.client.loading.GtLoadingProgress;

import gregapi.api.Abstract_Mod;

import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = Abstract_Mod.class, remap = false)
public abstract class GtLoadingServerMixin {

    @WrapMethod(method = "onModServerStarting")
    private void gtqualityneo$starting(ServerStartingEvent rEvent, Operation<Void> original) {
        try (GtLoadingProgress.Stage progress = GtLoadingProgress.begin("server_start", 0)) {
            original.call(rEvent);
        }
    }

    @WrapMethod(method = "onModServerStarted")
    private void gtqualityneo$started(ServerStartedEvent rEvent, Operation<Void> original) {
        try (GtLoadingProgress.Stage progress = GtLoadingProgress.begin("server_ready", 0)) {
            original.call(rEvent);
        }
    }
}
