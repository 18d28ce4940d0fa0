// Stand-in for GT6's IMultiBlockFluidHandler: a controller whose tanks its parts expose.
package gregapi.tileentity.multiblocks;

import gregapi.fluid.FluidTankInfo;

public interface IMultiBlockFluidHandler {
    FluidTankInfo[] getTankInfo(MultiTileEntityMultiBlockPart aPart, byte aSide);
}
