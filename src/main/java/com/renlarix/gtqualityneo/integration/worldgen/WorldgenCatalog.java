/*
 * Turns GT6's per-world worldgen registry into display pages. collect inverts the map from world
 * to entries into a map from entry to worlds, then page builds rows for each supported entry kind.
 * A Row is a prefixed translation key plus an optional stack. A Page splits its rows' stacks into
 * hosts and resources for lookups, and groups them by key into preview cells. Window rescales
 * GT6's heights and attempt counts from a 256-high world to the current level.
 */
package com.renlarix.gtqualityneo.integration.worldgen;

import gregapi.data.FL;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.util.ST;
import gregapi.worldgen.BedrockOres;
import gregapi.worldgen.FluidSpring;
import gregapi.worldgen.LayerOres;
import gregapi.worldgen.OreVein;
import gregapi.worldgen.SmallOres;
import gregapi.worldgen.SurfaceRocks;
import gregapi.worldgen.WorldgenEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/** Builds one page for every worldgen entry registered with GT6. */
public final class WorldgenCatalog {
    /**
     * Prefix for every row key and for the height-range text; the JEI category builds its own
     * texts from the same prefix.
     */
    private static final String KEY = "gtqualityneo.jei.worldgen.";

    private WorldgenCatalog() {}

    /**
     * Pages follow registration order. An entry listed under several worlds gets one page that
     * names all of them. Entry kinds without a page here are left out.
     */
    public static List<Page> collect() {
        // The LinkedHashMap keeps each entry at its first appearance, so page order follows
        // registration order. An entry listed under two worlds is met twice and ends up with both
        // world names in its list.
        Map<WorldgenEntry, List<String>> worlds = new LinkedHashMap<>();
        WorldgenEntry.WORLDS.forEach((world, entries) -> entries.forEach(
                entry -> worlds.computeIfAbsent(entry, k -> new ArrayList<>()).add(world)));
        List<Page> pages = new ArrayList<>();
        worlds.forEach((entry, in) -> {
            Page page = page(entry, in);
            if (page != null) pages.add(page);
        });
        // The returned list is unmodifiable.
        return List.copyOf(pages);
    }

    private static Page page(WorldgenEntry entry, List<String> worlds) {
        // Rows are added in display order, and the order of first appearance of their keys also
        // sets the order of the preview cells.
        List<Row> rows = new ArrayList<>();
        switch (entry) {
            case OreVein vein -> {
                rows.add(ore("vein.top", OP.ore, vein.mTop));
                rows.add(ore("vein.bottom", OP.ore, vein.mBottom));
                rows.add(ore("vein.between", OP.ore, vein.mBetween));
                rows.add(ore("vein.sporadic", OP.ore, vein.mSporadic));
                // Rows built with a null stack carry only text and a value argument, such as the
                // vein size here.
                rows.add(new Row("vein.size", null, vein.mSize));
                rows.add(new Row("vein.weight", null, vein.mWeight));
                // Stone rows come after the resources, and since they all share the host key they
                // form a single cell.
                stones(rows, worlds);
                // Veins are picked by weight, so their window has no attempts.
                return new Page(entry.mName, "vein", rows, null, worlds, new Window(vein.mMinY, vein.mMaxY, 0));
            }
            case SmallOres small -> {
                // The small ore's amount becomes the window's attempts, which are later scaled to
                // the level height.
                rows.add(ore("small.ore", OP.oreSmall, small.mMaterial));
                stones(rows, worlds);
                return new Page(entry.mName, "small", rows, null, worlds, new Window(small.mMinY, small.mMaxY, small.mAmount));
            }
            case LayerOres layer -> {
                rows.add(ore("layer.ore", OP.ore, layer.mMaterial));
                // The layer's top and bottom stacks have no text arguments; their keys end in
                // host_top and host_bottom, so host() counts them as hosts.
                rows.add(new Row("layer.host_top", layer.mTop));
                rows.add(new Row("layer.host_bottom", layer.mBottom));
                // Layers, bedrock ores and rocks have no window, so no height or attempts line is
                // shown for them.
                return new Page(entry.mName, "layer", rows, null, worlds, null);
            }
            case BedrockOres bedrock -> {
                rows.add(ore("bedrock.ore", OP.oreBedrock, bedrock.mMaterial));
                rows.add(new Row("bedrock.flower", bedrock.mFlower));
                return new Page(entry.mName, "bedrock", rows, null, worlds, null);
            }
            case SurfaceRocks rocks -> {
                rows.add(ore("rock.rock", OP.rockGt, rocks.mMaterial));
                rows.add(new Row("rock.amount", null, rocks.mAmount));
                return new Page(entry.mName, "rock", rows, null, worlds, null);
            }
            case FluidSpring spring -> {
                // Without a display item for the fluid the row is text only.
                rows.add(new Row("spring.fluid", FL.display(new FluidStack(spring.mFluid, 1000), false, false),
                        spring.mFluid.getFluidType().getDescription()));
                stones(rows, worlds);
                // The spring's fluid is stored on the page so that fluid lookups can find it; no
                // other kind of entry sets a fluid.
                return new Page(entry.mName, "spring", rows, spring.mFluid, worlds,
                        new Window(spring.mMinY, spring.mMaxY, spring.mAmount));
            }
            default -> {
                // Any other kind of entry gives null, which collect leaves out.
                return null;
            }
        }
    }

