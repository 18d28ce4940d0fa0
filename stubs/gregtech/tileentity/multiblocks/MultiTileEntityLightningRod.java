// Stand-in for GT6's MultiTileEntityLightningRod: the lightning rod multiblock.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockBase;

public class MultiTileEntityLightningRod extends TileEntityBase10MultiBlockBase {}
