// Stand-in for LDLib2's GUIContext: draws through a GuiGraphicsExtractor, which records each call.
package com.lowdragmc.lowdraglib2.gui.ui.rendering;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class GUIContext implements IGUIContext {
    public final GuiGraphicsExtractor graphics;
    public final Minecraft mc = Minecraft.getInstance();

    public GUIContext(GuiGraphicsExtractor graphics) { this.graphics = graphics; }

    @Override
    public void enableScissor(float x, float y, float width, float height) {
        graphics.record("scissor", x, y, Math.round(width) + "x" + Math.round(height));
    }

    @Override
    public void disableScissor() { graphics.drawn.add("scissor off"); }

    @Override
    public void drawTexture(IGuiTexture texture, float x, float y, float width, float height) {
        graphics.record("texture", x, y, Math.round(width) + "x" + Math.round(height) + " " + texture);
    }

    /**
     * Ignores pipeline, UVs and colour, recording only position, size and texture id, where a real
     * blit draws that tinted region.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, float x, float y, float width, float height,
            float u0, float v0, float u1, float v1, int color) {
        graphics.record("blit", x, y, Math.round(width) + "x" + Math.round(height) + " " + texture);
    }
}
