// Stand-in for Minecraft's DynamicTexture: an image the code writes, uploaded to its texture on demand.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;

public class DynamicTexture {
    private final NativeImage pixels;
    private final GpuTexture texture;

    public DynamicTexture(String label, int width, int height, boolean useCalloc) {
        pixels = new NativeImage(width, height, useCalloc);
        texture = new GpuTexture(label, width, height);
    }

    public NativeImage getPixels() { return pixels; }
    public GpuTexture getTexture() { return texture; }

    public void upload() {
        RenderSystem.getDevice().createCommandEncoder().writeToTexture(texture, pixels, 0, 0, 0, 0,
                pixels.getWidth(), pixels.getHeight(), 0, 0);
    }
}
