// Stand-in for Blaze3D's RenderSystem: holds the GPU device.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();

    /**
     * Always has a device here; Minecraft's RenderSystem throws before initialization.
     */
    public static GpuDevice getDevice() { return DEVICE; }
}
