/*
 * Checks that GT's faster loading paths give the same answers as plain walks that each test
 * computes itself. Crafting removal during deferred item init must pick the same recipes as a
 * linear scan over CR.list(). A furnace snapshot must refuse exactly the inputs its blacklist keys
 * refuse under ST.equal. The ore-dict recycling index must hand listeners the same containers as a
 * filtered full copy. A level load must finalize recipes once, before loot is injected. The tests
 * change shared static state (CR.LIST, CR.BUFFER, CS.Flattened, furnace lists, ore-dict data) and
 * undo those changes in finally blocks so later tests start from the same contents.
 */
package com.renlarix.gtqualityneo.integration.loading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gregapi.GT_API;
import gregapi.data.CS;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictManager;
import gregapi.oredict.event.IOreDictListenerRecyclable.OreDictRecyclingContainer;
import gregapi.recipes.AdvancedCraftingShaped;
import gregapi.recipes.AdvancedCraftingShapeless;
import gregapi.recipes.FurnaceRecipes;
import gregapi.recipes.ICraftingRecipeGT;
import gregapi.recipes.ShapedOreRecipe;
import gregapi.recipes.ShapelessOreRecipe;
import gregapi.util.CR;
import gregapi.util.ST;
import gt6mirror.net.minecraftforge.common.ChestGenHooks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.junit.jupiter.api.Test;

class LoadingSpeedUpsTest {
    /**
     * Makes a single item with the given meta through ST.make; the tests use unusual metas so
     * their stacks cannot collide with registered content.
     */
    private static ItemStack stack(Item item, int meta) {
        return ST.make(item, 1, meta);
    }

    /** CR.remove of a row of three x; notes what it removed next to what the plain walk over CR.list() picks. */
    private static void removeRow(ItemStack x, List<ICraftingRecipeGT> walked, List<ICraftingRecipeGT> removed) {
        // A 3-wide, 1-high grid of three x, which is the shape CR.remove(x, x, x) is asked to
        // remove; the reference walk matches recipes against it.
        CraftingInput grid = CraftingInput.of(3, 1, List.of(x, x, x));
        List<ICraftingRecipeGT> before = CR.list();
        // The reference pick is the first recipe in list order that GT may remove and that matches
        // the grid, or null when none does.
        walked.add(before.stream().filter(r -> r.isRemovableByGT() && r.matches(grid)).findFirst().orElse(null));
        CR.remove(x, x, x);
        // After removeAll, before holds only the recipes that have left CR.list(), so this records
        // the one CR.remove took, or null when it took nothing.
        before.removeAll(CR.list());
        removed.add(before.isEmpty() ? null : before.getFirst());
    }

    @Test
    void craftingRemovalInDeferredInitRemovesWhatThePlainWalkWould() throws Exception {
        StandInLauncher.openWorld();
        // The index field read by reflection below is declared on CraftingRecipeList, so the
        // buffer has to be that type.
        assertInstanceOf(CraftingRecipeList.class, CR.BUFFER);
        // a is the ingredient and b the output; a row of b matches none of these recipes.
        ItemStack a = stack(Items.SMOKER, 10001), b = stack(Items.SMOKER, 10002);
        // The first goes into GT's built list, the others into the buffer.
        List<ICraftingRecipeGT> mine = new ArrayList<>(List.of(new ShapedOreRecipe(b, "aaa", 'a', a), new AdvancedCraftingShaped(b, false, "aaa", 'a', a),
                new ShapedOreRecipe(b, "a", "a", "a", 'a', a), new ShapelessOreRecipe(b, a, a), new AdvancedCraftingShapeless(b, true, a, a, a),
                new AdvancedCraftingShaped(b, true, "aaa", 'a', a)));
        CR.LIST.add(mine.getFirst());
        mine.subList(1, mine.size()).forEach(CR.BUFFER::add);
        // Gives access to the buffer's private index so the test can check that it is released
        // afterwards.
        Field index = CraftingRecipeList.class.getDeclaredField("index");
        index.setAccessible(true);
        List<ICraftingRecipeGT> walked = new ArrayList<>(), removed = new ArrayList<>();
        // The callback runs only when LevelEvent.Load is posted below, so the removals take the
        // deferred-init path that uses the index.
        GT_API.deferItemInit(() -> {
            // Trace: the three rows of a take mine 0 (from CR.LIST), then 4 and 5 from the buffer;
            // 1 is never picked, 2 is vertical and 3 has two inputs, so neither matches a row. The
            // row of b finds nothing, giving null.
            for (int i = 0; i < 4; i++) removeRow(i < 3 ? a : b, walked, removed);
            // Added right after a lookup: the index takes it in place.
            CR.shaped(b, new Object[] {"aaa", 'a', a});
            // The test treats the buffer's last entry as the recipe just added, and puts it in
            // mine so the finally block removes it as well.
            mine.add(CR.BUFFER.getLast());
            removeRow(a, walked, removed);
            removeRow(a, walked, removed);
        });
        try {
            // Posting the load event runs the deferred callback, so every list checked below is
            // filled by this call.
            NeoForge.EVENT_BUS.post(new LevelEvent.Load(new ClientLevel(new RegistryAccess() {}, Level.OVERWORLD)));
            // Expected walk: mine 0, 4, 5, null, then the new recipe 6, then null once nothing is
            // left; the filter drops the nulls.
            assertEquals(List.of(mine.get(0), mine.get(4), mine.get(5), mine.get(6)), walked.stream().filter(r -> r != null).toList());
            // The comparison keeps the nulls, so the removal must also remove nothing wherever the
            // walk finds nothing.
            assertEquals(walked, removed);
            // The last lookup built the index; it is released once deferred init is over.
            assertEquals(null, index.get(CR.BUFFER));
        } finally {
            // Both lists are static and shared with other tests, so every recipe added here is
            // taken out again, including the one added during init.
            CR.LIST.removeAll(mine);
            CR.BUFFER.removeAll(mine);
        }
    }

