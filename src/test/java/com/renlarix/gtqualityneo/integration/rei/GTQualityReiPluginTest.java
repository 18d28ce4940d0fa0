package com.renlarix.gtqualityneo.integration.rei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlarix.gtqualityneo.scanner.ScannerIntegration;

import dev.architectury.fluid.FluidStack;

import gregapi.GT_API;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.CS;
import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.gui.ContainerCommon;
import gregapi.oredict.OreDictMaterial;
import gregapi.recipes.Recipe;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;
import gregapi.util.ST;

import java.util.List;
import java.util.stream.StreamSupport;

import me.shedaniel.rei.api.client.gui.widgets.Label;
import me.shedaniel.rei.api.client.gui.widgets.Slot;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.util.EntryStacks;
import me.shedaniel.rei.impl.ReiStarter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class GTQualityReiPluginTest {
    /** The paths of the categories REI shows for a search. */
    private static List<String> shown(ViewSearchBuilder search) {
        return search.buildMap().keySet().stream().map(category -> category.getCategoryIdentifier().getIdentifier().getPath()).toList();
    }

    private static EntryStack<?> fluid(OreDictMaterial material) {
        return EntryStacks.of(FluidStack.create(material.mLiquid, 1, DataComponentPatch.EMPTY));
    }

    /** What a category's displays make, e.g. "plate.titanium". */
    private static List<String> outputs(String category) {
        return ViewSearchBuilder.builder().addCategory(CategoryIdentifier.of("minecraft", category)).buildMap().values().iterator().next().stream()
                .map(display -> ((ItemStack) display.getOutputEntries().getFirst().getFirst().getValue()).getItem().getDescriptionId().replace("item.gregtech.", "")).toList();
    }

    private static Display crafting(String output) {
        return ViewSearchBuilder.builder().addCategory(CategoryIdentifier.of("minecraft", "plugins/crafting")).buildMap().values().iterator().next().get(outputs("plugins/crafting").indexOf(output));
    }

    private static ItemStack withData(ItemStack stack) {
        CompoundTag data = new CompoundTag();
        data.putInt("i8", 1);
        stack.set(GT_API.DATA_TYPE, data);
        return stack;
    }

    @Test
    void machineRecipesHaveACategoryPerMapLaidOutFoundAndOpened() {
        StandInLauncher.openWorld();
        List<ReiMachineCategory> machines = StreamSupport.stream(CategoryRegistry.getInstance().spliterator(), false)
                .map(CategoryRegistry.CategoryConfiguration::getCategory).filter(ReiMachineCategory.class::isInstance).map(ReiMachineCategory.class::cast).toList();
        // One per map; the fluid mixer shares the mixer's display name and goes by its internal name.
        assertEquals(Recipe.RecipeMap.RECIPE_MAP_LIST.stream().map(map -> map.mNameInternal).toList(), machines.stream().map(c -> c.id().getIdentifier().getPath()).toList());
        ReiMachineCategory mixer = machines.get(Recipe.RecipeMap.RECIPE_MAP_LIST.indexOf(RM.Mixer));
        assertEquals(RM.Mixer.mRecipeMachineList, CategoryRegistry.getInstance().get(mixer.id()).getWorkstations().stream().map(station -> station.getFirst().getValue()).toList());
        // Slots where RecipeLayout puts them (the special slot stays out when empty), then the info lines.
        Display first = ViewSearchBuilder.builder().addCategory(mixer.id()).buildMap().get(mixer).getFirst();
        assertEquals(List.of("36,8 2 in", "54,30 1 in", "104,19 1 out", "5,60 Time: 100 ticks", "5,70 Costs: 800 GU", "5,80 Usage: 8 GU/t"), ReiStarter.setup(first).stream()
                .map(w -> w instanceof Slot s ? s.getBounds().x + "," + s.getBounds().y + " " + s.getEntries().size() + (s.getNoticeMark() == Slot.INPUT ? " in" : " out")
                        : w instanceof Label l ? l.getPoint().x + "," + l.getPoint().y + " " + l.getMessage().getString() : "").filter(line -> !line.isEmpty()).toList());
        // Found as made and as used, by item, ore variant, fluid and machine.
        assertEquals(List.of("gt.recipe.compressor", "gt.recipe.mixer"), shown(ViewSearchBuilder.builder().addRecipesFor(EntryStacks.of(OP.plate.mat(MT.Aluminium, 1)))));
        assertEquals(List.of("gt.recipe.compressor", "gt.recipe.mixer"), shown(ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(OP.dust.mat(MT.OREMATS.BasalticMineralSand, 1)))));
        assertEquals(List.of("worldgen", "gt.recipe.mixer", "gt.recipe.mixer.fluids"), shown(ViewSearchBuilder.builder().addUsagesFor(fluid(MT.Water))));
        assertEquals(List.of("gt.recipe.mixer.fluids"), shown(ViewSearchBuilder.builder().addRecipesFor(fluid(MT.Titanium))));
        assertEquals(List.of("gt.recipe.mixer"), shown(ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(RM.Mixer.mRecipeMachineList.getFirst()))));
        // show opens a map's category, a shared display name the first map's; unknown names open nothing.
        assertTrue(GTQualityReiPlugin.show("gt.recipe.mixer"));
        assertEquals(List.of(mixer), List.copyOf(ReiStarter.openView.keySet()));
        assertEquals(List.of(false, false), List.of(GTQualityReiPlugin.show("gt.recipe.mixer.fluids"), GTQualityReiPlugin.show(null)));
        // With JEI loaded too, GT's buttons are left to JEI.
        assertEquals("true null, true null", buttons(StandInLauncher.openWorld()));
    }

    /** GT's recipe buttons: the fluid mixer's screen button and the compressor map's; what each returned and what REI then showed. */
    private static String buttons(ServerPlayer player) {
        ReiStarter.openView = null;
        var tile = (gregapi.tileentity.machines.MultiTileEntityBasicMachine) MultiTileEntityRegistry.getRegistry("gt.multitileentity").getNewTileEntityContainer(player.level(), 8000, 64, 8000, 2001, null).mTileEntity;
        boolean screen = tile.getGUIClient(tile.getGUI(1, player.getInventory())).openRecipesForThisGUI();
        String first = screen + " " + (ReiStarter.openView == null ? null : ReiStarter.openView.keySet().stream().map(c -> c.getCategoryIdentifier().getIdentifier().getPath()).toList());
        ReiStarter.openView = null;
        boolean map = RM.Compressor.openNEI();
        return first + ", " + map + " " + (ReiStarter.openView == null ? null : ReiStarter.openView.keySet().stream().map(c -> c.getCategoryIdentifier().getIdentifier().getPath()).toList());
    }

    /** A start with REI and without JEI, pressing GT's recipe buttons. */
    static final class WithoutJei {
        public static void main(String[] args) {
            System.out.println("buttons: " + buttons(StandInLauncher.openWorld()));
        }
    }

    @Test
    void withReiButNotJeiGtsRecipeButtonsOpenTheMapsCategory() throws Exception {
        List<String> command = new java.util.ArrayList<>(List.of(ProcessHandle.current().info().command().orElseThrow()));
        java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> !a.startsWith("-Dstandin.mods")).forEach(command::add);
        command.addAll(List.of("-Dstandin.mods=roughlyenoughitems", "-cp", System.getProperty("java.class.path"), WithoutJei.class.getName()));
        Process start = new ProcessBuilder(command).redirectErrorStream(true).start();
        String report = new String(start.getInputStream().readAllBytes());
        assertEquals(0, start.waitFor(), report);
        assertTrue(report.contains("buttons: true [gt.recipe.mixer], true [gt.recipe.compressor]\n"), report);
    }

    @Test
    void workbenchAndFurnaceRecipesShowAsCraftingAndCookingDisplaysWithoutHiddenMaterials() {
        StandInLauncher.openWorld();
        // Advanced recipes one per material; the thaumium plate is hidden.
        assertEquals(List.of("plate.titanium", "foil.aluminium", "foil.titanium", "foil.magnetite", "foil.basalticmineralsand", "crushed.magnetite"), outputs("plugins/crafting"));
        Display plate = crafting("plate.titanium");
        assertEquals(List.of(2, 4), List.of(((me.shedaniel.rei.api.common.display.SimpleGridMenuDisplay) plate).getInputWidth(3, 3), plate.getInputEntries().size()));
        assertEquals(List.of("crushed.aluminium", "crushed.titanium", "crushed.magnetite", "crushed.basalticmineralsand"), outputs("plugins/smoking"));
        assertEquals(List.of("dust.aluminium", "dust.titanium", "dust.magnetite", "dust.basalticmineralsand"), outputs("plugins/blasting"));
        assertEquals(List.of("plugins/smoking"), shown(ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(Items.SMOKER))));
    }

    @Test
    void theListDropsGtFluidSourcesHiddenAndBarePrefixItemsListsChargedScannersAndComparesGtItemsByMetaAndData() {
        StandInLauncher.openWorld();
        EntryRegistry entries = EntryRegistry.getInstance();
        assertEquals(List.of("gregtech:display.fluid", "gregtech:gt.meta.ore.normal.stone", "gregtech:water", "gregtech:aluminium", "gregtech:titanium", "gregtech:thaumium"),
                entries.getRemoved().stream().map(entry -> String.valueOf(entry.getValue() instanceof ItemStack stack ? BuiltInRegistries.ITEM.getKey(stack.getItem())
                        : BuiltInRegistries.FLUID.getKey(((FluidStack) entry.getValue()).getFluid()))).toList());
        for (var scanner : ScannerIntegration.SCANNERS) {
            assertTrue(entries.getEntries().stream().anyMatch(entry -> entry.getValue() instanceof ItemStack stack && ItemStack.matches(stack, scanner.get().fullyChargedStack())));
        }
        ItemStack drill = ST.make(CS.ToolsGT.sMetaTool, 1, 100), machine = MultiTileEntityRegistry.getRegistry("gt.multitileentity").getItem(2000), display = IL.Display_Fluid.get(1);
        List<List<ItemStack>> pairs = List.of(List.of(drill, ST.make(CS.ToolsGT.sMetaTool, 1, 102)), List.of(drill, withData(drill.copy())),
                List.of(machine, withData(machine.copy())), List.of(display, withData(display.copy())));
        assertEquals(List.of(false, true, false, true), pairs.stream().map(pair -> EntryStacks.equalsFuzzy(EntryStacks.of(pair.get(0)), EntryStacks.of(pair.get(1)))).toList());
    }

    @Test
    void craftingMovesIntoTheTableAndToolRecipesArePlannedAndMovedByTheServer() {
        ServerPlayer player = StandInLauncher.openWorld();
        Player local = Minecraft.getInstance().player;
        MultiTileEntityRegistry registry = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        TileEntityBase04MultiTileEntities table = null;
        // The table on both sides, as the chunk's sync would place it.
        for (Level level : List.<Level>of(Minecraft.getInstance().level, player.level())) {
            table = registry.getNewTileEntityContainer(level, 8000, 64, 8000, 1000, null).mTileEntity;
            level.setBlockEntity(table);
        }
        int free = player.getInventory().getNonEquipmentItems().indexOf(ItemStack.EMPTY);
        ItemStack drill = withData(ST.make(CS.ToolsGT.sMetaTool, 1, 100));
        table.openGUI(player);
        try {
            var screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
            var client = ((ContainerCommon) screen.getMenu()).mTileEntity;
            for (Player side : List.of(player, local)) side.getInventory().setItem(free, drill.copy());
            TransferHandler.Result failed = ReiStarter.transfer(screen, crafting("crushed.magnetite"), false);
            assertEquals(List.of(false, true, Component.translatable("error.rei.not.enough.materials").getString()), List.of(failed.isSuccessful(), failed.isBlocking(), failed.getError().getString()));
            for (var side : List.of(table, client)) side.setItem(3, OP.ore.mat(MT.OREMATS.Magnetite, 1));
            assertTrue(ReiStarter.transfer(screen, crafting("crushed.magnetite"), false).isSuccessful());
            // The server moved the damaged drill and the ore from the table's storage into the grid's first column.
            assertEquals(List.of("gt.metatool.01", "", "ore.magnetite", ""), List.of(table.getItem(21), table.getItem(3), table.getItem(24), player.getInventory().getItem(free)).stream()
                    .map(stack -> stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList());
            assertTrue(ItemStack.matches(drill, table.getItem(21)));
            // A plain recipe goes to the table's own handler, which fills the grid from the storage.
            client.setItem(0, OP.dust.mat(MT.Titanium, 4));
            for (int slot = 21; slot <= 29; slot++) client.setItem(slot, ItemStack.EMPTY);
            assertTrue(ReiStarter.transfer(screen, crafting("plate.titanium"), false).isSuccessful());
            for (int slot = 21; slot <= 29; slot++) assertEquals(List.of(21, 22, 24, 25).contains(slot) ? 1 : 0, client.getItem(slot).getCount(), "slot " + slot);
        } finally {
            Minecraft.getInstance().setScreen(null);
            for (Player side : List.of(player, local)) {
                side.closeContainer();
                side.getInventory().setItem(free, ItemStack.EMPTY);
            }
            player.level().removeBlock(table.getBlockPos(), false);
            Minecraft.getInstance().level.removeBlock(table.getBlockPos(), false);
        }
    }

    @Test
    void theEntryFilterTakesGtFluidSourcesAndGtItemsThatAreHiddenOrBarePrefixBlocks() {
        StandInLauncher.openWorld();
        ItemStack ore = new ItemStack(BuiltInRegistries.ITEM.getValue(net.minecraft.resources.Identifier.parse("gregtech:gt.meta.ore.normal.stone"))), magnetite = ore.copy();
        magnetite.set(GT_API.SUBTYPE_TYPE, 1);
        EntryRegistry entries = new EntryRegistry();
        List<EntryStack<?>> probes = List.of(fluid(MT.Water), EntryStacks.of(FluidStack.create(net.minecraft.world.level.material.Fluids.WATER, 1, DataComponentPatch.EMPTY)), EntryStacks.of(ore),
                EntryStacks.of(magnetite), EntryStacks.of(IL.Display_Fluid.get(1)), EntryStacks.of(OP.dust.mat(MT.Titanium, 1)), EntryStacks.of(Items.STONE));
        probes.forEach(entries::addEntry);
        ST.hide(new ItemStack(Items.STONE));
        try {
            ReiStarter.plugins.stream().filter(GTQualityReiPlugin.class::isInstance).forEach(plugin -> ((GTQualityReiPlugin) plugin).registerEntries(entries));
        } finally {
            ST.HIDDEN.remove(ST.identityKey(new ItemStack(Items.STONE)));
        }
        assertEquals(List.of(0, 2, 4), entries.getRemoved().stream().map(probes::indexOf).toList());
    }

    @Test
    void gtItemsAreLookedUpByTheirSubtypeAndDisplaysFoundOnlyThroughItsWildcardAreHidden() {
        StandInLauncher.openWorld();
        ItemStack titanium = gregapi.data.FL.display(new net.neoforged.neoforge.fluids.FluidStack(MT.Titanium.mLiquid, 1), false, false), stone = ST.make(Items.STONE, 1, 5);
        assertEquals(List.of(true, false), List.of(ReiItemLookup.wildcard(EntryStacks.of(titanium)).getValue() == titanium, ReiItemLookup.wildcard(EntryStacks.of(stone)).<ItemStack>castValue().has(net.minecraft.core.component.DataComponents.DAMAGE)));
        // The mixer's two displays: water only, and water or titanium; titanium's display item stands for the water's through its wildcard.
        CategoryIdentifier<Display> mixer = CategoryIdentifier.of("gregtech", "gt.recipe.mixer");
        List<Display> mixes = ViewSearchBuilder.builder().addCategory(mixer).buildMap().values().iterator().next();
        List<ViewSearchBuilder> searches = List.of(ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(titanium)), ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(titanium)).addCategory(mixer),
                ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(stone)));
        List<List<Boolean>> visible = new java.util.ArrayList<>(List.of(mixes.stream().map(DisplayRegistry.getInstance()::isDisplayVisible).toList()));
        for (ViewSearchBuilder search : searches) {
            ReiStarter.context = search;
            try {
                visible.add(mixes.stream().map(DisplayRegistry.getInstance()::isDisplayVisible).toList());
            } finally {
                ReiStarter.context = null;
            }
        }
        assertEquals(List.of(List.of(true, true), List.of(false, true), List.of(true, true), List.of(true, true)), visible);
        // The mixer's lookup: fluids whatever the amount, fluid display items, counts ignored, the machine finds all, its stack with data is another item.
        var lookup = (ReiMachineLookup) DisplayRegistry.getInstance().getCategoryDisplayGenerators().get(mixer).getFirst();
        ItemStack machine = RM.Mixer.mRecipeMachineList.getFirst();
        assertEquals(java.util.Arrays.asList(List.of(0, 1), List.of(1), List.of(0), List.of(0, 1), null, List.of(1), null), java.util.stream.Stream.of(lookup.getUsageFor(fluid(MT.Water)),
                lookup.getUsageFor(EntryStacks.of(titanium)), lookup.getUsageFor(EntryStacks.of(OP.dust.mat(MT.OREMATS.BasalticMineralSand, 3))), lookup.getUsageFor(EntryStacks.of(machine)),
                lookup.getUsageFor(EntryStacks.of(withData(machine.copy()))), lookup.getRecipeFor(EntryStacks.of(OP.plate.mat(MT.Aluminium, 5))), lookup.getRecipeFor(EntryStacks.of(stone)))
                .map(found -> found.map(list -> list.stream().map(mixes::indexOf).toList()).orElse(null)).toList());
    }
}
