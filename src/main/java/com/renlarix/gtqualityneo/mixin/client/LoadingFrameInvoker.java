/*
 * Lets callers run Minecraft's renderFrame through a generated bridge, by casting the client
 * instance to this interface; the flag is passed straight through.
 */
package com.renlarix.gtqualityneo.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Minecraft.class)
public interface LoadingFrameInvoker {

    @Invoker("renderFrame")
    void gtqualityneo$loadingFrame(boolean pNetworkSend);
}
