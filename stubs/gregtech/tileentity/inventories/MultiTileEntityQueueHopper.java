// Stand-in for GT6's MultiTileEntityQueueHopper: a facing GT hopper that passes items on in order.
package gregtech.tileentity.inventories;

import gregapi.tileentity.base.TileEntityBase09FacingSingle;

public class MultiTileEntityQueueHopper extends TileEntityBase09FacingSingle {}
