// Stand-in for GT6's PrefixItem: one prefix made of every material, the meta being the material id, each in the ore dictionary.
package gregapi.item.prefixitem;

import gregapi.oredict.OreDictManager;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.util.ST;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class PrefixItem extends Item {
    public PrefixItem(String aModID, String aNameInternal, OreDictPrefix aPrefix) {
        super(new Item.Properties());
        Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath(aModID, aNameInternal), this);
        for (OreDictMaterial tMaterial : OreDictMaterial.MATERIAL_MAP.values()) OreDictManager.INSTANCE.registerOre(aPrefix.mNameInternal + tMaterial.mNameInternal, ST.make(this, 1, tMaterial.mID));
    }
}
