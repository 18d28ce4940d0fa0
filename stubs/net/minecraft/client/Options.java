// Stand-in for Minecraft's Options: the client settings the code reads.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    public boolean advancedItemTooltips;
}
