// Stand-in for GT6's MultiTileEntityMatterFabricator: the matter fabricator multiblock machine.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockMachine;

public class MultiTileEntityMatterFabricator extends TileEntityBase10MultiBlockMachine {}
