// Stand-in for LDLib2's FluidHelperClient: the tint colour a fluid is drawn with.
package com.lowdragmc.lowdraglib2.utils;

import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

public final class FluidHelperClient {
    public static int getColor(FluidStack stack) {
        return IClientFluidTypeExtensions.of(stack.getFluid()).getTintColor(stack);
    }
}
