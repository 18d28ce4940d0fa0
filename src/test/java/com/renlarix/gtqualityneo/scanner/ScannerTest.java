package com.renlarix.gtqualityneo.scanner;

import static com.renlarix.gtqualityneo.scanner.ScanMode.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renlarix.gtqualityneo.scanner.ScanNetwork.*;
import com.renlarix.gtqualityneo.scanner.client.ClientState;

import gregapi.block.multitileentity.*;
import gregapi.block.prefixblock.PrefixBlock;
import gregapi.data.*;
import gregapi.recipes.AdvancedCraftingShaped;
import gregapi.oredict.OreDictMaterial;
import gregapi.util.CR;
import gregapi.util.ST;

import gregtech.blocks.*;
import gregtech.blocks.stone.BlockRockOres;
import gregtech.tileentity.misc.MultiTileEntityFluidSpring;
import gregtech.tileentity.placeables.MultiTileEntityRock;

import java.util.*;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScannerTest {
    private static final BlockBehaviour.Properties BLOCK = BlockBehaviour.Properties.of();
    /**
     * FULL is the scanner's charge, 1024000 EU, and COST is 6400 EU per scan, the values the
     * tooltip prints.
     */
    private static final int FULL = 128 * 8000, COST = 128 * 50;
    private static ServerPlayer player;
    private static ItemStack hand;
    private static ScannerItem mv;

    /** GT blocks as GT makes them, in two chunks around x, z = 3000; the rest of the 9x9 grid stays unloaded. */
    @BeforeAll
    static void world() {
        player = StandInLauncher.openWorld();
        hand = player.getMainHandItem();
        mv = ScannerIntegration.SCANNERS.getFirst().get();
        player.setPos(3000.5, 64, 3000.5);
        ServerLevel level = player.level();
        PrefixBlock ore = new PrefixBlock(BLOCK, "gt.meta.ore.normal.stone", OP.ore);
        // Two magnetite ores stacked and one aluminium ore beside them, all in chunk 187, 187 with
        // the player.
        ore.placeBlock(level, new BlockPos(2995, 20, 2996), MT.OREMATS.Magnetite.mID);
        ore.placeBlock(level, new BlockPos(2995, 21, 2996), MT.OREMATS.Magnetite.mID);
        ore.placeBlock(level, new BlockPos(2996, 20, 2996), MT.Aluminium.mID);
        Block rockOres = new BlockRockOres(BLOCK), peat = new BlockDiggable(BLOCK);
        // METAS gives the peat block meta 2; the DENSE_AND_NORMAL scan then counts it under
        // MT.Peat's id.
        CS.Flattened.METAS.put(peat, 2);
        level.setBlock(new BlockPos(3000, 10, 3001), rockOres.defaultBlockState(), 3);
        level.setBlock(new BlockPos(3000, 11, 3001), rockOres.defaultBlockState(), 3);
        level.setBlock(new BlockPos(3001, 10, 3001), peat.defaultBlockState(), 3);
        // Three water blocks at y 62 and two lava blocks below, which the FLUID scan counts as 3
        // and 2.
        for (int x = 3004; x < 3007; x++) level.setBlock(new BlockPos(x, 62, 3004), Blocks.WATER.defaultBlockState(), 3);
        level.setBlock(new BlockPos(3004, 5, 3005), Blocks.LAVA.defaultBlockState(), 3);
        level.setBlock(new BlockPos(3004, 6, 3005), Blocks.LAVA.defaultBlockState(), 3);
        MultiTileEntityRegistry registry = Optional.ofNullable(MultiTileEntityRegistry.getRegistry("gt.multitileentity"))
                .orElseGet(() -> new MultiTileEntityRegistry("gt.multitileentity"));
        registry.add(new MultiTileEntityClassContainer(3000, MultiTileEntityRock.class, new MultiTileEntityBlock(BLOCK), new CompoundTag()));
        // Rock tiles at 3010, 64, 3000 and 3012, 64, 3002, the only placed blocks in chunk 188,
        // 187.
        for (int x : new int[]{3010, 3012}) {
            var rock = registry.getNewTileEntityContainer(level, x, 64, x - 10, 3000, null);
            level.setBlock(new BlockPos(x, 64, x - 10), rock.mBlock.defaultBlockState(), 3);
            level.setBlockEntity(rock.mTileEntity);
        }
    }

    @AfterAll
    static void restore() {
        hold(hand);
    }

    private static void hold(ItemStack stack) {
        player.getInventory().setItem(player.getInventory().selected, stack);
    }

    private static void send(int mode, boolean offhand, boolean cancel) {
        ClientPacketDistributor.sendToServer(new Request(mode, offhand, cancel));
    }

    /** Ticks the server until the client has the scan's last frame; returns the ticks. */
    private static int finish() {
        int ticks = 0;
        // Capped at 1000 ticks, so a job that never finishes makes the assertions fail instead of
        // hanging the test.
        for (; ClientState.scanning && ticks < 1000; ticks++) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        return ticks;
    }

    private static int scan(ScanMode mode) {
        send(mode.ordinal(), false, false);
        return finish();
    }

    private static long energy(ItemStack stack) {
        return mv.getEnergyStored(TD.Energy.EU, stack);
    }

    @Test
    @SuppressWarnings("unchecked")
    void scannersAreRegisteredInTheToolsTabWithTheirRecipesTooltipsAndCharge() {
        List<String> tiers = List.of("mv", "hv", "ev", "iv");
        // Each scanner is looked up under both namespaces, gtqualityneo and gt6scan, and must be
        // the same item.
        List<Item> items = tiers.stream().map(t -> BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("gtqualityneo", "scanner_" + t))).toList();
        assertEquals(items, tiers.stream().map(t -> BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("gt6scan", "scanner_" + t))).toList());
        assertEquals(List.of(2, 3, 4, 5), items.stream().map(i -> ((ScannerItem) i).tier).toList());
        var tab = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.TOOLS_AND_UTILITIES);
        StandInLauncher.MODS_LOADED.get("gtqualityneo").getEventBus().post(tab);
        assertEquals(items, tab.entries.stream().map(ItemStack::getItem).filter(ScannerItem.class::isInstance).toList());

        // Plate material per tier, in the same order as tiers.
        OreDictMaterial[] plates = {MT.SteelGalvanized, MT.Aluminium, MT.Titanium, MT.TungstenSteel};
        for (int i = 0; i < 4; i++) {
            Item scanner = items.get(i);
            var recipe = (AdvancedCraftingShaped) CR.list().stream().filter(r -> r.getRecipeOutput().getItem() == scanner).findFirst().orElseThrow();
            ItemStack plate = OP.plate.mat(plates[i], 1), foil = OP.foil.mat(MT.Plastic, 1);
            // Ingredients are compared as "registry path@meta" strings, so p and f are the plate
            // and the foil in that form.
            String p = BuiltInRegistries.ITEM.getKey(plate.getItem()).getPath() + "@" + ST.meta_(plate), f = BuiltInRegistries.ITEM.getKey(foil.getItem()).getPath() + "@" + ST.meta_(foil);
            // Row by row: sensor, circuit, empty; plate, foil, plate; plate, USB stick, plate.
            // Sensor and circuit follow the tier index i + 2, and the stick stops at 4, so the IV
            // scanner also uses usbstick4.
            assertEquals(List.of(IL.SENSORS[i + 2].name().toLowerCase() + "@0", "circuit" + (i + 2) + "@0", "-", p, f, p, p, "usbstick" + Math.min(i + 2, 4) + "@0", p),
                    Stream.of(recipe.getInput()).map(c -> c == null ? "-" : ((List<ItemStack>) c).getFirst()).map(c -> c instanceof ItemStack s ? BuiltInRegistries.ITEM.getKey(s.getItem()).getPath() + "@" + ST.meta_(s) : c).toList());
        }

        ItemStack charged = mv.fullyChargedStack();
        assertEquals(FULL, energy(charged));
        List<String> lines = new ArrayList<>();
        mv.appendHoverText(charged, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, c -> lines.add(c.getString()), TooltipFlag.NORMAL);
        assertEquals(List.of("Scans the chunks around you for ores, rocks and fluids", "Energy: 1024000 / 1024000 EU",
                "Range: 9 x 9 chunks, 6400 EU per scan"), lines);
    }

    @Test
    void aScanRunsOnServerTicksAndItsFramesReachTheClientInEachMode() {
        ItemStack stack = mv.fullyChargedStack();
        hold(stack);
        send(LARGE.ordinal(), false, false);
        // Right after the request the job is running, but no chunk frame has reached the client
        // yet.
        assertTrue(ClientState.scanning && ClientState.chunks.isEmpty());
        finish();
        // Of the 81 chunks only the two with blocks are loaded: (187, 187) is index 40, (188, 187) index 49.
        assertEquals(81, ClientState.chunks.size());
        assertEquals(List.of(40, 49), ClientState.chunks.values().stream().filter(ChunkData::available).map(ChunkData::index).sorted().toList());
        assertEquals(Map.of("m:101", 2, "m:3", 1), ClientState.counts);
        assertEquals(FULL - COST, energy(stack));
        scan(ROCK);
        assertEquals(Map.of("m:1", 2), ClientState.counts);
        scan(FLUID);
        assertEquals(Map.of("f:minecraft:water", 3, "f:minecraft:lava", 2), ClientState.counts);
        // The surface of the column at 3004, 3004 has the water's map colour.
        assertEquals(0xFF4040FF, ClientState.chunks.get(40).surface()[12 * 16 + 12]);
        scan(DENSE_AND_NORMAL);
        assertEquals(Map.of("m:101", 2, "m:" + MT.Peat.mID, 1), ClientState.counts);
        // A creative player's scan costs nothing: the stack has paid for LARGE, ROCK, FLUID and
        // DENSE_AND_NORMAL, four scans out of five.
        player.setCreative(true);
        scan(LARGE);
        player.setCreative(false);
        assertEquals(FULL - 4 * COST, energy(stack));

        // A 1 ms budget spreads the 81 chunks, all loaded now, over many ticks.
        ScanConfig.BUDGET_MS.set(1);
        ScanConfig.LOAD_CHUNKS.set(true);
        try {
            assertTrue(scan(FLUID) > 4);
        } finally {
            ScanConfig.BUDGET_MS.set(5);
            ScanConfig.LOAD_CHUNKS.set(false);
        }
        // Logging out and a server stop each drop the running job: the next tick sends no frame,
        // so revision stays where it was.
        for (Runnable drop : List.<Runnable>of(() -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player)),
                () -> NeoForge.EVENT_BUS.post(new ServerStoppingEvent()))) {
            send(LARGE.ordinal(), false, false);
            long id = ClientState.id;
            drop.run();
            int revision = ClientState.revision;
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
            assertEquals(revision, ClientState.revision);
            // The job is gone: a new request starts a new one.
            send(LARGE.ordinal(), false, false);
            assertEquals(id + 1, ClientState.id);
            // The cancel ends the job the new request started, so the next loop round and later
            // tests start without a job.
            send(LARGE.ordinal(), false, true);
        }
    }

    @Test
    void aRequestIsCheckedForCancelModeScannerRunningJobAndEnergyInThatOrder() {
        ItemStack stack = mv.fullyChargedStack();
        hold(stack);
        send(LARGE.ordinal(), false, false);
        long id = ClientState.id;
        int revision = ClientState.revision;
        // While a job runs, any further request is dropped unanswered and costs nothing.
        send(ScanMode.values().length, false, false);
        send(ROCK.ordinal(), false, false);
        // Switching to an uncharged scanner still gets no answer while a job runs, and only the
        // original stack was charged.
        hold(new ItemStack(mv));
        send(ROCK.ordinal(), false, false);
        assertEquals(revision, ClientState.revision);
        assertEquals(FULL - COST, energy(stack));
        // Cancel goes first, whatever the mode and hand.
        send(-1, true, true);
        assertEquals("gtqualityneo.scanner.cancelled", ClientState.status);
        revision = ClientState.revision;
        // With no job running, a second cancel, mode -1 and an empty hand are each refused without
        // a frame, so revision does not move.
        send(LARGE.ordinal(), false, true);
        send(-1, false, false);
        hold(ItemStack.EMPTY);
        send(LARGE.ordinal(), false, false);
        assertEquals(revision, ClientState.revision);
        // Energy is checked last; a refused request still uses up an id.
        hold(new ItemStack(mv));
        send(LARGE.ordinal(), false, false);
        assertEquals("Not enough energy to scan", Minecraft.getInstance().gui.overlayMessage.getString());
        hold(stack);
        send(LARGE.ordinal(), false, false);
        // The id went up by two: one for the refused request and one for this accepted one.
        assertEquals(id + 2, ClientState.id);
        send(LARGE.ordinal(), false, true);
    }

    private static Frame sent(Frame frame) {
        // Encodes and decodes through one buffer, so a frame that comes back equal shows the codec
        // round-trips it.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        Frame.CODEC.encode(buf, frame);
        return Frame.CODEC.decode(buf);
    }

    private static Frame chunk(int index, List<Resource> palette, List<Cell> column) {
        // Only column 37 gets cells and every other column is empty; the surface array holds 0 to
        // 255, so surface[255] reads 255.
        List<List<Cell>> columns = new ArrayList<>(Collections.nCopies(256, List.of()));
        columns.set(37, column);
        return Frame.chunk(9, new ChunkData(index, true, palette, columns, IntStream.range(0, 256).toArray()));
    }

    @Test
    void theFrameCodecRoundTripsEachKindAndRejectsCountsOutOfBounds() {
        var frames = List.of(Frame.begin(9, new ScanGrid(-3, 4, 31), OREDICT, Identifier.parse("minecraft:the_nether")), Frame.done(9), Frame.error(9, "failed"));
        assertEquals(frames, frames.stream().map(ScannerTest::sent).toList());
        // A count of 2_000_000 is accepted here; 2_000_001 is among the rejected frames below.
        var palette = List.of(new Resource("m:101", 0xFF1E1E1E, 2_000_000), new Resource("f:minecraft:lava", 7, 1));
        // A column filled to ColumnData.LIMIT still passes; cell index 1 refers to the second
        // palette entry.
        var column = Collections.nCopies(ColumnData.LIMIT, new Cell(1, -64));
        ChunkData data = sent(chunk(960, palette, column)).chunk();
        assertEquals(List.of(960, palette, column, 255), List.of(data.index(), data.palette(), data.columns().get(37), data.surface()[255]));
        // Each rejected frame breaks one bound: four raw frames with out-of-range fields, chunk
        // index 961 where 960 passed, a nine-cell column, a cell pointing at index 2 of a
        // two-entry palette, and a count of 2_000_001.
        for (Frame bad : List.of(new Frame(9, 0, 0, 0, 0, 0, null, ""), new Frame(9, 0, 0, 0, 32, 0, null, ""), new Frame(9, 0, 0, 0, 1, 8, null, ""),
                new Frame(9, 4, 0, 0, 0, 0, null, ""), chunk(961, palette, List.of()), chunk(0, palette, Collections.nCopies(9, new Cell(0, 0))),
                chunk(0, palette, List.of(new Cell(2, 0))), chunk(0, List.of(new Resource("m:1", 0, 2_000_001)), List.of())))
            assertThrows(IllegalArgumentException.class, () -> sent(bad), bad.toString());
    }

    @Test
    void theGridRunsNearestFirstAndAColumnKeepsItsHighestHitPerKeyUpToTheLimit() {
        ScanGrid grid = ScanGrid.around(-1, 40, 3);
        // x -1 is chunk -1 and z 40 is chunk 2; the origin comes out at -2, 1 for sizes 3 and 4
        // alike. Index is dx * size + dz, so index 5 is dx 1, dz 2, that is x -1, z 3.
        assertEquals(List.of(new ScanGrid(-2, 1, 3), new ScanGrid(-2, 1, 4), -1, 3), List.of(grid, ScanGrid.around(-1, 40, 4), grid.x(5), grid.z(5)));
        assertArrayEquals(new int[]{4, 0, 1, 2, 3, 5, 6, 7, 8}, grid.nearestFirst(-1, 40));
        // The expected orders fit chessboard distance from the player's chunk with ties in index
        // order: from chunk -2, 1 (index 0) come 1, 3, 4 at distance 1, then the rest at distance
        // 2.
        assertArrayEquals(new int[]{0, 1, 3, 4, 2, 5, 6, 7, 8}, grid.nearestFirst(-20, 16));
        assertThrows(IllegalArgumentException.class, () -> new ScanGrid(0, 0, 32));

        ColumnData column = new ColumnData();
        // Keys k0 to k9 at heights equal to their digit; only eight hits are kept, highest first,
        // so k0 and k1 drop out.
        for (int y = 0; y < 10; y++) column.record("k" + y, y);
        // A higher y for a key already kept replaces its hit and moves k2 to the top; the lower y
        // recorded next for k9 leaves its hit at 9.
        column.record("k2", 20);
        column.record("k9", 5);
        // A new key below every kept hit does not fit among the eight and is dropped.
        column.record("new", 1);
        assertEquals(List.of("k2@20", "k9@9", "k8@8", "k7@7", "k6@6", "k5@5", "k4@4", "k3@3"), column.hits().stream().map(h -> h.key() + "@" + h.y()).toList());
        // An empty filter takes the top hit; otherwise the highest hit whose key is in the set
        // wins, so k7 comes before k5.
        assertEquals(List.of("k2", "k7"), Stream.of(Set.<String>of(), Set.of("k5", "k7")).map(f -> column.firstMatching(f).key()).toList());
        // k0 was dropped earlier, so nothing matches.
        assertNull(column.firstMatching(Set.of("k0")));
    }

    private static List<String> keys(ResourceResolver.Resource... resources) {
        // A null resolve shows as "-", so failed resolves stay in the list as values.
        return Stream.of(resources).map(r -> r == null ? "-" : r.key()).toList();
    }

    @Test
    void eachModeResolvesItsOwnKindOfResource() {
        // The prefix's family picks the ore mode; bedrock ores also go by name.
        var ores = List.of(new PrefixBlock(BLOCK, "gt.meta.ore.normal", OP.ore), new PrefixBlock(BLOCK, "gt.meta.ore.small", OP.oreSmall),
                new PrefixBlock(BLOCK, "gt.meta.ore.bedrock", OP.crushed));
        // Each mode resolves only its own family: LARGE the normal ore, SMALL the small ore,
        // BEDROCK the block named gt.meta.ore.bedrock though its prefix is crushed, and ROCK none
        // of them.
        assertEquals(List.of(List.of("m:101", "-", "-"), List.of("-", "m:101", "-"), List.of("-", "-", "m:101"), List.of("-", "-", "-")), Stream.of(LARGE, SMALL, BEDROCK, ROCK)
                .map(ResourceResolver::new).map(r -> ores.stream().map(b -> keys(r.resolveOre(b.defaultBlockState(), (short) 101)).getFirst()).toList()).toList());
        ResourceResolver large = new ResourceResolver(LARGE);
        BlockState ore = ores.getFirst().defaultBlockState();
        // A non-GT block, a negative material id, and resolveBlock on an ore block or on water all
        // give nothing in LARGE mode.
        assertEquals(List.of("-", "-", "-", "-"), keys(large.resolveOre(Blocks.BRICKS.defaultBlockState(), (short) 101),
                large.resolveOre(ore, (short) -1), large.resolveBlock(ore), large.resolveBlock(Blocks.WATER.defaultBlockState())));

        // Beyond what the scan runs show: a diggable of meta 0, sands by meta, blocks of no fluid, a rock's own item, springs.
        Block diggable = new BlockDiggable(BLOCK), sands = new BlockSands(BLOCK);
        CS.Flattened.METAS.put(sands, 1);
        // Only sands got a METAS entry, which gives m:102 at meta 1; the diggable has none, and
        // bricks hold no fluid.
        assertEquals(List.of("-", "m:102", "-"), keys(new ResourceResolver(DENSE_AND_NORMAL).resolveBlock(diggable.defaultBlockState()),
                new ResourceResolver(DENSE_AND_NORMAL).resolveBlock(sands.defaultBlockState()), new ResourceResolver(FLUID).resolveBlock(Blocks.BRICKS.defaultBlockState())));
        MultiTileEntityRock rock = new MultiTileEntityRock();
        rock.mRock = OP.plate.mat(MT.Aluminium, 1);
        // dry never gets a fluid, so it resolves to nothing.
        MultiTileEntityFluidSpring spring = new MultiTileEntityFluidSpring(), dry = new MultiTileEntityFluidSpring();
        spring.mFluid = new FluidStack(Fluids.WATER, 1000);
        ResourceResolver springs = new ResourceResolver(FLUID_BEDROCK);
        assertEquals(List.of("m:3", "f:minecraft:water", "-"), keys(new ResourceResolver(ROCK).resolveEntity(rock), springs.resolveEntity(spring), springs.resolveEntity(dry)));

        var gold = Blocks.GOLD_ORE.builtInRegistryHolder();
        // The gold ore holder's tags are saved and bound back after the check, since the holder
        // belongs to the shared block registry.
        var tags = gold.tags().toList();
        gold.bindTags(List.of(new TagKey<>(Registries.BLOCK, Identifier.parse("c:ores/gold"))));
        // With c:ores/gold bound, OREDICT reports gold ore by its block id; bricks, with no ore
        // tag, give nothing.
        assertEquals(List.of("b:minecraft:gold_ore", "-"), Stream.of(Blocks.GOLD_ORE, Blocks.BRICKS).map(b -> keys(new ResourceResolver(OREDICT).resolveBlock(b.defaultBlockState())).getFirst()).toList());
        gold.bindTags(tags);
    }
}
