// Stand-in for GT6's MultiTileEntityLargeTurbineSteam: the large steam turbine multiblock, turning the steam its parts take into rotation and giving back the water.
package gregtech.tileentity.multiblocks;

import gregapi.data.TD;
import gregapi.fluid.FluidTankGT;
import gregapi.fluid.FluidTankInfo;
import gregapi.tileentity.multiblocks.IMultiBlockFluidHandler;
import gregapi.tileentity.multiblocks.MultiTileEntityMultiBlockPart;
import gregapi.tileentity.multiblocks.TileEntityBase11MultiBlockConverter;

public class MultiTileEntityLargeTurbineSteam extends TileEntityBase11MultiBlockConverter implements IMultiBlockFluidHandler {
    public final FluidTankGT mTankSteam = new FluidTankGT(16000), mTankWater = new FluidTankGT(16000);

    { mEnergyTypeEmitted = TD.Energy.RU; }

    @Override public FluidTankInfo[] getTankInfo(MultiTileEntityMultiBlockPart aPart, byte aSide) {
        return new FluidTankInfo[] {new FluidTankInfo(mTankSteam), new FluidTankInfo(mTankWater)};
    }
}
