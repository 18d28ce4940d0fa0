// Stand-in for REI's GuiGraphics compatibility type: Minecraft's graphics under the name REI's widgets use.
package me.shedaniel.rei.api.client.gui.compat;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class GuiGraphics extends GuiGraphicsExtractor {
}
