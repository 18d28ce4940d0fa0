// Stand-in for Minecraft's PictureInPictureRenderState: a GUI area drawn by its own renderer.
package net.minecraft.client.renderer.state.gui.pip;

public interface PictureInPictureRenderState {
}
