// Stand-in for NeoForge's FluidStack: a fluid, an amount in millibuckets and data components.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);
    /** Amount, then (when not empty) the fluid id and the component patch. */
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((b, stack) -> {
        // The fluid goes as its id string here; NeoForge's codec sends it through the fluid
        // registry's holder codec.
        b.writeVarInt(stack.isEmpty() ? 0 : stack.amount);
        if (stack.isEmpty()) return;
        b.writeUtf(BuiltInRegistries.FLUID.getKey(stack.fluid).toString(), 32767);
        DataComponentPatch.STREAM_CODEC.encode(b, stack.patch);
    }, b -> {
        int amount = b.readVarInt();
        return amount <= 0 ? EMPTY : new FluidStack(BuiltInRegistries.FLUID.getValue(Identifier.parse(b.readUtf(32767))), amount, DataComponentPatch.STREAM_CODEC.decode(b));
    });
    private final Fluid fluid;
    private int amount;
    private final DataComponentPatch patch;

    public FluidStack(Fluid fluid, int amount) {
        this(fluid, amount, DataComponentPatch.EMPTY);
    }

    public FluidStack(Fluid fluid, int amount, DataComponentPatch patch) {
        this.fluid = fluid;
        this.amount = amount;
        this.patch = patch;
    }

    public Fluid getFluid() {
        return fluid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isEmpty() {
        return amount <= 0 || fluid == null || fluid == Fluids.EMPTY;
    }

    public DataComponentPatch getComponentsPatch() {
        return patch;
    }

    public FluidStack copy() {
        return new FluidStack(fluid, amount, patch);
    }
}
