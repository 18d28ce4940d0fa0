// Stand-in for GT6's bedrock ores: an ore spot in the bedrock, shown at the surface by a flower.
package gregapi.worldgen;

import gregapi.oredict.OreDictMaterial;

import net.minecraft.world.item.ItemStack;

/**
 * This stub only stores its settings and generates nothing in the world, unlike GT6's worldgen.
 */
public class BedrockOres extends WorldgenEntry {
    public final OreDictMaterial mMaterial;
    public final ItemStack mFlower;

    public BedrockOres(String aName, OreDictMaterial aMaterial, ItemStack aFlower, String... aWorlds) {
        super(aName, aWorlds);
        mMaterial = aMaterial;
        mFlower = aFlower;
    }
}
