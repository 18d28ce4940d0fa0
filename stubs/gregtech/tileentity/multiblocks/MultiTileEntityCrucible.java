// Stand-in for GT6's MultiTileEntityCrucible: the smelting crucible multiblock.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockBase;

public class MultiTileEntityCrucible extends TileEntityBase10MultiBlockBase {}
