// Stand-in for GT6's MultiTileEntityCreativeTank: a tank that never runs out of the fluid chosen for it.
package gregtech.tileentity.tanks;

import gregapi.fluid.FluidTankGT;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

public class MultiTileEntityCreativeTank extends TileEntityBase04MultiTileEntities {
    public final FluidTankGT mTank = new FluidTankGT(Integer.MAX_VALUE);
}
