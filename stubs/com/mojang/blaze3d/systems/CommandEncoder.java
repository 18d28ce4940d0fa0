// Stand-in for Blaze3D's CommandEncoder: copies image regions into textures.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTexture;

public class CommandEncoder {
    /**
     * mipLevel and depth are ignored; pixels go into the texture's in-memory image.
     */
    public void writeToTexture(GpuTexture texture, NativeImage image, int mipLevel, int depth, int x, int y,
            int width, int height, int srcX, int srcY) {
        for (int dy = 0; dy < height; dy++)
            for (int dx = 0; dx < width; dx++)
                texture.image.setPixel(x + dx, y + dy, image.getPixel(srcX + dx, srcY + dy));
    }
}
