// Stand-in for Minecraft's SubmitNodeStorage: keeps the item quads submitted for drawing so a run can read them; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.world.item.ItemDisplayContext;

public class SubmitNodeStorage {
    /** The quads of each item submitted, in order. */
    public final List<List<BakedQuad>> items = new ArrayList<>();

    public void submitItem(PoseStack pose, ItemDisplayContext context, int light, int overlay, int outlineColor,
            int[] tints, List<BakedQuad> quads, ItemStackRenderState.FoilType foil) {
        // Only the quads are kept; Minecraft also keeps pose, light and tints.
        items.add(quads);
    }
}
