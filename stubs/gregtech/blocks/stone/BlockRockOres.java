// Stand-in for GT6's BlockRockOres: ores embedded in GT rock, ORE_MATERIALS giving the material of each meta.
package gregtech.blocks.stone;

import gregapi.data.MT;
import gregapi.oredict.OreDictMaterial;

import net.minecraft.world.level.block.Block;

public class BlockRockOres extends Block {
    public static final OreDictMaterial[] ORE_MATERIALS = {MT.OREMATS.Magnetite, MT.OREMATS.BasalticMineralSand, MT.OREMATS.GraniticMineralSand};

    public BlockRockOres(Properties aProperties) {
        super(aProperties);
    }
}
