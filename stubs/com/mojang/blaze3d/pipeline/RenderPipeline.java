// Stand-in for Blaze3D's RenderPipeline: a named way of drawing.
package com.mojang.blaze3d.pipeline;

/**
 * Only the name is kept; the real RenderPipeline also carries shaders and draw state.
 */
public record RenderPipeline(String name) {
}
