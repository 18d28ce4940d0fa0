// Stand-in for Minecraft's Gui (the in-game HUD): keeps the overlay message above the hotbar and draws the HUD layers.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class Gui {
    public Component overlayMessage;
    public boolean animateOverlayMessageColor;
    /** The layers registered through RegisterGuiLayersEvent, in drawing order. */
    public final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();

    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
        animateOverlayMessageColor = animateColor;
    }

    /** Draws the HUD, layer by layer. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        // Only layers put in the map are drawn; Minecraft's own HUD elements are not among them.
        layers.values().forEach(layer -> layer.render(graphics, delta));
    }
}
