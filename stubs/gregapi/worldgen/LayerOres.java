// Stand-in for GT6's stone layer ores: an ore that forms where one stone layer lies on another.
package gregapi.worldgen;

import gregapi.oredict.OreDictMaterial;

import net.minecraft.world.item.ItemStack;

public class LayerOres extends WorldgenEntry {
    public final OreDictMaterial mMaterial;
    public final ItemStack mTop, mBottom;

    public LayerOres(String aName, OreDictMaterial aMaterial, ItemStack aTop, ItemStack aBottom, String... aWorlds) {
        super(aName, aWorlds);
        mMaterial = aMaterial;
        mTop = aTop;
        mBottom = aBottom;
    }
}
