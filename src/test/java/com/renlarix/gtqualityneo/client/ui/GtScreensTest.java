/*
 * Tests the screens that take the place of GT's menu screens, recipe-viewer drops onto filter
 * slots and the creative tank, and clicks on machine tank slots. start registers nine tiles in a
 * registry of their own, each with an inventory size and a recipe map; place puts a tile on both
 * the client and the server level, and open also opens its GUI for the shared server player. Tests
 * then read the screen's element tree through print, drop JEI or REI ingredients through jeiDrop
 * and reiDrop, or send payloads straight to the server. close runs after each test and shuts the
 * menus on both sides, so no test's carried items, shift state or inventory leak into the next.
 */
package com.renlarix.gtqualityneo.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowdragmc.lowdraglib2.gui.holder.IModularUIHolderMenu;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;
import com.lowdragmc.lowdraglib2.gui.ui.style.LayoutStyle;
import com.renlarix.gtqualityneo.GTQualityNeo;
import com.renlarix.gtqualityneo.client.screen.CreativeTankScreen;
import com.renlarix.gtqualityneo.qol.MachineMenus;
import com.renlarix.gtqualityneo.qol.QolNetwork;
import com.renlarix.gtqualityneo.qol.SpecialMenus;
import com.renlarix.gtqualityneo.qol.StorageMenus;

import gregapi.block.multitileentity.MultiTileEntityClassContainer;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.FL;
import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.gui.ContainerClient;
import gregapi.gui.ContainerCommon;
import gregapi.gui.ContainerCommonBasicMachine;
import gregapi.item.ItemFluidDisplay;
import gregapi.recipes.Recipe.RecipeMap;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;
import gregapi.tileentity.machines.MultiTileEntityBasicMachine;
import gregapi.tileentity.tools.MultiTileEntityAdvancedCraftingTable;
import gregapi.util.ST;

import gregtech.tileentity.inventories.MultiTileEntityChest;
import gregtech.tileentity.inventories.MultiTileEntityFilter;
import gregtech.tileentity.inventories.MultiTileEntityHopper;
import gregtech.tileentity.inventories.MultiTileEntityQueueHopper;
import gregtech.tileentity.misc.MultiTileEntityFluidSpring;
import gregtech.tileentity.tanks.MultiTileEntityCreativeTank;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.IntStream;

import me.shedaniel.math.Point;
import me.shedaniel.rei.api.client.gui.drag.DraggableStack;
import me.shedaniel.rei.api.client.gui.drag.DraggableStackVisitor;
import me.shedaniel.rei.api.client.gui.drag.DraggedAcceptorResult;
import me.shedaniel.rei.api.client.gui.drag.DraggingContext;
import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;
import me.shedaniel.rei.api.common.util.EntryStacks;