    @Test
    void furnaceSnapshotRefusesWhatTheWalkOverItsKeysRefuses() {
        FurnaceRecipes smoking = FurnaceRecipes.smoking();
        // The sizes are recorded so the finally block can clear exactly the entries this test
        // appends to the shared lists.
        int recipes = smoking.mRecipes.size(), keys = smoking.mBlacklist.size();
        // A crafting table here stands for a flattened variant of the smoker, with meta 10102.
        CS.Flattened.HEADS.put(Items.CRAFTING_TABLE, Items.SMOKER);
        CS.Flattened.METAS.put(Items.CRAFTING_TABLE, 10102);
        try {
            // A wildcard smoker and a wildcard blast furnace both smelt to a blast furnace, so
            // every probe below has a recipe and is refused only through the blacklist.
            smoking.add(stack(Items.SMOKER, 32767), stack(Items.BLAST_FURNACE, 1), 0);
            smoking.add(stack(Items.BLAST_FURNACE, 32767), stack(Items.BLAST_FURNACE, 1), 0);
            // Blacklist keys: smoker 10101, any blast furnace, and smoker 10102, which the
            // crafting table flattens to.
            smoking.mBlacklist.addAll(List.of(stack(Items.SMOKER, 10101), stack(Items.BLAST_FURNACE, 32767), stack(Items.SMOKER, 10102)));
            FurnaceRecipes.Answers answers = smoking.snapshot();
            // The snapshot must answer through FurnaceSnapshotKeys, the faster key structure under
            // test, and not through a plain list.
            assertInstanceOf(FurnaceSnapshotKeys.class, answers.blacklist());
            List<ItemStack> inputs = List.of(stack(Items.SMOKER, 10101), stack(Items.SMOKER, 10100), stack(Items.BLAST_FURNACE, 5),
                    new ItemStack(Items.CRAFTING_TABLE), stack(Items.SMOKER, 32767));
            List<Boolean> refused = inputs.stream().map(input -> answers.result(input).isEmpty()).toList();
            // Trace: 10101 is an exact key; 10100 matches no key; blast furnace 5 matches the
            // wildcard key; the crafting table flattens to 10102; the wildcard smoker matches key
            // 10101.
            assertEquals(List.of(true, false, true, true, true), refused);
            // The reference refusal tests each input against every key with ST.equal and its third
            // argument true; the snapshot must agree on every probe.
            assertEquals(inputs.stream().map(input -> answers.blacklist().stream().anyMatch(key -> ST.equal(input, key, true))).toList(), refused);
        } finally {
            smoking.mRecipes.subList(recipes, smoking.mRecipes.size()).clear();
            smoking.mBlacklist.subList(keys, smoking.mBlacklist.size()).clear();
            CS.Flattened.HEADS.remove(Items.CRAFTING_TABLE);
            CS.Flattened.METAS.remove(Items.CRAFTING_TABLE);
        }
    }

