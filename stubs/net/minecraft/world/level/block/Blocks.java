// Stand-in for Minecraft's Blocks: the vanilla blocks the code names, registered in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    /**
     * Only these blocks exist in this stub, and they keep only map colour and destroy time;
     * Minecraft's blocks also set explosion resistance, sound and requiresCorrectToolForDrops.
     */
    public static final Block AIR = register("air", BlockBehaviour.Properties.of());
    public static final Block BEDROCK = register("bedrock", BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(-1));
    public static final Block BRICKS = register("bricks", BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_RED).strength(2));
    public static final Block GOLD_ORE = register("gold_ore", BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(3));
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5F), BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block OBSIDIAN = register("obsidian", BlockBehaviour.Properties.of().strength(50), BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of().strength(0.5F), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block OAK_PLANKS = register("oak_planks", BlockBehaviour.Properties.of().strength(2), BlockTags.MINEABLE_WITH_AXE);
    public static final Block WATER = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("water"), new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of().mapColor(MapColor.WATER)));
    public static final Block LAVA = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("lava"), new LiquidBlock(Fluids.LAVA, BlockBehaviour.Properties.of().mapColor(MapColor.FIRE)));

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(properties));
    }

    /** A block in one tag, bound as the server's tag loading would bind it. */
    private static Block register(String name, BlockBehaviour.Properties properties, TagKey<Block> tag) {
        Block block = register(name, properties);
        block.builtInRegistryHolder().bindTags(List.of(tag));
        return block;
    }
}