import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.library.JeiStarter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GtScreensTest {
    /**
     * Each id is CHEST plus its index in start's loop, so this order must match the types list and
     * the sizes array there.
     */
    private static final int CHEST = 6000, HOPPER = 6001, QUEUE = 6002, MACHINE = 6003, FILTER = 6004, TABLE = 6005, SPRING = 6006, TANK = 6007, TANKS = 6008;
    private static ServerPlayer player;
    private static MultiTileEntityRegistry registry;
    /** A machine with one item and one tank each side: slots 0 in, 1 out, 2 special, 3 input tank, 4 output tank. */
    private static MultiTileEntityBasicMachine tanks;

    @BeforeAll
    static void start() {
        player = StandInLauncher.openWorld();
        registry = new MultiTileEntityRegistry("i6.screens");
        List<Class<? extends TileEntityBase04MultiTileEntities>> types = List.of(MultiTileEntityChest.class, MultiTileEntityHopper.class, MultiTileEntityQueueHopper.class,
                MultiTileEntityBasicMachine.class, MultiTileEntityFilter.class, MultiTileEntityAdvancedCraftingTable.class, MultiTileEntityFluidSpring.class, MultiTileEntityCreativeTank.class,
                MultiTileEntityBasicMachine.class);
        // A recipe map used only by the TANKS machine.
        RecipeMap map = new RecipeMap("i6.recipe.tanks", "Tanks", null, "gregtech:textures/gui/machines/tanks.png", 1, 1, 1, 1, 1, "", 1, "");
        // Inventory sizes matched to types by index; the chest's 10 is what leaves a lone tenth
        // slot in the chest layout.
        int[] sizes = {10, 5, 5, 0, 4, 0, 1, 0, 0};
        for (int i = 0; i < sizes.length; i++) {
            CompoundTag nbt = new CompoundTag();
            nbt.putInt("gt.invsize", sizes[i]);
            // Only the last entry, TANKS, takes the test map; every other entry takes the
            // cutter's.
            nbt.putString("gt.recipemap", (i == 8 ? map : RM.Cutter).mNameInternal);
            registry.add(new MultiTileEntityClassContainer(CHEST + i, types.get(i), null, nbt));
        }
        // Placed once here, so that several tests can fill and read the same tanks.
        tanks = (MultiTileEntityBasicMachine) place(TANKS);
        // Removed from the global list once the machine holds it, so the map does not stay listed
        // among the recipe maps after start.
        RecipeMap.RECIPE_MAP_LIST.remove(map);
    }

    /** Places the tile on the client, as the chunk's sync would, and on the server; returns the server's. */
    private static TileEntityBase04MultiTileEntities place(int id) {
        TileEntityBase04MultiTileEntities tile = null;
        // The client level comes first and the server level last, so tile ends up as the server's,
        // which the tests change and read.
        for (Level level : List.<Level>of(Minecraft.getInstance().level, player.level())) {
            tile = registry.getNewTileEntityContainer(level, id, 64, 6000, id, null).mTileEntity;
            level.setBlockEntity(tile);
        }
        return tile;
    }

    private static TileEntityBase04MultiTileEntities open(int id) {
        TileEntityBase04MultiTileEntities tile = place(id);
        // The screen the tests inspect afterwards is the client screen this open leads to.
        tile.openGUI(player);
        return tile;
    }

    @AfterEach
    void close() {
        Minecraft mc = Minecraft.getInstance();
        // Clears both sides' menus, the shift state and the 36 main inventory slots, so one test's
        // buckets or carried stacks cannot reach the next.
        mc.setScreen(null);
        mc.player.closeContainer();
        player.closeContainer();
        mc.shiftDown = false;
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, ItemStack.EMPTY);
    }

    /** The cursor holds the stack on both sides, as a pick-up leaves it, and the slot is clicked where the screen shows it. */
    private static void click(ItemStack carried, int slot) {
        // The client gets a copy so the two sides never share one stack object.
        Minecraft.getInstance().player.containerMenu.setCarried(carried.copy());
        player.containerMenu.setCarried(carried);
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
        Slot at = screen.getMenu().getSlot(slot);
        // Adds 8 to the slot's menu position to land in the middle of its 16-pixel item area, then
        // offsets it by the screen's left and top.
        screen.mouseClicked(new MouseButtonEvent(screen.getLeftPos() + at.x + 8, screen.getTopPos() + at.y + 8, new MouseButtonInfo(0, 0)), false);
    }

    /** One line per element: its slot or class, place, size, background and tooltips. */
    private static String print(UIElement element, String indent) {
        LayoutStyle at = element.layoutStyle;
        // ItemSlot elements print as "slot <index>", others by class name, followed by left,top
        // and width x height, e.g. "slot 0 7,25 18x18"; a style value that is not set prints as 0.
        StringBuilder out = new StringBuilder(indent).append(element instanceof ItemSlot slot ? "slot " + slot.slot.index : element.getClass().getSimpleName())
                .append(' ').append((int) at.num("left", 0)).append(',').append((int) at.num("top", 0)).append(' ').append((int) at.num("width", 0)).append('x').append((int) at.num("height", 0));
        if (element.basicStyle.background != null) out.append(' ').append(element.basicStyle.background);
        element.basicStyle.tooltips.forEach(line -> out.append(" \"").append(line.getString()).append('"'));
        // Each level is indented two more spaces, so a test can match a parent's line together
        // with its first child's line.
        element.children.forEach(child -> out.append('\n').append(print(child, indent + "  ")));
        return out.append('\n').toString();
    }

    private static void assertTree(String... lines) {
        String tree = print(((IModularUIHolderMenu) ((AbstractContainerScreen<?>) Minecraft.getInstance().screen).getMenu()).getModularUI().ui.root(), "");
        // An expected line only has to occur somewhere in the tree, so partial lines match; their
        // trailing space keeps a number from matching a longer one, such as 31 inside 310.
        for (String line : lines) assertTrue(tree.contains(line), line + "\n" + tree);
    }

    /** JEI's drop on a target of the open screen; returns the targets' places in the screen. */
    @SuppressWarnings("unchecked")
    private static <T> String jeiDrop(T ingredient, int target) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
        // Uses the first ghost handler registered for this screen class and asks it for the
        // targets that accept the ingredient.
        var targets = ((IGhostIngredientHandler<Screen>) JeiStarter.get().ghostHandlers.get(screen.getClass()).getFirst()).getTargetsTyped(screen, JeiStarter.typed(ingredient), false);
        targets.get(target).accept(ingredient);
        // Areas are turned into screen-relative x,y, the same frame as the slot positions in the
        // printed tree.
        return targets.stream().map(t -> (t.getArea().x() - screen.getLeftPos()) + "," + (t.getArea().y() - screen.getTopPos())).toList().toString();
    }

    /** REI's drop at a point of the open screen, offered to its visitors in turn; returns the targets' x in the screen and the result. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String reiDrop(Object entry, int x, int y) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
        DraggingContext<Screen> context = new DraggingContext<>() {
            @Override public Screen getScreen() { return screen; }
            @Override public Point getCurrentPosition() { return new Point(screen.getLeftPos() + x, screen.getTopPos() + y); }
        };
        // An Integer entry means that many units of water, and an ItemStack means itself.
        DraggableStack dragged = () -> entry instanceof ItemStack item ? EntryStacks.of(item)
                : EntryStacks.of(dev.architectury.fluid.FluidStack.create(Fluids.WATER, (Integer) entry, DataComponentPatch.EMPTY));
        List<Integer> bounds = new ArrayList<>();
        for (DraggableStackVisitor visitor : ScreenRegistry.getInstance().getDraggableStackVisitors()) {
            // Visitors for other screens are skipped; the first visitor that accepts ends the
            // walk, so bounds only holds targets gathered up to it.
            if (!visitor.isHandingScreen(screen)) continue;
            visitor.getDraggableAcceptingBounds(context, dragged).forEach(b -> bounds.add(((DraggableStackVisitor.BoundsProvider) b).bounds().x - screen.getLeftPos()));
            if (visitor.acceptDraggedStack(context, dragged) == DraggedAcceptorResult.ACCEPTED) return bounds + " ACCEPTED";
        }
        return bounds + " PASS";
    }

    @Test
    void gtScreensAreSwappedByTheirMenu() {
        Minecraft mc = Minecraft.getInstance();
        // Maps each tile id to the screen class it should get; the spring keeps GT's
        // ContainerClient, since none of the three menu checks take its menu.
        Map.of(CHEST, StorageScreen.class, HOPPER, StorageScreen.class, MACHINE, MachineScreen.class, FILTER, FixedInventoryScreen.class,
                TABLE, FixedInventoryScreen.class, SPRING, ContainerClient.class).forEach((id, type) -> {
            open(id);
            assertSame(type, mc.screen.getClass(), "tile " + id);
            // close is called by hand between openings, because the @AfterEach method runs only
            // once the whole test is over.
            close();
        });

        open(CHEST);
        // 10 storage slots in rows of 9: the 10th sits alone, centred; the player's inventory follows 4px below the grid, its hotbar last.
        assertTree("slot 0 7,25 18x18 ", "slot 9 79,43 ", "slot 10 7,65 ", "slot 37 7,123 ");
        close();

        // The machine's own GUI texture is read so that the expected sprite lines can name it.
        String gui = ((MultiTileEntityBasicMachine) open(MACHINE)).mGUITexture;
        MachineScreen screen = (MachineScreen) mc.screen;
        // The cutter: 2 inputs left of the arrow, 4 outputs right, the special slot under the arrow, the water tank under the inputs.
        assertTree("slot 0 36,31 ", "slot 1 54,31 ", "slot 2 104,33 ", "slot 5 104,51 ", "slot 6 79,54 ", "slot 7 54,53 18x18 sprite " + gui + " 16,62 18x18 \"Fluid input\"",
                "UIElement 78,30 20x18 sprite " + gui + " 78,24 20x18 \"Show recipes\"\n    UIElement 0,0 0x18");
        // The arrow's fill follows the synced progress on the next tick; a click on the arrow shows the cutter's recipes.
        ((ContainerCommonBasicMachine) screen.getMenu()).mProgressBar = 16384;
        // The fill width is taken up on tick, so before it the arrow's inner element stays 0 wide;
        // after it, 16384 shows as an 11-pixel fill.
        screen.tick();
        assertTree("\"Show recipes\"\n    UIElement 0,0 11x18");
        JeiStarter.get().shown.clear();
        // The point (80, 35) lies inside the arrow at 78,30 20x18, and mouseClicked must report
        // the click as handled.
        assertTrue(screen.mouseClicked(new MouseButtonEvent(screen.getLeftPos() + 80, screen.getTopPos() + 35, new MouseButtonInfo(0, 0)), false));
        // JEI records the recipe types it was asked to show; the cutter's map leads to the cutting
        // saw's type.
        assertEquals("[gregtech:gt.recipe.cuttingsaw]", JeiStarter.get().shown.keySet().stream().map(type -> type.getUid().toString()).toList().toString());
        close();

        open(FILTER);
        // GT's own places, 22px lower; a filter slot keeps its art, cropped from GT's texture.
        assertTree("slot 1 25,39 18x18 sprite gregtech:textures/gui/multitileentityfilter.png 25,17 18x18");
    }

    @Test
    void aZeroSizeStackInAGtSlotIsDrawnWithA0() {
        open(MACHINE);
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
        // Slot 1 gets a plate whose amount is set to 0, a count vanilla treats as empty, and the
        // screen must still draw it.
        screen.getMenu().getSlot(1).set(ST.amount(0, OP.plate.mat(MT.TungstenSteel, 1)));
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The drawn coordinates are absolute, so slot 1's item lands at 181,70, and only lines at
        // that spot are compared.
        screen.extractRenderState(graphics, 0, 0, 0);
        // The plate with a "0" for its count, lightened by a white overlay.
        assertEquals(List.of("item 181,70 1 Tungstensteel Plate", "decorations 181,70 0", "fill 181,70 16x16 #30ffffff"),
                graphics.drawn.stream().filter(line -> line.contains(" 181,70 ")).toList());
    }

    @Test
    void recipeViewerDropsSetFilterSlots() {
        Identifier id = Identifier.fromNamespaceAndPath("gregtech", "i6.display.fluid");
        // Registers the fluid display item only if it is absent, so a second run in the same JVM
        // reuses it.
        Item display = BuiltInRegistries.ITEM.containsKey(id) ? BuiltInRegistries.ITEM.getValue(id) : Registry.register(BuiltInRegistries.ITEM, id, new ItemFluidDisplay(new Item.Properties()));
        ItemStack displayBefore = IL.Display_Fluid.get(1);
        // IL.Display_Fluid is pointed at this item so fluid drops turn into its stacks; the old
        // value is restored in finally.
        IL.Display_Fluid.set(new ItemStack(display));
        TileEntityBase04MultiTileEntities filter = open(FILTER);
        try {
            // Targets on the three holographic slots only, where the screen draws them; an item lands as one, a fluid as its display item.
            assertEquals("[25,39, 43,39, 61,39]", jeiDrop(new ItemStack(Items.CRAFTING_TABLE, 5), 0));
            // Water dropped on target 1 lands in slot 2 as a display stack for 1 unit, whatever
            // amount was dropped.
            jeiDrop(new FluidStack(Fluids.WATER, 1000), 1);
            assertTrue(ItemStack.matches(new ItemStack(Items.CRAFTING_TABLE), filter.getItem(1)), filter.getItem(1).toString());
            assertTrue(ItemStack.matches(FL.display(new FluidStack(Fluids.WATER, 1), false, false), filter.getItem(2)), filter.getItem(2).toString());
            // The REI drop at x 70 falls on the third target at 61, slot 3, and places the water
            // bucket; 1000 water at x 30 falls on slot 1 at 25 and replaces the table with the
            // same display as slot 2.
            assertEquals("[25, 43, 61] ACCEPTED", reiDrop(new ItemStack(Items.WATER_BUCKET), 70, 48));
            assertEquals("[25, 43, 61] ACCEPTED", reiDrop(1000, 30, 48));
            assertTrue(filter.getItem(3).is(Items.WATER_BUCKET) && ItemStack.matches(filter.getItem(2), filter.getItem(1)), filter.getItem(1).toString());

            // Nothing changes: a drop beside the targets; another container id, the plain slot, a player slot, no slot; any drop with the option off.
            assertEquals("[25, 43, 61] PASS", reiDrop(new ItemStack(Items.BUCKET), 10, 48));
            int menu = player.containerMenu.containerId;
            // Each payload goes straight to the server handler without the screen: a wrong
            // container id, slot 0 the plain slot, slot 4 a player slot, and 99 and −1 no slot at
            // all.
            for (int[] drop : new int[][] {{menu + 1, 3}, {menu, 0}, {menu, 4}, {menu, 99}, {menu, -1}})
                ClientPacketDistributor.sendToServer(new QolNetwork.SelectFilter(drop[0], drop[1], new ItemStack(Items.BUCKET)));
            // Slot 3 keeps its bucket, slot 0 stays empty and no bucket reaches the player's first
            // slot.
            assertTrue(filter.getItem(3).is(Items.WATER_BUCKET) && filter.getItem(0).isEmpty() && player.getInventory().getItem(0).isEmpty());
            GTQualityNeo.FILTER_GHOST.set(false);
            // With FILTER_GHOST off REI is offered no targets at all.
            assertEquals("[] PASS", reiDrop(new ItemStack(Items.BUCKET), 70, 48));
        } finally {
            GTQualityNeo.FILTER_GHOST.set(true);
            IL.Display_Fluid.set(displayBefore);
        }
    }

    @Test
    void recipeViewerDropsChooseTheCreativeTanksFluid() {
        MultiTileEntityCreativeTank tank = (MultiTileEntityCreativeTank) open(TANK);
        assertSame(CreativeTankScreen.class, Minecraft.getInstance().screen.getClass());
        // The tank offers a single target at 7,19, and a 2000 drop sets the amount to 2000.
        assertEquals("[7,19]", jeiDrop(new FluidStack(Fluids.WATER, 2000), 0));
        assertEquals(2000, tank.mTank.amount());
        // A water bucket counts by the fluid it holds, 1000.
        jeiDrop(new ItemStack(Items.WATER_BUCKET), 0);
        assertEquals(1000, tank.mTank.amount());
        // REI's Integer entry 3000 replaces the tank's amount in the same way.
        assertEquals("[7] ACCEPTED", reiDrop(3000, 10, 25));
        assertEquals(3000, tank.mTank.amount());
        // An item that holds no fluid is passed on; so is every drop with the option off.
        assertEquals("[7] PASS", reiDrop(new ItemStack(Items.CRAFTING_TABLE), 10, 25));
        GTQualityNeo.CREATIVE_TANK.set(false);
        try {
            assertEquals("[] PASS", reiDrop(4000, 10, 25));
        } finally {
            GTQualityNeo.CREATIVE_TANK.set(true);
        }
        // The refused drop left the tank at 3000.
        assertEquals(3000, tank.mTank.amount());
    }

    @Test
    void tankClicksEmptyAndFillContainers() {
        tanks.openGUI(player);
        // Slot 4 is the output tank at 104,53, drawn with art cropped from the texture named after
        // the test map.
        assertTree("slot 4 104,53 18x18 sprite gregtech:textures/gui/machines/i6.recipe.tanks.png 106,62 18x18 \"Fluid output\"");
        // Empties the input tank so that the bucket's 1000 is the whole amount afterwards.
        tanks.mTanksInput[0].setFluid(null);
        click(new ItemStack(Items.WATER_BUCKET), 3);
        assertEquals(1000, tanks.mTanksInput[0].amount());
        // The carried water bucket becomes an empty bucket on the server side.
        assertTrue(ItemStack.matches(new ItemStack(Items.BUCKET), player.containerMenu.getCarried()), player.containerMenu.getCarried().toString());
        // A shift click fills the whole stack from the output tank; the filled buckets go to the inventory.
        tanks.mTanksOutput[0].setFluid(new FluidStack(Fluids.WATER, 5000));
        Minecraft.getInstance().shiftDown = true;
        click(new ItemStack(Items.BUCKET, 3), 4);
        // 5000 minus three buckets of 1000 leaves 2000.
        assertEquals(2000, tanks.mTanksOutput[0].amount());
        assertTrue(player.containerMenu.getCarried().isEmpty());
        // The three filled buckets went to the main inventory, which close empties again.
        assertEquals(3, player.getInventory().getNonEquipmentItems().stream().filter(stack -> stack.is(Items.WATER_BUCKET)).count());
    }

    @Test
    void tankClicksThatMoveNothing() {
        tanks.openGUI(player);
        int id = player.containerMenu.containerId;
        tanks.mTanksInput[0].setFluid(null);
        // A stale container id, a slot that is no tank, the option off, then a tank with room for less than the bucket.
        player.containerMenu.setCarried(new ItemStack(Items.WATER_BUCKET));
        // Sent straight to the server while a water bucket is carried: the stale id and the
        // non-tank slot 0 move nothing.
        ClientPacketDistributor.sendToServer(new QolNetwork.TankClick(id + 1, 3, 0, false));
        ClientPacketDistributor.sendToServer(new QolNetwork.TankClick(id, 0, 0, false));
        GTQualityNeo.GUI_FLUID_INTERACTION.set(false);
        try {
            click(new ItemStack(Items.WATER_BUCKET), 3);
        } finally {
            GTQualityNeo.GUI_FLUID_INTERACTION.set(true);
        }
        assertEquals(0, tanks.mTanksInput[0].amount());
        tanks.mTanksInput[0].setFluid(new FluidStack(Fluids.WATER, 15500));
        // With room for less than a bucket, the full bucket stays on the cursor and no empty
        // bucket is put into input slot 0, so a bucket is never split between tank and slot.
        click(new ItemStack(Items.WATER_BUCKET), 3);
        assertEquals(15500, tanks.mTanksInput[0].amount());
        assertTrue(player.containerMenu.getCarried().is(Items.WATER_BUCKET) && tanks.getItem(0).isEmpty());
    }

    @Test
    void eachSupportsTakesItsMenus() {
        Map<Integer, String> taken = new TreeMap<>();
        for (int id : List.of(CHEST, HOPPER, QUEUE, MACHINE, FILTER, TABLE, SPRING)) {
            // getGUI builds the menu directly without opening a screen, which is all the three
            // checks need.
            ContainerCommon menu = place(id).getGUI(1, player.getInventory());
            taken.put(id, (StorageMenus.supports(menu) ? "storage" : "") + (MachineMenus.supports(menu) ? "machine" : "") + (SpecialMenus.supports(menu) ? "special" : ""));
        }
        // Each menu is taken by exactly one check and the spring by none; joining the names means
        // an overlap would show as something like "storagemachine".
        assertEquals(Map.of(CHEST, "storage", HOPPER, "storage", QUEUE, "storage", MACHINE, "machine", FILTER, "special", TABLE, "special", SPRING, ""), taken);
    }

    @Test
    void layoutsPlaceSlotsAndSizePanels() {
        // Storage: full rows of 9 and a centred row of 5, the player's inventory 4px below, its hotbar 4px below that.
        StorageLayout chest = new StorageLayout(27, 9), hopper = new StorageLayout(5, 5), empty = new StorageLayout(0, 1);
        // Chest: storageX(26) = 7 + 8 × 18 = 151 and storageY(26) = 25 + 2 × 18 = 61; a row of 5
        // is centred on nine columns and starts at 7 + 2 × 18 = 43.
        assertEquals(List.of(3, 166, 7, 151, 61, 43, 25, 25, 112, 87, 65, 29), List.of(chest.rows(), chest.height(), chest.storageX(0), chest.storageX(26),
                chest.storageY(26), hopper.storageX(0), hopper.storageY(4), hopper.playerX(10), empty.height(), empty.playerY(0), empty.playerY(35), empty.playerY(9)));
        // Machine: one slot each side of the arrow; four inputs wrap to a right-aligned second row; two output tanks right of the arrow.
        MachineLayout small = new MachineLayout(1, 1, 0, 0, false), wide = new MachineLayout(4, 0, 0, 2, false);
        // small puts its input at 54,30 left of the arrow and its output at 104,30; wide's fourth
        // input wraps to 54,45, and positions 5 and 6 are its two output tanks at 104 and 122.
        assertEquals("[54,30, 104,30, 18,27, 54,45, 104,36, 122,36]", List.of(small.position(0), small.position(1), wide.position(0), wide.position(3),
                wide.position(5), wide.position(6)).stream().map(p -> p.x() + "," + p.y()).toList().toString());
        // wide's content is 36 tall instead of 30, which moves the arrow down to y 36 and grows
        // the panel from 141 to 153.
        assertEquals(List.of(30, 141, 36, 36, 153), List.of(small.arrowY(), small.height(), wide.contentHeight(), wide.arrowY(), wide.height()));
        // Fixed: GT's own frame corners 22px lower; the panel reaches 25px below the lowest frame.
        FixedInventoryLayout fixed = new FixedInventoryLayout(List.of(new FixedInventoryLayout.Position(7, 17), new FixedInventoryLayout.Position(151, 141)));
        // Frames at y 17 and 141 move to 39 and 163; the height is 163 + 25 = 188, and with no
        // frames it is 47 = 22 + 25.
        assertEquals(List.of(39, 163, 188, 47), List.of(fixed.position(0).y(), fixed.position(1).y(), fixed.height(), new FixedInventoryLayout(List.of()).height()));
    }

    @Test
    void progressFramesFollowTheDirection() {
        // A quarter of the way: 5 of 20 pixels across, 5 of 18 down; odd directions fill from the far side, 4 to 7 count down.
        // Then: none, all, and the empty frame for a negative progress or an unknown direction.
        List<MachineProgress.Frame> frames = new ArrayList<>(IntStream.range(0, 8).mapToObj(direction -> MachineProgress.frame(8192, direction, 1)).toList());
        frames.addAll(List.of(MachineProgress.frame(0, 0, 1), MachineProgress.frame(Short.MAX_VALUE, 0, 1), MachineProgress.frame(-1, 0, 1), MachineProgress.frame(100, 8, 1)));
        assertEquals("[0,0 5x18, 15,0 5x18, 0,0 20x5, 0,13 20x5, 0,0 15x18, 5,0 15x18, 0,0 20x13, 0,5 20x13, 0,0 0x18, 0,0 20x18, 0,0 0x0, 0,0 0x0]",
                frames.stream().map(f -> f.x() + "," + f.y() + " " + f.width() + "x" + f.height()).toList().toString());
    }
}
