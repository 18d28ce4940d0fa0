// Stand-in for Minecraft's ItemStackRenderState: only its foil (enchantment glint) kinds.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
    public enum FoilType { NONE }
}
