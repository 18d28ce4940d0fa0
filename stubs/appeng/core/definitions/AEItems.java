// Stand-in for AE2's AEItems: AE2's items that the code names, registered under the ae2 namespace.
package appeng.core.definitions;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class AEItems {
    /**
     * This is a plain Item, registered with the item registry as soon as the class loads. In AE2
     * the field is an ItemDefinition that is registered along with AE2's other items.
     */
    public static final Item INVERTER_CARD = Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("ae2", "inverter_card"), new Item(new Item.Properties().stacksTo(1)));
}
