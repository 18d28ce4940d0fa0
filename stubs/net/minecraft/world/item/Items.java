// Stand-in for Minecraft's Items: the vanilla items the code names, registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluids;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item CRAFTING_TABLE = register("crafting_table");
    public static final Item SMOKER = register("smoker");
    public static final Item BLAST_FURNACE = register("blast_furnace");
    public static final Item BUCKET = Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace("bucket"), new BucketItem(Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace("water_bucket"), new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1)));
    public static final Item STONE = register("stone");
    public static final Item NETHERRACK = register("netherrack");

    /**
     * Makes plain Items, so the crafting table, smoker, blast furnace, stone and netherrack here
     * have no block and add nothing to Item.BY_BLOCK, unlike Minecraft's block items.
     */
    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
