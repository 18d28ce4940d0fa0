// Stand-in for Minecraft's GameRenderer: hands out the lighting, feature dispatcher and GUI renderer; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Lighting;

import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;

public class GameRenderer {
    private final Lighting lighting = new Lighting();
    private final FeatureRenderDispatcher featureRenderDispatcher = new FeatureRenderDispatcher();
    public final GuiRenderer guiRenderer = new GuiRenderer();

    public Lighting getLighting() { return lighting; }
    public FeatureRenderDispatcher getFeatureRenderDispatcher() { return featureRenderDispatcher; }
}
