// Stand-in for GT6's MultiTileEntityLargeTurbineSteam: the large steam turbine multiblock.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase11MultiBlockConverter;

public class MultiTileEntityLargeTurbineSteam extends TileEntityBase11MultiBlockConverter {}
