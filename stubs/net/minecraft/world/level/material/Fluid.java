// Stand-in for Minecraft's Fluid: a fluid kind with its state.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.fluids.FluidType;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);
    private FluidType fluidType;

    /** Named after the fluid's registry id unless a subclass gives its own type. */
    public FluidType getFluidType() {
        if (fluidType == null) {
            Identifier key = BuiltInRegistries.FLUID.getKey(this);
            fluidType = new FluidType(FluidType.Properties.create().descriptionId("fluid_type." + key.getNamespace() + "." + key.getPath()));
        }
        return fluidType;
    }

    public FluidState defaultFluidState() { return defaultState; }
}
