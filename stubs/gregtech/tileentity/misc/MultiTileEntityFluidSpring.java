// Stand-in for GT6's MultiTileEntityFluidSpring: a bedrock spring giving one fluid.
package gregtech.tileentity.misc;

import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

import net.neoforged.neoforge.fluids.FluidStack;

public class MultiTileEntityFluidSpring extends TileEntityBase04MultiTileEntities {
    public FluidStack mFluid;
}
