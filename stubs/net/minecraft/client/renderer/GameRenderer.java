// Stand-in for Minecraft's GameRenderer: hands out the lighting and feature dispatcher; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Lighting;

import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;

public class GameRenderer {
    private final Lighting lighting = new Lighting();
    private final FeatureRenderDispatcher featureRenderDispatcher = new FeatureRenderDispatcher();

    public Lighting getLighting() { return lighting; }
    public FeatureRenderDispatcher getFeatureRenderDispatcher() { return featureRenderDispatcher; }
}
