// Stand-in for GT6's MultiTileEntityHopper: a facing GT hopper.
package gregtech.tileentity.inventories;

import gregapi.tileentity.base.TileEntityBase09FacingSingle;

public class MultiTileEntityHopper extends TileEntityBase09FacingSingle {}
