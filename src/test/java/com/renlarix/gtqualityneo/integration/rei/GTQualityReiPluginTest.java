/*
 * Runs the REI plugin against a world opened by StandInLauncher. It covers one machine category
 * per recipe map, with its layout and search, vanilla crafting and cooking displays, entry-list
 * removals and fuzzy equality, and moving recipes into GT's crafting table. It also checks
 * multiblock and worldgen cards built on demand, the entry filter, and wildcard item lookup. The
 * helpers turn REI searches into category paths or displays and name stacks by registry path.
 * WithoutJei is a main method that the first test starts in a child JVM that loads only REI, so
 * GT's recipe buttons can be checked without JEI.
 */
package com.renlarix.gtqualityneo.integration.rei;

import static me.shedaniel.rei.api.client.view.ViewSearchBuilder.builder;
import static me.shedaniel.rei.api.common.util.EntryStacks.equalsFuzzy;
import static me.shedaniel.rei.api.common.util.EntryStacks.of;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlarix.gtqualityneo.scanner.ScannerIntegration;

import dev.architectury.fluid.FluidStack;

import gregapi.GT_API;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.CS;
import gregapi.data.FL;
import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.recipes.Recipe.RecipeMap;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;
import gregapi.tileentity.machines.MultiTileEntityBasicMachine;
import gregapi.util.ST;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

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
import me.shedaniel.rei.impl.ReiStarter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class GTQualityReiPluginTest {
    private static final CategoryIdentifier<Display> MIXER = CategoryIdentifier.of("gregtech", "gt.recipe.mixer"),
            MULTIBLOCK = CategoryIdentifier.of("gtqualityneo", "multiblock"), WORLDGEN = CategoryIdentifier.of("gtqualityneo", "worldgen");

    /** The paths of the categories REI shows for a search. */
    private static List<String> shown(ViewSearchBuilder search) {
        // buildMap is keyed by category; only the identifier path is kept, in the map's order.
        return search.buildMap().keySet().stream().map(category -> category.getCategoryIdentifier().getIdentifier().getPath()).toList();
    }

    private static List<Display> found(ViewSearchBuilder search, CategoryIdentifier<?> category) {
        // Flattens the display lists of every category that matches the given identifier.
        return search.buildMap().entrySet().stream().filter(e -> e.getKey().getCategoryIdentifier() == category).flatMap(e -> e.getValue().stream()).toList();
    }

    private static String name(Object value) {
        // Anything that is not an ItemStack is cast to FluidStack, so other entry types fail with
        // a ClassCastException.
        return value instanceof ItemStack stack ? BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath() : BuiltInRegistries.FLUID.getKey(((FluidStack) value).getFluid()).getPath();
    }

    /** What a vanilla category's displays make. */
    private static List<String> outputs(String category) {
        CategoryIdentifier<?> id = CategoryIdentifier.of("minecraft", category);
        // Names each display by the first stack of its first output slot.
        return found(builder().addCategory(id), id).stream().map(display -> name(display.getOutputEntries().getFirst().getFirst().getValue())).toList();
    }

    private static Display crafting(String output) {
        CategoryIdentifier<?> id = CategoryIdentifier.of("minecraft", "plugins/crafting");
        // Pairs the index of an output name with the display at the same position, so both
        // searches must list displays in the same order; a missing output gives index -1, and get
        // then throws.
        return found(builder().addCategory(id), id).get(outputs("plugins/crafting").indexOf(output));
    }

    private static ItemStack withData(ItemStack stack) {
        CompoundTag data = new CompoundTag();
        // Gives the stack a GT data tag, which the lookups below must tell apart from a stack
        // without one; the stack is changed in place, so callers pass copies.
        data.putInt("i8", 1);
        stack.set(GT_API.DATA_TYPE, data);
        return stack;
    }

    /** Presses GT's recipe buttons, the fluid mixer's screen and the compressor map's: what each returned and which categories REI opened. */
    private static String buttons(ServerPlayer player) {
        // Builds the machine tile with registry id 2001 as a fresh tile that is not placed, so its
        // client GUI can be opened directly.
        var tile = (MultiTileEntityBasicMachine) MultiTileEntityRegistry.getRegistry("gt.multitileentity").getNewTileEntityContainer(player.level(), 8000, 64, 8000, 2001, null).mTileEntity;
        List<String> pressed = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Cleared before each press so the report shows only the view that this press opened.
            ReiStarter.openView = null;
            // The first press uses the machine GUI's recipe button; the second calls the
            // compressor map's openNEI.
            boolean opened = i == 0 ? tile.getGUIClient(tile.getGUI(1, player.getInventory())).openRecipesForThisGUI() : RM.Compressor.openNEI();
            // Each entry reads "<returned> <opened category paths or null>".
            pressed.add(opened + " " + (ReiStarter.openView == null ? null : ReiStarter.openView.keySet().stream().map(c -> c.getCategoryIdentifier().getIdentifier().getPath()).toList()));
        }
        return pressed.toString();
    }

    /** A start with REI and without JEI that presses GT's recipe buttons. */
    static final class WithoutJei {
        public static void main(String[] args) {
            // The parent test searches the child's output for this exact prefixed line.
            System.out.println("buttons: " + buttons(StandInLauncher.openWorld()));
        }
    }

    @Test
    void machineRecipesHaveACategoryPerMapLaidOutFoundAndOpenedByGtsButtons() throws Exception {
        ServerPlayer player = StandInLauncher.openWorld();
        EntryStack<?> water = of(FluidStack.create(MT.Water.mLiquid, 1, DataComponentPatch.EMPTY));
        // One per map with its machines; the fluid mixer shares the mixer's display name and goes by its internal name.
        assertEquals(RecipeMap.RECIPE_MAP_LIST, RecipeMap.RECIPE_MAP_LIST.stream()
                .map(map -> ((ReiMachineCategory) CategoryRegistry.getInstance().get(CategoryIdentifier.<ReiMachineDisplay>of("gregtech", map.mNameInternal)).getCategory()).map()).toList());
        // The mixer category's workstations are exactly the mixer's machines, in order.
        assertEquals(RM.Mixer.mRecipeMachineList, CategoryRegistry.getInstance().get(MIXER).getWorkstations().stream().map(station -> station.getFirst().getValue()).toList());
        // Slots where RecipeLayout puts them (an empty special slot left out), then the info lines.
        assertEquals(List.of("36,8 2 in", "54,30 1 in", "104,19 1 out", "5,60 Time: 100 ticks", "5,70 Costs: 800 GU", "5,80 Usage: 8 GU/t"), ReiStarter.setup(found(builder().addCategory(MIXER), MIXER).getFirst()).stream()
                .map(w -> w instanceof Slot s ? s.getBounds().x + "," + s.getBounds().y + " " + s.getEntries().size() + (s.getNoticeMark() == Slot.INPUT ? " in" : " out")
                        : w instanceof Label l ? l.getPoint().x + "," + l.getPoint().y + " " + l.getMessage().getString() : "").filter(line -> !line.isEmpty()).toList());
        // Found as made and as used, by item, ore variant, fluid and machine.
        assertEquals(List.of(List.of("gt.recipe.compressor", "gt.recipe.mixer"), List.of("gt.recipe.compressor", "gt.recipe.mixer"), List.of("worldgen", "gt.recipe.mixer", "gt.recipe.mixer.fluids"),
                List.of("gt.recipe.mixer.fluids"), List.of("gt.recipe.mixer")), Stream.of(builder().addRecipesFor(of(OP.plate.mat(MT.Aluminium, 1))),
                builder().addUsagesFor(of(OP.dust.mat(MT.OREMATS.BasalticMineralSand, 1))), builder().addUsagesFor(water), builder().addRecipesFor(of(FluidStack.create(MT.Titanium.mLiquid, 1, DataComponentPatch.EMPTY))),
                builder().addUsagesFor(of(RM.Mixer.mRecipeMachineList.getFirst()))).map(GTQualityReiPluginTest::shown).toList());
        // show opens a map's category by its display name; GT's buttons are left to JEI while it is loaded.
        assertEquals(List.of(true, false, false), List.of(GTQualityReiPlugin.show("gt.recipe.mixer"), GTQualityReiPlugin.show("gt.recipe.mixer.fluids"), GTQualityReiPlugin.show(null)));
        // With JEI present, both presses return true but leave REI's view unopened.
        assertEquals("[true null, true null]", buttons(player));
        // Without JEI they open REI's category, a shared display name the first map's.
        List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElseThrow()));
        // The parent's JVM arguments are kept except its mod selection, which the next line
        // replaces so that only REI is loaded.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> !a.startsWith("-Dstandin.mods")).forEach(command::add);
        command.addAll(List.of("-Dstandin.mods=roughlyenoughitems", "-cp", System.getProperty("java.class.path"), WithoutJei.class.getName()));
        Process start = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full output pipe cannot block the child.
        String report = new String(start.getInputStream().readAllBytes());
        assertEquals(0, start.waitFor(), report);
        // The mixer button opens the mixer category and openNEI opens the compressor's.
        assertTrue(report.contains("buttons: [true [gt.recipe.mixer], true [gt.recipe.compressor]]\n"), report);
    }

    @Test
    void workbenchAndFurnaceRecipesAreCraftingAndCookingDisplaysWithoutHiddenMaterials() {
        StandInLauncher.openWorld();
        // Advanced recipes one per material; the thaumium plate and foil are hidden.
        List<String> crafting = outputs("plugins/crafting");
        assertTrue(crafting.containsAll(List.of("plate.titanium", "foil.aluminium", "foil.titanium", "foil.magnetite", "foil.basalticmineralsand", "crushed.magnetite")), crafting.toString());
        assertTrue(crafting.stream().noneMatch(name -> name.contains("thaumium")), crafting.toString());
        // Smoking makes crushed ores and blasting makes dusts, one per material in material order.
        assertEquals(List.of("crushed.aluminium", "crushed.titanium", "crushed.magnetite", "crushed.basalticmineralsand"), outputs("plugins/smoking"));
        assertEquals(List.of("dust.aluminium", "dust.titanium", "dust.magnetite", "dust.basalticmineralsand"), outputs("plugins/blasting"));
        // The smoker's usages lead only to the smoking category.
        assertEquals(List.of("plugins/smoking"), shown(builder().addUsagesFor(of(Items.SMOKER))));
    }

    @Test
    void theListLosesGtFluidSourcesHiddenAndBarePrefixItemsHasChargedScannersAndTellsGtItemsByMetaAndData() {
        StandInLauncher.openWorld();
        EntryRegistry entries = EntryRegistry.getInstance();
        // The removed entries must match this list exactly, in this order.
        assertEquals(List.of("display.fluid", "gt.meta.ore.normal.stone", "water", "aluminium", "titanium", "thaumium"), entries.getRemoved().stream().map(entry -> name(entry.getValue())).toList());
        for (var scanner : ScannerIntegration.SCANNERS) {
            // Each scanner's fully charged stack must be present in the entry list.
            assertTrue(entries.getEntries().stream().anyMatch(entry -> entry.getValue() instanceof ItemStack stack && ItemStack.matches(stack, scanner.get().fullyChargedStack())));
        }
        // Another drill, the drill with data, a machine with data, a fluid display with data.
        ItemStack drill = ST.make(CS.ToolsGT.sMetaTool, 1, 100), machine = RM.Mixer.mRecipeMachineList.getFirst(), display = IL.Display_Fluid.get(1);
        List<ItemStack> left = List.of(drill, drill, machine, display), right = List.of(ST.make(CS.ToolsGT.sMetaTool, 1, 102), withData(drill.copy()), withData(machine.copy()), withData(display.copy()));
        // Trace: drills with metas 100 and 102 differ; a drill with and without data match; a
        // machine with data differs from one without; a fluid display with and without data match.
        assertEquals(List.of(false, true, false, true), IntStream.range(0, 4).mapToObj(i -> equalsFuzzy(of(left.get(i)), of(right.get(i)))).toList());
    }

    @Test
    void craftingMovesIntoTheTableAndToolRecipesArePlannedThenMovedByTheServer() {
        ServerPlayer player = StandInLauncher.openWorld();
        Player local = Minecraft.getInstance().player;
        TileEntityBase04MultiTileEntities table = null;
        // The table on both sides, as the chunk's sync would place it; the player holds a used drill.
        for (Level level : List.<Level>of(Minecraft.getInstance().level, player.level())) {
            table = MultiTileEntityRegistry.getRegistry("gt.multitileentity").getNewTileEntityContainer(level, 8000, 64, 8000, 1000, null).mTileEntity;
            level.setBlockEntity(table);
        }
        // The drill goes into the first empty non-equipment slot, which is emptied again at the
        // end.
        int free = player.getInventory().getNonEquipmentItems().indexOf(ItemStack.EMPTY);
        ItemStack drill = withData(ST.make(CS.ToolsGT.sMetaTool, 1, 100));
        table.openGUI(player);
        try {
            var screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
            var client = (TileEntityBase04MultiTileEntities) Minecraft.getInstance().level.getBlockEntity(table.getBlockPos());
            // Both inventories hold the drill so the client and the server agree on what the
            // player has.
            for (Player side : List.of(player, local)) side.getInventory().setItem(free, drill.copy());
            TransferHandler.Result failed = ReiStarter.transfer(screen, crafting("crushed.magnetite"));
            // Without the ore, the transfer fails and blocks with REI's not-enough-materials
            // message.
            assertEquals(List.of(false, true, Component.translatable("error.rei.not.enough.materials").getString()), List.of(failed.isSuccessful(), failed.isBlocking(), failed.getError().getString()));
            // The ore goes into storage slot 3 on both sides.
            for (var side : List.of(table, client)) side.setItem(3, OP.ore.mat(MT.OREMATS.Magnetite, 1));
            assertTrue(ReiStarter.transfer(screen, crafting("crushed.magnetite")).isSuccessful());
            // The server moved the drill from the player and the ore from the table's storage into the grid's first column.
            assertEquals("[gt.metatool.01, ore.magnetite, air, air]", Stream.of(table.getItem(21), table.getItem(24), table.getItem(3), player.getInventory().getItem(free)).map(GTQualityReiPluginTest::name).toList().toString());
            // The drill reached the grid with its data intact.
            assertTrue(ItemStack.matches(drill, table.getItem(21)));
            // A plain recipe goes to the table's own handler, which fills the grid from the storage.
            client.setItem(0, OP.dust.mat(MT.Titanium, 4));
            // The grid is cleared on the client before the plain transfer, so only the table's
            // handler fills it.
            for (int slot = 21; slot <= 29; slot++) client.setItem(slot, ItemStack.EMPTY);
            assertTrue(ReiStarter.transfer(screen, crafting("plate.titanium")).isSuccessful());
            // The four titanium dusts in slot 0 were spread into a 2x2 at grid slots 21, 22, 24
            // and 25, which leaves slot 0 empty.
            assertEquals("[1, 1, 0, 1, 1, 0, 0, 0, 0, 0]", IntStream.of(21, 22, 23, 24, 25, 26, 27, 28, 29, 0).map(slot -> client.getItem(slot).getCount()).boxed().toList().toString());
        } finally {
            Minecraft.getInstance().setScreen(null);
            for (Player side : List.of(player, local)) {
                side.closeContainer();
                side.getInventory().setItem(free, ItemStack.EMPTY);
                side.level().removeBlock(table.getBlockPos(), false);
            }
        }
    }

    @Test
    void multiblockAndWorldgenCardsAreMadeOnDemandAndFoundByControllerPartOreHostOrFluid() {
        StandInLauncher.openWorld();
        MultiTileEntityRegistry gt = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        // Neither category has registered displays before it is searched; the cards are built when
        // first asked for.
        assertFalse(DisplayRegistry.getInstance().getAll().containsKey(MULTIBLOCK) || DisplayRegistry.getInstance().getAll().containsKey(WORLDGEN));
        List<Display> blocks = found(builder().addCategory(MULTIBLOCK), MULTIBLOCK), pages = found(builder().addCategory(WORLDGEN), WORLDGEN);
        // The cards appear in controller order, 17000 then 17001.
        assertEquals(List.of(17000, 17001), blocks.stream().map(card -> (int) ST.meta_(card.getOutputEntries().getFirst().getFirst().castValue())).toList());
        ItemStack casing = gt.getItem(18000), ore = OP.ore.mat(MT.OREMATS.Magnetite, 1);
        EntryStack<?> water = of(FluidStack.create(MT.Water.mLiquid, 1, DataComponentPatch.EMPTY));
        // Trace: recipes for 17001 give card 1, usages of 17000 give card 0, usages of the casing
        // give both, and recipes for the casing give none.
        assertEquals(List.of(List.of(1), List.of(0), List.of(0, 1), List.of()), Stream.of(builder().addRecipesFor(of(gt.getItem(17001))), builder().addUsagesFor(of(gt.getItem(17000))),
                builder().addUsagesFor(of(casing)), builder().addRecipesFor(of(casing))).map(search -> found(search, MULTIBLOCK).stream().map(blocks::indexOf).toList()).toList());
        // The vein, the small ores, the rocks and the spring: an ore finds what yields it, a stone what forms in it, a fluid its spring.
        assertEquals(List.of(List.of(0), List.of(), List.of(0, 1, 3), List.of(1), List.of(3), List.of(3)), Stream.of(builder().addRecipesFor(of(ore)), builder().addUsagesFor(of(ore)),
                builder().addUsagesFor(of(Items.STONE)), builder().addUsagesFor(of(Items.NETHERRACK)), builder().addRecipesFor(water), builder().addUsagesFor(water))
                .map(search -> found(search, WORLDGEN).stream().map(pages::indexOf).toList()).toList());
    }

    @Test
    void theEntryFilterLeavesOtherFluidsPrefixItemsWithASubtypeAndItemsOutsideGt() {
        StandInLauncher.openWorld();
        ItemStack ore = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("gregtech:gt.meta.ore.normal.stone"))), magnetite = ore.copy(), stone = new ItemStack(Items.STONE);
        magnetite.set(GT_API.SUBTYPE_TYPE, 1);
        // A fresh registry holds only the five probes, so getRemoved shows exactly what the filter
        // took.
        EntryRegistry entries = new EntryRegistry();
        List<EntryStack<?>> probes = List.of(of(FluidStack.create(Fluids.WATER, 1, DataComponentPatch.EMPTY)), of(ore), of(magnetite), of(OP.dust.mat(MT.Titanium, 1)), of(stone));
        probes.forEach(entries::addEntry);
        // Hidden through GT, but not GT's.
        ST.hide(stone);
        try {
            ReiStarter.plugins.stream().filter(GTQualityReiPlugin.class::isInstance).forEach(plugin -> ((GTQualityReiPlugin) plugin).registerEntries(entries));
        } finally {
            // Takes the stone out of ST's shared hidden set so later tests do not see it hidden.
            ST.HIDDEN.remove(ST.identityKey(stone));
        }
        // Only the bare ore prefix item without a subtype is removed; the ore with a subtype, the
        // other fluid, the dust and the stone remain.
        assertEquals(List.of(1), entries.getRemoved().stream().map(probes::indexOf).toList());
    }

    @Test
    void gtItemsAreLookedUpByTheirSubtypeAndDisplaysMatchingOnlyItsWildcardAreHidden() {
        StandInLauncher.openWorld();
        ItemStack titanium = FL.display(new net.neoforged.neoforge.fluids.FluidStack(MT.Titanium.mLiquid, 1), false, false), stone = ST.make(Items.STONE, 1, 5);
        // A fluid display item is its own wildcard, the same instance, while the stone's wildcard
        // has no DAMAGE component.
        assertEquals(List.of(true, false), List.of(ReiItemLookup.wildcard(of(titanium)).getValue() == titanium, ReiItemLookup.wildcard(of(stone)).<ItemStack>castValue().has(DataComponents.DAMAGE)));
        // The mixer's displays take water, and water or titanium; titanium's display item has the water's as its wildcard.
        List<Display> mixes = found(builder().addCategory(MIXER), MIXER);
        List<List<Boolean>> visible = new ArrayList<>();
        try {
            // The contexts are none, usages of titanium, usages of titanium limited to the mixer,
            // and usages of stone.
            for (ViewSearchBuilder search : Arrays.asList(null, builder().addUsagesFor(of(titanium)), builder().addUsagesFor(of(titanium)).addCategory(MIXER), builder().addUsagesFor(of(stone)))) {
                ReiStarter.context = search;
                visible.add(mixes.stream().map(DisplayRegistry.getInstance()::isDisplayVisible).toList());
            }
        } finally {
            ReiStarter.context = null;
        }
        // Only a plain usage search for titanium hides the first mix, which reaches titanium
        // solely through the water wildcard; naming the category or searching other items leaves
        // both visible.
        assertEquals(List.of(List.of(true, true), List.of(false, true), List.of(true, true), List.of(true, true)), visible);
        // The mixer's lookup by fluid display item, by item whatever the count; a machine with data is another item, a stone is in none.
        var lookup = (ReiMachineLookup) DisplayRegistry.getInstance().getCategoryDisplayGenerators().get(MIXER).getFirst();
        // Trace: titanium's display item finds mix 1, an aluminium plate finds mix 1 whatever its
        // count, a machine with data finds nothing, and stone finds nothing; an empty result
        // becomes null.
        assertEquals(Arrays.asList(List.of(1), List.of(1), null, null), Stream.of(lookup.getUsageFor(of(titanium)), lookup.getRecipeFor(of(OP.plate.mat(MT.Aluminium, 5))),
                lookup.getUsageFor(of(withData(RM.Mixer.mRecipeMachineList.getFirst().copy()))), lookup.getRecipeFor(of(stone)))
                .map(found -> found.map(list -> list.stream().map(mixes::indexOf).toList()).orElse(null)).toList());
    }
}
