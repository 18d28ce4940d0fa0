// Stand-in for Minecraft's GuiRenderer: hands each picture-in-picture state of a frame to the renderer for its class; nothing is drawn.
package net.minecraft.client.gui.render;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public class GuiRenderer {
    /** One renderer per state class, made once from its factory. */
    public final Map<Class<?>, PictureInPictureRenderer<?>> renderers = new HashMap<>();

    /** A state with no renderer for its class is not drawn. */
    public void render(GuiRenderState state) {
        for (PictureInPictureRenderState picture : state.pictures) {
            PictureInPictureRenderer<?> renderer = renderers.get(picture.getClass());
            if (renderer != null) renderer.prepare(picture);
        }
    }
}
