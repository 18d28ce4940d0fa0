// Stand-in for Minecraft's Items: the vanilla items the code names, registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item CRAFTING_TABLE = register("crafting_table");
    public static final Item SMOKER = register("smoker");
    public static final Item BLAST_FURNACE = register("blast_furnace");
    public static final Item STONE = register("stone");
    public static final Item NETHERRACK = register("netherrack");

    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