    @Test
    void recyclingIndexHandsOnWhatTheFullCopyWould() {
        StandInLauncher.openWorld();
        OreDictManager manager = OreDictManager.INSTANCE;
        List<OreDictRecyclingContainer> heard = new ArrayList<>();
        // The listener records every container it is handed, in order.
        manager.addListener(heard::add);
        // s3 has the same meta as s1 but a different item, so a lookup keyed on meta alone would
        // wrongly pass s1's containers to it.
        ItemStack s1 = stack(Items.SMOKER, 10201), s2 = stack(Items.SMOKER, 10202), s3 = stack(Items.BLAST_FURNACE, 10201);
        OreDictItemData d1 = new OreDictItemData(OP.dust, MT.Stone), d2 = new OreDictItemData(OP.dust, MT.Stone);
        manager.setItemData_(s1, d1);
        manager.setItemData_(s1, d2);
        manager.setItemData_(s2, d1);
        manager.setItemData_(s3, d1);
        // all is the full copy: every container heard while the four registrations ran.
        List<OreDictRecyclingContainer> all = List.copyOf(heard);
        heard.clear();
        manager.addAssociation_(s1, d1);
        assertEquals(2, heard.size());
        // s1 was registered with d1 and d2, so exactly its two containers come back, in
        // registration order.
        assertEquals(all.stream().filter(r -> ST.equal(r.mStack, s1, true)).toList(), heard);
        // Once d1 is removed, only s1's d2 container remains; the index must drop d1's entries so
        // the loop over all three stacks hears just that one.
        manager.removeItemData_(d1);
        heard.clear();
        for (ItemStack s : List.of(s1, s2, s3)) manager.addAssociation_(s, d2);
        assertEquals(all.stream().filter(r -> r.mItemData == d2).toList(), heard);
        // A wildcard smoker, then a crafting table standing for a flattened smoker with meta 10201.
        CS.Flattened.HEADS.put(Items.CRAFTING_TABLE, Items.SMOKER);
        CS.Flattened.METAS.put(Items.CRAFTING_TABLE, 10201);
        OreDictItemData d3 = new OreDictItemData(OP.dust, MT.Stone);
        ItemStack wildcard = stack(Items.SMOKER, 32767), member = new ItemStack(Items.CRAFTING_TABLE);
        try {
            heard.clear();
            manager.setItemData_(wildcard, d3);
            manager.setItemData_(member, d3);
            // The expected registry: every earlier container except d1's, plus the two just heard
            // for the wildcard and the crafting table.
            List<OreDictRecyclingContainer> registered = Stream.concat(all.stream().filter(r -> r.mItemData != d1), heard.stream()).toList();
            for (ItemStack s : List.of(s1, wildcard, member, s3)) {
                heard.clear();
                manager.addAssociation_(s, d2);
                // For each stack the index must return the same containers, in the same order, as
                // filtering the registry with ST.equal, including wildcard and flattened matches.
                assertEquals(registered.stream().filter(r -> ST.equal(r.mStack, s, true)).toList(), heard);
            }
            // After d3 is removed, a wildcard lookup may return only d2 containers that still
            // match.
            manager.removeItemData_(d3);
            heard.clear();
            manager.addAssociation_(wildcard, d2);
            assertEquals(registered.stream().filter(r -> r.mItemData == d2 && ST.equal(r.mStack, wildcard, true)).toList(), heard);
        } finally {
            // Repeats the removal so d3 is gone even if an assertion failed first; the test
            // therefore also relies on a second removal being harmless.
            manager.removeItemData_(d3);
            CS.Flattened.HEADS.remove(Items.CRAFTING_TABLE);
            CS.Flattened.METAS.remove(Items.CRAFTING_TABLE);
        }
    }

    @Test
    void levelLoadFinalizesRecipeLoadingOnceBeforeTheLoot() {
        StandInLauncher.openWorld();
        // A one-element array lets the recipe manager, which is created first, read the server
        // that is created after it.
        MinecraftServer[] server = new MinecraftServer[1];
        List<Boolean> lootInjected = new ArrayList<>();
        RecipeManager recipes = new RecipeManager() {
            // Each finalize call records whether this server's loot was already injected when it
            // ran.
            @Override public void finalizeRecipeLoading(FeatureFlagSet features) { lootInjected.add(ChestGenHooks.INJECTED.containsKey(server[0])); }
        };
        server[0] = new MinecraftServer(new RegistryAccess() {}) {
            @Override public RecipeManager getRecipeManager() { return recipes; }
        };
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(server[0].overworld()));
        // One entry proves that finalize ran exactly once, and false proves that it ran before the
        // loot was injected, which the next line confirms happened.
        assertEquals(List.of(false), lootInjected);
        assertTrue(ChestGenHooks.INJECTED.containsKey(server[0]));
    }
}
