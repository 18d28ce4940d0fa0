// Stand-in for LDLib2's SpriteTexture: a crop of an image, with a border kept when stretched.
package com.lowdragmc.lowdraglib2.gui.texture;

import net.minecraft.resources.Identifier;

public class SpriteTexture implements IGuiTexture {
    public final Identifier image;
    public int u, v, width, height, border;

    private SpriteTexture(Identifier image) { this.image = image; }
    public static SpriteTexture of(Identifier image) { return new SpriteTexture(image); }
    public static SpriteTexture of(String image) { return of(Identifier.parse(image)); }

    public SpriteTexture setSprite(int u, int v, int width, int height) {
        this.u = u;
        this.v = v;
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Stored only: nothing here draws the sprite, and toString leaves border out, so it has no
     * effect.
     */
    public SpriteTexture setBorder(int border) { this.border = border; return this; }

    @Override
    public String toString() { return "sprite " + image + " " + u + "," + v + " " + width + "x" + height; }
}
