// Stand-in for Minecraft's FlowingFluid: one of a source/flowing fluid pair.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getSource();
}
