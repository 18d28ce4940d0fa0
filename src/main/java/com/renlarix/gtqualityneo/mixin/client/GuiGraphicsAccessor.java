/*
 * Exposes GuiGraphicsExtractor's guiRenderState field through a generated getter, reached by
 * casting an instance to this interface.
 */
package com.renlarix.gtqualityneo.mixin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(GuiGraphicsExtractor.class)
public interface GuiGraphicsAccessor {

    @Accessor("guiRenderState")
    GuiRenderState gtqualityneo$renderState();
}
