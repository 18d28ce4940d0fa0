// Stand-in for Minecraft's Fluids: the empty fluid and the water and lava sources, registered in BuiltInRegistries.FLUID.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace("empty"), new Fluid());
    /**
     * No flowing variants here; in Minecraft each source also has a FLOWING_ fluid.
     */
    public static final FlowingFluid WATER = source("water"), LAVA = source("lava");

    private static FlowingFluid source(String name) {
        return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(name), new FlowingFluid() {
            @Override public Fluid getSource() { return this; }
        });
    }
}
