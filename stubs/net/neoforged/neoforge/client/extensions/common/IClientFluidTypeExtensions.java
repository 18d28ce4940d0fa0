// Stand-in for NeoForge's IClientFluidTypeExtensions: how a fluid looks on the client (white tint unless registered).
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() { };
    Map<Fluid, IClientFluidTypeExtensions> REGISTERED = new HashMap<>();

    static IClientFluidTypeExtensions of(Fluid fluid) {
        return REGISTERED.getOrDefault(fluid, DEFAULT);
    }

    default int getTintColor(FluidStack stack) {
        return 0xFFFFFFFF;
    }
}
