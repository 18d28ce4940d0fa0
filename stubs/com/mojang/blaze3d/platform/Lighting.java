// Stand-in for Blaze3D's Lighting: light setups; nothing is lit.
package com.mojang.blaze3d.platform;

public class Lighting {
    /**
     * Does nothing here, unlike Minecraft's Lighting, which sets the light directions.
     */
    public void setupFor(Entry entry) { }

    public enum Entry { ITEMS_3D }
}
