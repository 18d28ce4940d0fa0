// Stand-in for GT6's BlockVanillaOresA: GT's versions of the vanilla ores, ORE_MATERIALS giving the material of each meta.
package gregtech.blocks.stone;

import gregapi.data.MT;
import gregapi.oredict.OreDictMaterial;

import net.minecraft.world.level.block.Block;

public class BlockVanillaOresA extends Block {
    public static final OreDictMaterial[] ORE_MATERIALS = {MT.OREMATS.Magnetite};

    public BlockVanillaOresA(Properties aProperties) {
        super(aProperties);
    }
}
