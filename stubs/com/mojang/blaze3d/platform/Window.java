// Stand-in for Blaze3D's Window: the GUI-scaled window size.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Fixed here; Minecraft's Window derives it from the framebuffer and GUI scale.
     */
    public int guiScaledWidth = 427;
    public int guiScaledHeight = 240;

    public int getGuiScaledWidth() { return guiScaledWidth; }
    public int getGuiScaledHeight() { return guiScaledHeight; }
}
