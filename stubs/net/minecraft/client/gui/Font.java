// Stand-in for Minecraft's Font: every character is WIDTH pixels wide.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int WIDTH = 6;

    public int width(String text) { return text.length() * WIDTH; }
    public int width(Component text) { return width(text.getString()); }

    /**
     * This keeps width / 6 characters, so width 20 keeps 3 characters of "abcdef"; Minecraft's
     * Font measures glyph by glyph.
     */
    public String plainSubstrByWidth(String text, int width) {
        return text.substring(0, Math.clamp(width / WIDTH, 0, text.length()));
    }

    /** Wraps at the last space that fits; a word longer than a line is cut. */
    public List<FormattedCharSequence> split(Component text, int width) {
        int max = Math.max(1, width / WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        String rest = text.getString();
        while (rest.length() > max) {
            int cut = rest.lastIndexOf(' ', max);
            if (cut <= 0) cut = max;
            String line = rest.substring(0, cut);
            lines.add(() -> line);
            rest = rest.substring(cut).stripLeading();
        }
        String last = rest;
        lines.add(() -> last);
        return lines;
    }
}
