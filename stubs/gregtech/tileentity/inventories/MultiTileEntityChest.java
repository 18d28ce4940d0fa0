// Stand-in for GT6's MultiTileEntityChest: a GT chest, rows of plain storage slots.
package gregtech.tileentity.inventories;

import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

public class MultiTileEntityChest extends TileEntityBase04MultiTileEntities {}
