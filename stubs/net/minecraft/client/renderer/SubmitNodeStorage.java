// Stand-in for Minecraft's SubmitNodeStorage: takes item quads for drawing; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.world.item.ItemDisplayContext;

public class SubmitNodeStorage {
    public void submitItem(PoseStack pose, ItemDisplayContext context, int light, int overlay, int outlineColor,
            int[] tints, List<BakedQuad> quads, ItemStackRenderState.FoilType foil) { }
}
