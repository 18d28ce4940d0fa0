// Stand-in for Minecraft's FormattedCharSequence: a line of text prepared for drawing.
package net.minecraft.util;

public interface FormattedCharSequence {
    /**
     * Minecraft's interface has no text(); it hands its characters to a sink through accept.
     */
    String text();
}
