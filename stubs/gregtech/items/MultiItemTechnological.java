// Stand-in for GT6's MultiItemTechnological: GT's circuits, sensors and USB sticks, each an item with its ore dictionary name or IL entry.
package gregtech.items;

import gregapi.data.CS;
import gregapi.data.IL;
import gregapi.oredict.OreDictManager;

import java.util.Locale;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class MultiItemTechnological {
    public MultiItemTechnological(String aModID) {
        for (int i = 1; i < IL.SENSORS.length; i++) {
            OreDictManager.INSTANCE.registerOre(CS.OD_CIRCUITS[i], new ItemStack(item(aModID, "circuit" + i)));
            IL.SENSORS[i].set(new ItemStack(item(aModID, IL.SENSORS[i].name().toLowerCase(Locale.ROOT))));
        }
        for (int i = 2; i <= 4; i++) item(aModID, "usbstick" + i);
    }

    private static Item item(String aModID, String aName) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath(aModID, aName), new Item(new Item.Properties()));
    }
}
