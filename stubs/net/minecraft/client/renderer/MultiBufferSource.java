// Stand-in for Minecraft's MultiBufferSource: where vertices would be buffered.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
