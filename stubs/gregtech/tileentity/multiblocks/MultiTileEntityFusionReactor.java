// Stand-in for GT6's MultiTileEntityFusionReactor: the fusion reactor multiblock machine.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockMachine;

public class MultiTileEntityFusionReactor extends TileEntityBase10MultiBlockMachine {}
