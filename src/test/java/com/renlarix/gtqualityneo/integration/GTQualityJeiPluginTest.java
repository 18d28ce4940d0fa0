/*
 * Starts JEI over an opened world and checks what the mod registers there. It registers one
 * MachineRecipeCategory per GT recipe map in place of GT's categories, with their slot layouts and
 * tooltips. The tests also check which recipe types a focus on an item or fluid shows, and
 * crafting and furnace recipes rebuilt without hidden materials. Scanner subtypes and moving a
 * crafting recipe into an advanced crafting table are covered too. The settings and GT fields
 * these tests change are static, so each change is undone in a finally block before later tests
 * run.
 */
package com.renlarix.gtqualityneo.integration;

import static com.renlarix.gtqualityneo.integration.RecipeMaterialVisibility.hidden;
import static com.renlarix.gtqualityneo.integration.RecipeMaterialVisibility.visible;
import static mezz.jei.api.recipe.RecipeIngredientRole.INPUT;
import static mezz.jei.api.recipe.RecipeIngredientRole.OUTPUT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlarix.gtqualityneo.GTQualityNeo;
import com.renlarix.gtqualityneo.integration.jei.machine.MachineRecipeCategory;
import com.renlarix.gtqualityneo.scanner.ScannerIntegration;

import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.CS;
import gregapi.data.FL;
import gregapi.data.MD;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.jei.GT6_JEI_CraftingRecipes;
import gregapi.jei.GT6_JEI_RecipeMapCategory;
import gregapi.recipes.Recipe;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiStarter;
import mezz.jei.library.Layout;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class GTQualityJeiPluginTest {
    /** The paths of the recipe types that JEI shows for a focus. */
    private static List<String> shown(JeiStarter jei, RecipeIngredientRole role, Object value) {
        // A FluidStack value becomes a NeoForge fluid focus; any other value is cast to ItemStack
        // and throws ClassCastException if it is not one. The tests compare the shown keys as
        // ordered lists, so the order JEI fills the map in matters.
        jei.show(List.of(value instanceof FluidStack fluid ? jei.createFocus(role, NeoForgeTypes.FLUID_STACK, fluid) : jei.createFocus(role, VanillaTypes.ITEM_STACK, (ItemStack) value)));
        return jei.shown.keySet().stream().map(type -> type.getUid().getPath()).toList();
    }

    /** What GT item each recipe of a vanilla type makes, e.g. "plate.titanium". */
    private static List<String> outputs(JeiStarter jei, Object type) {
        // Assumes every recipe of the type is a RecipeHolder whose first display has an item stack
        // result. The name is the description id with its item.gregtech. prefix removed, so an
        // item from outside GT keeps its full id.
        return jei.recipes.get(type).stream().map(recipe -> ((SlotDisplay.ItemStackSlotDisplay) ((RecipeHolder<?>) recipe).value().display().getFirst().result())
                .stack().item().getDescriptionId().replace("item.gregtech.", "")).toList();
    }

    @Test
    void machineRecipesHaveACategoryPerMapLaidOutAndFoundByItemsAndFluids() {
        JeiStarter jei = jei();
        // The mod's categories instead of GT's: one per map, the second mixer under its internal name.
        assertEquals(Recipe.RecipeMap.RECIPE_MAP_LIST.size(), jei.categories.values().stream().filter(MachineRecipeCategory.class::isInstance).count());
        assertTrue(jei.categories.values().stream().noneMatch(GT6_JEI_RecipeMapCategory.class::isInstance));
        var mixer = (MachineRecipeCategory) jei.categories.values().stream().filter(c -> c.getRecipeType().getUid().getPath().equals("gt.recipe.mixer")).findFirst().orElseThrow();
        Layout layout = Layout.of(mixer, (Recipe) jei.recipes.get(mixer.getRecipeType()).getFirst());
        // Each slot is written as name, x,y position and number of ingredients: the first input
        // slot cycles through two ingredients and the second has none.
        assertEquals(List.of("input/item/0 37,9 2", "input/item/1 55,9 0", "output/item/0 105,20 1", "input/fluid/0 55,31 1", "null 0,0 1"),
                layout.slots.stream().map(s -> s.name + " " + s.x + "," + s.y + " " + s.ingredients.size()).toList());
        assertEquals("Time: 100 ticks", layout.texts.getFirst().lines.getFirst().getString());
        assertEquals(RM.Mixer.mRecipeMachineList, jei.catalysts.get(mixer.getRecipeType()));
        // Found as made and as used, by item, ore variant and fluid.
        assertEquals(List.of("gt.recipe.compressor", "gt.recipe.mixer"), shown(jei, OUTPUT, OP.plate.mat(MT.Aluminium, 1)));
        assertEquals(List.of("gt.recipe.compressor", "gt.recipe.mixer"), shown(jei, INPUT, OP.dust.mat(MT.OREMATS.BasalticMineralSand, 1)));
        assertEquals(List.of("gt.recipe.mixer", "gt.recipe.mixer.fluids", "worldgen"), shown(jei, INPUT, new FluidStack(MT.Water.mLiquid, 1)));
        assertEquals(List.of("gt.recipe.mixer.fluids"), shown(jei, OUTPUT, FL.display(new FluidStack(MT.Titanium.mLiquid, 1), false, false)));
        // GT's recipe button opens the mod's category; a shared display name opens the first map.
        assertTrue(RM.MixerFluids.openNEI());
        // Only the mixer type is shown, even though openNEI was called on the fluid mixer map.
        assertEquals(List.of(mixer.getRecipeType()), List.copyOf(jei.shown.keySet()));
    }

    @Test
    void aNotConsumedInputShowsAtItsCountWithItsTooltip() {
        JeiStarter jei = jei();
        var cutter = (MachineRecipeCategory) jei.categories.values().stream().filter(c -> c.getRecipeType().getUid().getPath().equals("gt.recipe.cuttingsaw")).findFirst().orElseThrow();
        Recipe recipe = (Recipe) jei.recipes.get(cutter.getRecipeType()).stream().filter(r -> ((Recipe) r).mInputs.length == 2).findFirst().orElseThrow();
        // The titanium plate is used up; the tungstensteel plate beside it is not.
        assertEquals(List.of("input/item/0 [1 item.gregtech.plate.titanium] []", "input/item/1 [1 item.gregtech.plate.tungstensteel] [§bDoes not get consumed in the process]"),
                Layout.of(cutter, recipe).slots.subList(0, 2).stream().map(s -> s.name + " " + s.ingredients + " " + s.tooltip().stream().map(c -> c.getString()).toList()).toList());
    }

    @Test
    void theConfigurationDecidesVariantsAndWhoseCategoriesShow() {
        StandInLauncher.openWorld();
        try {
            // A setting only takes effect after rerun reloads the plugins, so each set is followed
            // by rerun before JEI is read again.
            GTQualityNeo.JEI_OREDICT_VARIANTS.set(false);
            rerun();
            assertEquals(3, JeiStarter.get().recipes.entrySet().stream().filter(e -> e.getKey().getUid().getPath().equals("gt.recipe.mixer")).findFirst().orElseThrow().getValue().size());
            GTQualityNeo.JEI_RECIPE_QUERY_OPTIMIZATION.set(false);
            rerun();
            JeiStarter jei = JeiStarter.get();
            // With query optimization off, GT's categories and GT's crafting lookup come back in
            // place of the mod's.
            assertTrue(jei.categories.values().stream().noneMatch(MachineRecipeCategory.class::isInstance));
            assertEquals(Recipe.RecipeMap.RECIPE_MAP_LIST.size(), jei.categories.values().stream().filter(GT6_JEI_RecipeMapCategory.class::isInstance).count());
            assertTrue(jei.advanced.get(RecipeTypes.CRAFTING).getFirst() instanceof GT6_JEI_CraftingRecipes);
            // GT's own furnace lookup, hidden materials included.
            assertEquals(5, jei.createRecipeLookup(RecipeTypes.BLASTING).get().count());
            assertTrue(RM.Mixer.openNEI());
            // The first shown type must belong to one of GT's categories, since the mod's
            // categories are not registered in this state.
            assertTrue(jei.categories.get(jei.shown.keySet().iterator().next()) instanceof GT6_JEI_RecipeMapCategory);
        } finally {
            // Both settings go back to true and JEI reloads even when an assertion fails, so later
            // tests start from the defaults.
            GTQualityNeo.JEI_OREDICT_VARIANTS.set(true);
            GTQualityNeo.JEI_RECIPE_QUERY_OPTIMIZATION.set(true);
            rerun();
        }
    }

    /**
     * Opens the world before calling JeiStarter.get(), whose result the tests use as the running
     * JEI.
     */
    private static JeiStarter jei() {
        StandInLauncher.openWorld();
        return JeiStarter.get();
    }

    /** JEI reloads its plugins. */
    private static void rerun() {
        JeiStarter.stop();
        // The same plugin list runs again, so settings read during registration are read anew.
        JeiStarter.run(JeiStarter.get().plugins);
    }

    @Test
    void workbenchAndFurnaceRecipesShowAsCraftingAndCookingWithoutHiddenMaterials() {
        JeiStarter jei = jei();
        // GT's crafting and furnace lookups are taken over: their recipes become the types' own, advanced ones per material.
        assertFalse(jei.advanced.containsKey(RecipeTypes.CRAFTING) || jei.advanced.containsKey(RecipeTypes.SMOKING) || jei.advanced.containsKey(RecipeTypes.BLASTING));
        List<String> crafting = outputs(jei, RecipeTypes.CRAFTING);
        assertTrue(crafting.containsAll(List.of("plate.titanium", "foil.aluminium", "foil.titanium", "foil.magnetite", "foil.basalticmineralsand")), crafting.toString());
        assertTrue(crafting.stream().noneMatch(name -> name.contains("thaumium")), crafting.toString());
        assertEquals(List.of("crafting", "gt.recipe.compressor", "gt.recipe.cuttingsaw"), shown(jei, OUTPUT, OP.foil.mat(MT.Titanium, 2)));
        // Each furnace type lists the materials in the same order, aluminium, titanium, magnetite
        // and basaltic mineral sand, and the hidden material never appears.
        assertEquals(List.of("dust.aluminium", "dust.titanium", "dust.magnetite", "dust.basalticmineralsand"), outputs(jei, RecipeTypes.BLASTING));
        assertEquals(List.of("crushed.aluminium", "crushed.titanium", "crushed.magnetite", "crushed.basalticmineralsand"), outputs(jei, RecipeTypes.SMOKING));
    }

    @Test
    void onlyMaterialsOfMissingModsAreHiddenAndTheyHideTheirStacksFluidsAndRecipes() {
        StandInLauncher.openWorld();
        ItemStack hidden = OP.dust.mat(MT.Thaumium, 1);
        // In order: Thaumium, its dust and its liquid are hidden; Titanium, stone, water and the
        // empty fluid stack are not.
        assertEquals(List.of(true, false, true, false, true, false, false), List.of(hidden(MT.Thaumium), hidden(MT.Titanium),
                hidden(hidden), hidden(new ItemStack(Items.STONE)), hidden(new FluidStack(MT.Thaumium.mLiquid, 1)),
                hidden(new FluidStack(MT.Water.mLiquid, 1)), hidden(FluidStack.EMPTY)));
        // Each change is applied to a fresh one-input stone recipe. Only the unchanged recipe
        // stays visible, so disabling it, setting the hidden flag, or giving it a hidden special
        // item, input or fluid output each hide it.
        List<Consumer<Recipe>> changes = List.of(r -> {}, r -> r.mEnabled = false, r -> r.mHidden = true, r -> r.mSpecialItems = hidden,
                r -> r.mInputs = new ItemStack[] {hidden}, r -> r.mFluidOutputs = new FluidStack[] {new FluidStack(MT.Thaumium.mLiquid, 1)});
        assertEquals(List.of(true, false, false, false, false, false), changes.stream().map(change -> {
            Recipe recipe = new Recipe(false, false, new ItemStack[] {new ItemStack(Items.STONE)}, null, null, null, null, null, 1, 1, 0);
            change.accept(recipe);
            return visible(recipe);
        }).toList());
        // Shown when the config, GT's own setting or the owning mod allow it.
        try {
            GTQualityNeo.HIDE_INVISIBLE_MATERIALS.set(false);
            assertFalse(hidden(MT.Thaumium));
            GTQualityNeo.HIDE_INVISIBLE_MATERIALS.set(true);
            CS.SHOW_HIDDEN_MATERIALS = true;
            assertFalse(hidden(MT.Thaumium));
            CS.SHOW_HIDDEN_MATERIALS = false;
            // Moving Thaumium's owning mod to MD.GAPI also shows it; the finally block restores
            // MD.TC along with the two flags.
            MT.Thaumium.mOriginalMod = MD.GAPI;
            assertFalse(hidden(MT.Thaumium));
        } finally {
            GTQualityNeo.HIDE_INVISIBLE_MATERIALS.set(true);
            CS.SHOW_HIDDEN_MATERIALS = false;
            MT.Thaumium.mOriginalMod = MD.TC;
        }
    }

    @Test
    void aFullyChargedScannerIsItsOwnSubtypeListedOncePerTier() {
        JeiStarter jei = jei();
        assertEquals(ScannerIntegration.SCANNERS.stream().map(scanner -> scanner.get().asItem()).toList(), jei.extraIngredients.stream().map(ItemStack::getItem).toList());
        for (ItemStack full : jei.extraIngredients) {
            var subtype = jei.subtypes.get(full.getItem());
            // The full stack has subtype data true only in the ingredient context. In recipes, and
            // for a fresh stack, the data is null, so the two stacks are listed apart while
            // recipes treat them as one.
            assertEquals(Arrays.asList(true, null, null), Arrays.asList(subtype.getSubtypeData(full, UidContext.Ingredient),
                    subtype.getSubtypeData(full, UidContext.Recipe), subtype.getSubtypeData(new ItemStack(full.getItem()), UidContext.Ingredient)));
        }
    }

    @Test
    void aCraftingRecipeMovesIntoTheAdvancedCraftingTableFromItsStorageAndThePlayer() {
        var player = StandInLauncher.openWorld();
        JeiStarter jei = JeiStarter.get();
        var level = player.level();
        // Creates a table from the gt.multitileentity registry, then places its block and block
        // entity in the level so that its GUI opens over a real block.
        var table = MultiTileEntityRegistry.getRegistry("gt.multitileentity").getNewTileEntityContainer(level, 7000, 64, 7000, 1000, null);
        level.setBlock(table.mTileEntity.getBlockPos(), table.mBlock.defaultBlockState(), 3);
        level.setBlockEntity(table.mTileEntity);
        var menu = table.mTileEntity.getGUI(1, player.getInventory());
        // The index comes from outputs, which reads the same crafting list in the same order.
        Object plate = jei.recipes.get(RecipeTypes.CRAFTING).get(outputs(jei, RecipeTypes.CRAFTING).indexOf("plate.titanium"));
        int free = player.getInventory().getNonEquipmentItems().indexOf(ItemStack.EMPTY);
        table.mTileEntity.setItem(20, OP.dust.mat(MT.Titanium, 3));
        // The recipe takes four titanium dust and storage slot 20 holds only three, so the
        // transfer fails. One more dust in the player's first empty slot makes four, and the
        // transfer then succeeds.
        assertFalse(jei.transfer(menu, plate));
        player.getInventory().setItem(free, OP.dust.mat(MT.Titanium, 1));
        assertTrue(jei.transfer(menu, plate));
        // The 2x2 recipe fills the grid's top left; the storage slot and the player gave their dust.
        for (int slot = 20; slot <= 30; slot++) assertEquals(List.of(21, 22, 24, 25).contains(slot) ? 1 : 0, table.mTileEntity.getItem(slot).getCount(), "slot " + slot);
        assertTrue(player.getInventory().getItem(free).isEmpty());
        level.removeBlock(table.mTileEntity.getBlockPos(), false);
    }
}
