// Stand-in for NeoForge's IFluidHandler: only its fill/drain mode is used here.
package net.neoforged.neoforge.fluids.capability;

public interface IFluidHandler {
    enum FluidAction {
        EXECUTE, SIMULATE;

        /**
         * No simulate(), which NeoForge's FluidAction has.
         */
        public boolean execute() {
            return this == EXECUTE;
        }
    }
}
