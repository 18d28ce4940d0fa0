// Stand-in for GT6's MultiTileEntityBedrockDrill: the bedrock drill multiblock.
package gregtech.tileentity.multiblocks;

import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockBase;

public class MultiTileEntityBedrockDrill extends TileEntityBase10MultiBlockBase {}
