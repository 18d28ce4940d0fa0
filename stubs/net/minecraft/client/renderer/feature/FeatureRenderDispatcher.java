// Stand-in for Minecraft's FeatureRenderDispatcher: where submissions are queued and flushed; nothing is drawn.
package net.minecraft.client.renderer.feature;

import net.minecraft.client.renderer.SubmitNodeStorage;

public class FeatureRenderDispatcher {
    private final SubmitNodeStorage submitNodeStorage = new SubmitNodeStorage();

    public SubmitNodeStorage getSubmitNodeStorage() { return submitNodeStorage; }
    public void renderAllFeatures() { }
}
