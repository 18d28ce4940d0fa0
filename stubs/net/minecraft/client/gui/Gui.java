// Stand-in for Minecraft's Gui (the in-game HUD): keeps the overlay message above the hotbar.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Gui {
    public Component overlayMessage;
    public boolean animateOverlayMessageColor;

    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
        animateOverlayMessageColor = animateColor;
    }
}
