// Stand-in for GT6's MultiTileEntityLargeBoiler: the large boiler multiblock.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockBase;

public class MultiTileEntityLargeBoiler extends TileEntityBase10MultiBlockBase {}
