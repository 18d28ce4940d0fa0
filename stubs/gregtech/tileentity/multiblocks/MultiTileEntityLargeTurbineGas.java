// Stand-in for GT6's MultiTileEntityLargeTurbineGas: the large gas turbine multiblock, burning the gas its parts take into rotation.
package gregtech.tileentity.multiblocks;

import gregapi.data.TD;
import gregapi.fluid.FluidTankGT;
import gregapi.fluid.FluidTankInfo;
import gregapi.tileentity.multiblocks.IMultiBlockFluidHandler;
import gregapi.tileentity.multiblocks.MultiTileEntityMultiBlockPart;
import gregapi.tileentity.multiblocks.TileEntityBase11MultiBlockConverter;

public class MultiTileEntityLargeTurbineGas extends TileEntityBase11MultiBlockConverter implements IMultiBlockFluidHandler {
    public final FluidTankGT mTank = new FluidTankGT(16000);

    { mEnergyTypeEmitted = TD.Energy.RU; }

    @Override public FluidTankInfo[] getTankInfo(MultiTileEntityMultiBlockPart aPart, byte aSide) {
        return new FluidTankInfo[] {new FluidTankInfo(mTank)};
    }
}
