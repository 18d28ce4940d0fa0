package com.renlarix.gtqualityneo.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlarix.gtqualityneo.GTQualityNeo;
import com.renlarix.gtqualityneo.integration.jei.machine.MachineRecipeCategory;
import com.renlarix.gtqualityneo.scanner.ScannerIntegration;
import com.renlarix.gtqualityneo.scanner.ScannerItem;

import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.FL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.gui.ContainerCommon;
import gregapi.jei.GT6_JEI_CraftingRecipes;
import gregapi.jei.GT6_JEI_RecipeMapCategory;
import gregapi.recipes.Recipe;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

import java.util.List;
import java.util.function.Supplier;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiStarter;
import mezz.jei.library.Layout;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class GTQualityJeiPluginTest {
    private static List<String> shown(JeiStarter jei, RecipeIngredientRole role, Object value) {
        jei.show(List.of(value instanceof FluidStack fluid ? jei.createFocus(role, NeoForgeTypes.FLUID_STACK, fluid) : jei.createFocus(role, VanillaTypes.ITEM_STACK, (ItemStack) value)));
        return jei.shown.keySet().stream().map(type -> type.getUid().getPath()).toList();
    }

    /** The GT item a crafting or cooking recipe makes, e.g. "plate.titanium". */
    private static String output(Object recipe) {
        var result = ((SlotDisplay.ItemStackSlotDisplay) ((RecipeHolder<?>) recipe).value().display().getFirst().result()).stack();
        return result.item().getDescriptionId().replace("item.gregtech.", "");
    }

    private static List<String> outputs(JeiStarter jei, Object type) {
        return jei.recipes.get(type).stream().map(GTQualityJeiPluginTest::output).toList();
    }

    @Test
    void machineRecipesHaveACategoryPerMapLaidOutAndFoundByItemsAndFluids() {
        StandInLauncher.openWorld();
        JeiStarter jei = JeiStarter.get();
        // The mod's categories replace GT's: one per map, the second mixer under its internal name.
        assertEquals(Recipe.RecipeMap.RECIPE_MAP_LIST.size(), jei.categories.values().stream().filter(MachineRecipeCategory.class::isInstance).count());
        assertTrue(jei.categories.values().stream().noneMatch(GT6_JEI_RecipeMapCategory.class::isInstance));
        var mixer = jei.categories.values().stream().filter(c -> c.getRecipeType().getUid().getPath().equals("gt.recipe.mixer")).findFirst().orElseThrow();
        var sands = jei.recipes.get(mixer.getRecipeType()).getFirst();
        Layout layout = Layout.of((MachineRecipeCategory) mixer, (Recipe) sands);
        assertEquals(List.of("input/item/0 37,9 2", "input/item/1 55,9 0", "output/item/0 105,20 1", "input/fluid/0 55,31 1", "null 0,0 1"),
                layout.slots.stream().map(s -> s.name + " " + s.x + "," + s.y + " " + s.ingredients.size()).toList());
        assertEquals("Time: 100 ticks", layout.texts.getFirst().lines.getFirst().getString());
        assertEquals(List.of(RM.Mixer.mRecipeMachineList.getFirst()), jei.catalysts.get(mixer.getRecipeType()));
        // Found by item, ore variant and fluid, as made and as used, and by the machine.
        assertEquals(List.of("gt.recipe.compressor", "gt.recipe.mixer"), shown(jei, RecipeIngredientRole.OUTPUT, OP.plate.mat(MT.Aluminium, 1)));
        assertEquals(List.of("gt.recipe.compressor", "gt.recipe.mixer"), shown(jei, RecipeIngredientRole.INPUT, OP.dust.mat(MT.OREMATS.BasalticMineralSand, 1)));
        assertEquals(List.of("gt.recipe.mixer", "gt.recipe.mixer.fluids", "worldgen"), shown(jei, RecipeIngredientRole.INPUT, new FluidStack(MT.Water.mLiquid, 1)));
        assertEquals(List.of("gt.recipe.mixer.fluids"), shown(jei, RecipeIngredientRole.OUTPUT, FL.display(new FluidStack(MT.Titanium.mLiquid, 1), false, false)));
        assertEquals(List.of("worldgen"), shown(jei, RecipeIngredientRole.OUTPUT, FL.display(new FluidStack(MT.Water.mLiquid, 1), false, false)));
        assertEquals(List.of("gt.recipe.mixer.fluids"), shown(jei, RecipeIngredientRole.CATALYST, RM.MixerFluids.mRecipeMachineList.getFirst()));
        // GT's recipe button opens the mod's category; a shared display name opens the first map.
        assertTrue(RM.MixerFluids.openNEI());
        assertEquals(List.of(mixer.getRecipeType()), List.copyOf(jei.shown.keySet()));
    }

    @Test
    void theConfigurationDecidesVariantsAndWhoseCategoriesShow() {
        StandInLauncher.openWorld();
        try {
            GTQualityNeo.JEI_OREDICT_VARIANTS.set(false);
            rerun();
            JeiStarter jei = JeiStarter.get();
            var mixer = jei.recipes.entrySet().stream().filter(e -> e.getKey().getUid().getPath().equals("gt.recipe.mixer")).findFirst().orElseThrow().getValue();
            assertEquals(3, mixer.size());
            GTQualityNeo.JEI_RECIPE_QUERY_OPTIMIZATION.set(false);
            rerun();
            jei = JeiStarter.get();
            assertTrue(jei.categories.values().stream().noneMatch(MachineRecipeCategory.class::isInstance));
            assertEquals(Recipe.RecipeMap.RECIPE_MAP_LIST.size(), jei.categories.values().stream().filter(GT6_JEI_RecipeMapCategory.class::isInstance).count());
            assertTrue(jei.advanced.get(RecipeTypes.CRAFTING).getFirst() instanceof GT6_JEI_CraftingRecipes);
            // GT's own furnace lookup, hidden materials included.
            assertEquals(5, jei.createRecipeLookup(RecipeTypes.BLASTING).get().count());
            assertTrue(RM.Mixer.openNEI());
            assertTrue(jei.categories.get(jei.shown.keySet().iterator().next()) instanceof GT6_JEI_RecipeMapCategory);
        } finally {
            GTQualityNeo.JEI_OREDICT_VARIANTS.set(true);
            GTQualityNeo.JEI_RECIPE_QUERY_OPTIMIZATION.set(true);
            rerun();
        }
    }

    private static void rerun() {
        JeiStarter.stop();
        JeiStarter.run(JeiStarter.get().plugins);
    }

    @Test
    void workbenchAndFurnaceRecipesShowAsCraftingAndCookingWithoutHiddenMaterials() {
        StandInLauncher.openWorld();
        JeiStarter jei = JeiStarter.get();
        // Merged: GT's own crafting lookup is dropped, its recipes are the crafting type's own, the advanced one per material.
        assertFalse(jei.advanced.containsKey(RecipeTypes.CRAFTING));
        List<String> crafting = outputs(jei, RecipeTypes.CRAFTING);
        assertTrue(crafting.containsAll(List.of("plate.titanium", "foil.aluminium", "foil.titanium", "foil.magnetite", "foil.basalticmineralsand")), crafting.toString());
        assertTrue(crafting.stream().noneMatch(name -> name.contains("thaumium")), crafting.toString());
        assertEquals(List.of("crafting", "gt.recipe.compressor", "gt.recipe.cuttingsaw"), shown(jei, RecipeIngredientRole.OUTPUT, OP.foil.mat(MT.Titanium, 2)));
        // Cooking: GT's furnace tables as smoking and blasting recipes, taken over from GT's lookups.
        assertFalse(jei.advanced.containsKey(RecipeTypes.SMOKING) || jei.advanced.containsKey(RecipeTypes.BLASTING));
        assertEquals(List.of("dust.aluminium", "dust.titanium", "dust.magnetite", "dust.basalticmineralsand"), outputs(jei, RecipeTypes.BLASTING));
        assertEquals(List.of("crushed.aluminium", "crushed.titanium", "crushed.magnetite", "crushed.basalticmineralsand"), outputs(jei, RecipeTypes.SMOKING));
        assertTrue(jei.recipes.get(RecipeTypes.SMOKING).stream().allMatch(r -> ((RecipeHolder<?>) r).value() instanceof AbstractCookingRecipe));
    }

    @Test
    void aFullyChargedScannerIsItsOwnSubtypeAndListedOncePerTier() {
        StandInLauncher.openWorld();
        JeiStarter jei = JeiStarter.get();
        for (ScannerItem scanner : ScannerIntegration.SCANNERS.stream().map(Supplier::get).toList()) {
            var subtype = jei.subtypes.get(scanner);
            assertEquals(Boolean.TRUE, subtype.getSubtypeData(scanner.fullyChargedStack(), UidContext.Ingredient));
            assertNull(subtype.getSubtypeData(scanner.fullyChargedStack(), UidContext.Recipe));
            assertNull(subtype.getSubtypeData(new ItemStack(scanner), UidContext.Ingredient));
        }
        assertEquals(ScannerIntegration.SCANNERS.stream().map(Supplier::get).toList(), jei.extraIngredients.stream().map(ItemStack::getItem).toList());
        assertTrue(jei.extraIngredients.stream().allMatch(stack -> jei.subtypes.get(stack.getItem()).getSubtypeData(stack, UidContext.Ingredient) == Boolean.TRUE));
    }

    @Test
    void aCraftingRecipeMovesIntoTheAdvancedCraftingTableFromItsStorageAndThePlayer() {
        ServerPlayer player = StandInLauncher.openWorld();
        JeiStarter jei = JeiStarter.get();
        var level = player.level();
        var container = MultiTileEntityRegistry.getRegistry("gt.multitileentity").getNewTileEntityContainer(level, 7000, 64, 7000, 1000, null);
        level.setBlock(container.mTileEntity.getBlockPos(), container.mBlock.defaultBlockState(), 3);
        level.setBlockEntity(container.mTileEntity);
        TileEntityBase04MultiTileEntities table = container.mTileEntity;
        ContainerCommon menu = table.getGUI(1, player.getInventory());
        Object plate = jei.recipes.get(RecipeTypes.CRAFTING).stream().filter(r -> output(r).equals("plate.titanium")).findFirst().orElseThrow();
        int free = player.getInventory().getNonEquipmentItems().indexOf(ItemStack.EMPTY);
        table.setItem(20, OP.dust.mat(MT.Titanium, 3));
        assertFalse(jei.transfer(menu, plate));
        assertEquals(3, table.getItem(20).getCount());
        player.getInventory().setItem(free, OP.dust.mat(MT.Titanium, 1));
        assertTrue(jei.transfer(menu, plate));
        // The 2x2 recipe fills the grid's top left square; storage and player gave their dust.
        for (int slot = 21; slot <= 29; slot++) assertEquals(List.of(21, 22, 24, 25).contains(slot) ? 1 : 0, table.getItem(slot).getCount(), "slot " + slot);
        assertTrue(table.getItem(20).isEmpty());
        assertTrue(player.getInventory().getItem(free).isEmpty());
        level.removeBlock(table.getBlockPos(), false);
    }
}
