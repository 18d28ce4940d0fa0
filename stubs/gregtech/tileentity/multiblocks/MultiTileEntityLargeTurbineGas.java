// Stand-in for GT6's MultiTileEntityLargeTurbineGas: the large gas turbine multiblock.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase11MultiBlockConverter;

public class MultiTileEntityLargeTurbineGas extends TileEntityBase11MultiBlockConverter {}
