/*
 * Tests RecipeRegistrationFilter and RecipeConfigBatch around GT6 recipe maps. The first test runs
 * GT's ore and other recipe loaders twice for a temporary material, with a probe recipe at the
 * head of the mortar and compressor lists that records whether a filter is open during each
 * lookup. The second compares lookups on a private map with and without filters, for exact,
 * wildcard, flattened and custom-matching inputs. The third checks that GT's recipe config is only
 * saved to disk when the outermost batch closes. The helpers build maps kept off GT's global list,
 * materials removed again afterwards, and recipes with their own match test.
 */
package com.renlarix.gtqualityneo.integration.jei.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gregapi.data.CS;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictManager;
import gregapi.oredict.OreDictMaterial;
import gregapi.recipes.IRecipeMapHandler;
import gregapi.recipes.Recipe;
import gregapi.recipes.Recipe.RecipeMap;
import gregapi.recipes.handlers.RecipeMapHandlerPrefix;
import gregapi.util.ST;
import gregtech.loaders.c.Loader_Recipes_Ores;
import gregtech.loaders.c.Loader_Recipes_Other;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class RecipeRegistrationFilterTest {
    private static RecipeMap map(String name) {
        RecipeMap map = new RecipeMap(name, name, null, null, 2, 1, 0, 0, 1, "", 1, "");
        // The map is taken off RECIPE_MAP_LIST, so test maps do not stay among GT's global maps.
        RecipeMap.RECIPE_MAP_LIST.remove(map);
        return map;
    }

    /** A fresh material whose stacks of the given prefixes GT's ore dictionary knows; dropped again when the action ends. */
    private static void withMaterial(int id, List<String> prefixes, Executable action) throws Throwable {
        // The id doubles as the material's name suffix, so each test's material has its own name.
        OreDictMaterial material = OreDictMaterial.createMaterial(id, "I10m" + id, "I10m" + id, 0);
        // Each prefix is registered with a smoker stack of meta id + k, so every prefix has a
        // distinct stack.
        for (int k = 0; k < prefixes.size(); k++) OreDictManager.INSTANCE.registerOre(prefixes.get(k) + material.mNameInternal, ST.make(Items.SMOKER, 1, id + k));
        try {
            action.execute();
        } finally {
            // Runs even when the action throws, so the id slot and the name are free again for
            // later tests.
            OreDictMaterial.MATERIAL_ARRAY[id] = null;
            OreDictMaterial.MATERIAL_MAP.remove(material.mNameInternal);
        }
    }

    /** A recipe of GT's own recipe class: it matches when the given items pass the test. */
    private static Recipe recipe(Predicate<ItemStack[]> matches, ItemStack... inputs) {
        // The inputs are only stored; matching is decided by the predicate alone.
        return new Recipe(false, false, inputs, null, null, null, null, null, 0, 0, 0) {
            @Override
            public boolean isRecipeInputEqual(boolean take, boolean sizes, FluidStack[] fluids, ItemStack... items) {
                return matches.test(items);
            }
        };
    }

    private static List<Recipe> find(RecipeMap map, boolean notUnificated, List<ItemStack[]> inputs) {
        return inputs.stream().map(items -> map.findRecipeInternal(null, null, notUnificated, false, Long.MAX_VALUE, null, null, items)).toList();
    }

    @Test
    @SuppressWarnings("unchecked")
    void oreAndOtherLoadersRunInsideAFilterAndFindTheirRecipesAgain() throws Throwable {
        StandInLauncher.openWorld();
        List<Boolean> filtered = new ArrayList<>();
        // Looked at first in each lookup of the two maps, it notes whether a filter is open.
        Recipe probe = recipe(items -> {
            try (var query = RecipeRegistrationFilter.query(RM.Mortar, false, null)) {
                return !filtered.add(query != null);
            }
        });
        // The casts give List access for addFirst and subList.
        List<Recipe> mortar = (List<Recipe>) RM.Mortar.mRecipeList, compressor = (List<Recipe>) RM.Compressor.mRecipeList;
        int m = mortar.size(), c = compressor.size();
        // At the head of both lists, the probe is consulted first in every lookup of these maps.
        mortar.addFirst(probe);
        compressor.addFirst(probe);
        try {
            withMaterial(10600, List.of("crushed", "dust", "plate", "foil"), () -> {
                // The second run finds each recipe of the first and adds none.
                for (int i = 0; i < 2; i++) {
                    new Loader_Recipes_Ores().run();
                    new Loader_Recipes_Other().run();
                }
            });
            // Each map holds the probe and one new recipe.
            assertEquals(List.of(m + 2, c + 2), List.of(mortar.size(), compressor.size()));
            // One lookup after the loaders are done records a closed filter as the last entry.
            RM.Mortar.findRecipeInternal(null, null, false, false, Long.MAX_VALUE, null, null, new ItemStack[0]);
        } finally {
            mortar.remove(probe);
            compressor.remove(probe);
            // Removes whatever the loaders appended, so both GT maps return to their earlier sizes
            // even if an assertion failed.
            mortar.subList(m, mortar.size()).clear();
            compressor.subList(c, compressor.size()).clear();
        }
        // More than two lookups must have happened, every one during loading saw a filter, and the
        // final one saw none.
        assertTrue(filtered.size() > 2 && !filtered.getLast() && !filtered.subList(0, filtered.size() - 1).contains(false), filtered.toString());
    }

    @Test
    void lookupsUnderAnyFilterFindWhatGtFinds() {
        RecipeMap map = map("i10.filter");
        // Meta 32767 is the wildcard meta, so any stands for every smoker variant.
        ItemStack a1 = ST.make(Items.SMOKER, 1, 10401), a2 = ST.make(Items.SMOKER, 1, 10402), any = ST.make(Items.SMOKER, 1, 32767);
        ItemStack b = ST.make(Items.BLAST_FURNACE, 1, 10401), x = ST.make(Items.BLAST_FURNACE, 1, 10402);
        OreDictItemData data = new OreDictItemData(OP.dust, MT.Stone);
        // x is associated with the Stone dust data whose unification target is a1.
        data.mUnificationTarget = a1;
        OreDictManager.INSTANCE.addAssociation_(x, data);
        // A crafting table here stands for a flattened variant of the smoker, with a1's meta.
        CS.Flattened.HEADS.put(Items.CRAFTING_TABLE, Items.SMOKER);
        CS.Flattened.METAS.put(Items.CRAFTING_TABLE, 10401);
        // r2 and r3 are copies of r1 with new inputs: r2 needs b and a2, and r3 needs any smoker.
        Recipe r1 = new Recipe(false, false, new ItemStack[] {a1}, null, null, null, null, null, 0, 0, 0), r2 = r1.copy(), r3 = r1.copy();
        r2.mInputs = new ItemStack[] {b, a2};
        r3.mInputs = new ItemStack[] {any};
        // A recipe class of its own may match on other terms than its inputs.
        Recipe special = recipe(items -> Arrays.stream(items).anyMatch(item -> ST.equal(item, b, true)), x);
        map.mRecipeList.addAll(List.of(r1, r2, r3, special));
        List<ItemStack[]> inputs = List.of(new ItemStack[] {a1}, new ItemStack[] {a2, b}, new ItemStack[] {a2}, new ItemStack[] {x},
                new ItemStack[] {new ItemStack(Items.CRAFTING_TABLE)}, new ItemStack[] {b}, new ItemStack[] {any}, new ItemStack[0]);
        try {
            // a1 finds r1 and a2 with b finds r2, while a2 alone reaches r3 through the wildcard.
            // x alone finds nothing, since special's test wants b. The crafting table finds r1
            // through the flattened mapping, b alone finds special, and any finds r1.
            assertEquals(Arrays.asList(r1, r2, r3, null, r1, special, r1, null), find(map, false, inputs));
            // For both unification settings, lookups under beginAll, under a filter for this map
            // and under a filter for another map must all match the unfiltered results.
            for (boolean notUnificated : new boolean[] {false, true}) {
                List<Recipe> plain = find(map, notUnificated, inputs);
                try (var all = RecipeRegistrationFilter.beginAll()) {
                    assertEquals(plain, find(map, notUnificated, inputs));
                    try (var one = RecipeRegistrationFilter.begin(map)) {
                        assertEquals(plain, find(map, notUnificated, inputs));
                    }
                    try (var other = RecipeRegistrationFilter.begin(RM.Mortar)) {
                        assertEquals(plain, find(map, notUnificated, inputs));
                    }
                }
            }
        } finally {
            // Removes the flattened mapping, so later tests see crafting tables as they are.
            CS.Flattened.HEADS.remove(Items.CRAFTING_TABLE);
            CS.Flattened.METAS.remove(Items.CRAFTING_TABLE);
        }
    }

    @Test
    void gtRecipeConfigIsWrittenWhenTheOutermostBatchEnds() throws Throwable {
        StandInLauncher.openWorld();
        // The name changes every run, so the prefix handler always asks the config for a key it
        // has not stored yet.
        RecipeMap map = map("i10.batch" + System.nanoTime());
        Path file = Path.of("config", "gregtech", "recipes.properties");
        // The file's length before the test is the baseline, and any change of length counts as a
        // save.
        long size = file.toFile().length();
        List<Boolean> written = new ArrayList<>();
        // GT's handler asks its recipe config for a new key per material; the next handler looks at the file meanwhile.
        map.mRecipeMapHandlers.add(new RecipeMapHandlerPrefix(OP.gem, 1, OP.dust, 1, 64, 0));
        map.mRecipeMapHandlers.add(new IRecipeMapHandler() {
            // Runs after GT's prefix handler and records whether the file had already changed at
            // that point.
            @Override public boolean addAllRecipes(RecipeMap aMap) { return written.add(file.toFile().length() != size); }
            @Override public boolean isDone() { return true; }
        });
        List<Recipe> recipes = new ArrayList<>();
        // The preparation opens its own batch inside this outer one.
        try (var outer = RecipeConfigBatch.begin()) {
            withMaterial(10700, List.of("gem", "dust"), () -> recipes.addAll(MachineRecipePreparation.prepare(map, new RecipeVariants.Mode(false, false))));
            // The preparation's own batch handed its saves on to this one.
            written.add(file.toFile().length() != size);
        }
        assertFalse(recipes.isEmpty());
        // The file was unchanged both while handlers ran and just before the outer batch closed.
        assertEquals(List.of(false, false), written);
        // Closing the outer batch wrote the new key for the material's gem.
        assertTrue(Files.readAllLines(file).contains(map.mNameInternal + ".gemI10m10700=true"));
    }
}
