// Stand-in for Architectury's FluidStack: a fluid, a long amount and data components.
package dev.architectury.fluid;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    private final Fluid fluid;
    private final long amount;
    private final DataComponentPatch patch;

    private FluidStack(Fluid fluid, long amount, DataComponentPatch patch) {
        this.fluid = fluid;
        this.amount = amount;
        this.patch = patch;
    }

    public static FluidStack create(Fluid fluid, long amount, DataComponentPatch patch) {
        return new FluidStack(fluid, amount, patch);
    }

    /**
     * Gives the stored fluid even for an empty stack; Architectury's gives Fluids.EMPTY then.
     */
    public Fluid getFluid() {
        return fluid;
    }

    public long getAmount() {
        return amount;
    }

    public DataComponentPatch getPatch() {
        return patch;
    }

    public boolean isEmpty() {
        return amount <= 0 || fluid == Fluids.EMPTY;
    }
}
