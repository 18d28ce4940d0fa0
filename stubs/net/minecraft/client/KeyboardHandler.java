// Stand-in for Minecraft's KeyboardHandler: holds the clipboard text.
package net.minecraft.client;

/**
 * Here the clipboard is a plain field that starts empty, not the system clipboard.
 */
public class KeyboardHandler {
    private String clipboard = "";

    public void setClipboard(String text) { clipboard = text; }
    public String getClipboard() { return clipboard; }
}
