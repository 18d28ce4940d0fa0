// Stand-in for GT6's MultiTileEntityDistillationTower: the distillation tower multiblock machine.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockMachine;

public class MultiTileEntityDistillationTower extends TileEntityBase10MultiBlockMachine {}
