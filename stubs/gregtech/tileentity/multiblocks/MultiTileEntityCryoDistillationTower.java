// Stand-in for GT6's MultiTileEntityCryoDistillationTower: the cryo distillation tower multiblock machine.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockMachine;

public class MultiTileEntityCryoDistillationTower extends TileEntityBase10MultiBlockMachine {}
