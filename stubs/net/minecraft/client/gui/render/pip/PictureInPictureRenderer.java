// Stand-in for Minecraft's PictureInPictureRenderer: draws one kind of picture-in-picture state into a texture.
package net.minecraft.client.gui.render.pip;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public abstract class PictureInPictureRenderer<T extends PictureInPictureRenderState> {
    /**
     * The buffer source is not kept, where Minecraft's renderer keeps it to draw with.
     */
    protected PictureInPictureRenderer(MultiBufferSource.BufferSource bufferSource) { }

    public abstract Class<T> getRenderStateClass();
    protected abstract String getTextureLabel();
    protected abstract float getTranslateY(int height, int guiScale);
    protected abstract void renderToTexture(T state, PoseStack pose);

    /** Renders the state as into its texture; no texture is made. */
    public void prepare(PictureInPictureRenderState state) {
        renderToTexture(getRenderStateClass().cast(state), new PoseStack());
    }
}
