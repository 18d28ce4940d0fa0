// Stand-in for Blaze3D's GpuTexture: the uploaded copy of an image, kept in memory.
package com.mojang.blaze3d.textures;

import com.mojang.blaze3d.platform.NativeImage;

/**
 * Pixels live in memory here; the real GpuTexture is a GPU resource.
 */
public class GpuTexture {
    public final String label;
    public final NativeImage image;

    public GpuTexture(String label, int width, int height) {
        this.label = label;
        image = new NativeImage(width, height, false);
    }
}
