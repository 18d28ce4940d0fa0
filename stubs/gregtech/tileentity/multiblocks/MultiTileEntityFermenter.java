// Stand-in for GT6's MultiTileEntityFermenter: the fermenter multiblock machine.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockMachine;

public class MultiTileEntityFermenter extends TileEntityBase10MultiBlockMachine {}
