// Stand-in for GT6's MultiTileEntityLargeHeatExchanger: the large heat exchanger multiblock.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockBase;

public class MultiTileEntityLargeHeatExchanger extends TileEntityBase10MultiBlockBase {}