    private static Row ore(String key, OreDictPrefix prefix, OreDictMaterial material) {
        // The stack is one item of the material under the given prefix, and the material's local
        // name is the text argument.
        return new Row(key, prefix.mat(material, 1), material.mNameLocal);
    }

    /** One host row per stone of each world; they share a key, so they cycle in one cell. */
    private static void stones(List<Row> rows, List<String> worlds) {
        for (String world : worlds) {
            // A world with no registered stones adds nothing, and a stone listed under two worlds
            // appears twice.
            for (ItemStack stone : WorldgenEntry.STONES.getOrDefault(world, List.of())) rows.add(new Row("host", stone));
        }
    }

    /** One line of a page: a translated text, with the stack it names or null for text only. */
    public static final class Row {
        public final String key;
        public final Object[] arguments;
        public final ItemStack stack;

        Row(String key, ItemStack stack, Object... arguments) {
            // The key is stored with the prefix, so both host() and preview grouping compare full
            // keys.
            this.key = KEY + key;
            // An unregistered prefix and material gives an empty stack, which is shown as text.
            this.stack = ST.valid(stack) ? stack : null;
            // These are the translation parameters; a row built with only a key and a stack gets
            // an empty array.
            this.arguments = arguments;
        }

        /** Stones and flowers are what a place has, not what it yields. */
        boolean host() {
            // The checks run on the prefixed key: "host" is stored as KEY + "host", which ends in
            // ".host".
            return key.endsWith(".host") || key.endsWith(".host_top") || key.endsWith(".host_bottom")
                    || key.endsWith(".flower");
        }
    }

    /** One worldgen entry: its rows, the stacks split into hosts and resources, its fluid and worlds. */
    public static final class Page {
        public final String id;
        public final String type;
        public final List<Row> rows;
        public final List<ItemStack> hosts;
        public final List<ItemStack> resources;
        public final Fluid fluid;
        public final List<String> worlds;
        public final Window window;

        Page(String id, String type, List<Row> rows, Fluid fluid, List<String> worlds, Window window) {
            this.id = id;
            this.type = type;
            // The row list is copied unmodifiable, and hosts and resources are computed once from
            // the rows given.
            this.rows = List.copyOf(rows);
            // Every row with a stack lands in exactly one of hosts or resources.
            this.hosts = rows.stream().filter(row -> row.stack != null && row.host()).map(row -> row.stack).toList();
            this.resources = rows.stream().filter(row -> row.stack != null && !row.host()).map(row -> row.stack).toList();
            this.fluid = fluid;
            this.worlds = List.copyOf(worlds);
            this.window = window;
        }

        /** Rows with a stack, grouped by key in order of first appearance: one preview cell each. */
        public List<List<Row>> previewGroups() {
            // For a vein, the top, bottom, between and sporadic rows each get a cell and all
            // stones share one; size and weight have no stack and are skipped.
            Map<String, List<Row>> groups = new LinkedHashMap<>();
            for (Row row : rows) {
                if (row.stack != null) groups.computeIfAbsent(row.key, k -> new ArrayList<>()).add(row);
            }
            return List.copyOf(groups.values());
        }

        /** Usage lookups find the pages an item hosts, recipe lookups the pages that yield it. */
        public boolean matches(Query query, boolean usage) {
            // The comparison includes components, so the same item with different components does
            // not match.
            return (usage ? hosts : resources).stream()
                    .anyMatch(stack -> ItemStack.isSameItemSameComponents(query.stack(), stack));
        }
    }

    public record Query(ItemStack stack) {}

    /**
     * GT6's heights and attempts per chunk are set for a world 256 high from y 0. They are
     * stretched to a level's build height, and the attempts with them, so the density stays.
     */
    public record Window(int min, int max, int amount) {
        public Component height(Level level) {
            return Component.translatable(KEY + "range", y(level, min), y(level, max));
        }

        public int attempts(Level level) {
            // Example: amount 8 in a 384-high level gives 8*384/256 = 12; integer division rounds
            // down.
            return amount * level.getHeight() / 256;
        }

        private static int y(Level level, int y) {
            // Example: with minY -64 and height 384, GT y 40 maps to -64 + 40*384/256 = -64 + 60 =
            // -4. A level 256 high starting at 0 keeps the heights unchanged.
            return level.getMinY() + y * level.getHeight() / 256;
        }
    }
}
