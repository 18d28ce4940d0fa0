// Stand-in for NeoForge's FluidResource: a fluid with its components, without an amount.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public record FluidResource(Fluid fluid, DataComponentPatch patch) {
    public static FluidResource of(FluidStack stack) {
        return new FluidResource(stack.getFluid(), stack.getComponentsPatch());
    }

    public boolean isEmpty() {
        // Fluids.EMPTY does not count as empty here, unlike in NeoForge.
        return fluid == null;
    }

    public FluidStack toStack(int amount) {
        return new FluidStack(fluid, amount, patch);
    }
}
