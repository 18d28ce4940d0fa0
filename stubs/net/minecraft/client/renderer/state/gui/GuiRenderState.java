// Stand-in for Minecraft's GuiRenderState: keeps the picture-in-picture states a frame adds.
package net.minecraft.client.renderer.state.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public class GuiRenderState {
    public final List<PictureInPictureRenderState> pictures = new ArrayList<>();

    public void addPicturesInPictureState(PictureInPictureRenderState state) { pictures.add(state); }
}
