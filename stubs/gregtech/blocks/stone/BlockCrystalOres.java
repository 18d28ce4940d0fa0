// Stand-in for GT6's BlockCrystalOres: crystal ores, ORE_MATERIALS giving the material of each meta.
package gregtech.blocks.stone;

import gregapi.data.MT;
import gregapi.oredict.OreDictMaterial;

import net.minecraft.world.level.block.Block;

public class BlockCrystalOres extends Block {
    public static final OreDictMaterial[] ORE_MATERIALS = {MT.OREMATS.Magnetite};

    public BlockCrystalOres(Properties aProperties) {
        super(aProperties);
    }
}
