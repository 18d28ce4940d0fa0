package com.renlarix.gtqualityneo.scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlarix.gtqualityneo.scanner.client.ClientState;

import gregapi.block.multitileentity.MultiTileEntityBlock;
import gregapi.block.multitileentity.MultiTileEntityClassContainer;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.block.prefixblock.PrefixBlock;
import gregapi.data.CS;
import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.TD;
import gregapi.recipes.AdvancedCraftingShaped;
import gregapi.util.CR;
import gregapi.util.ST;

import gregtech.blocks.BlockDiggable;
import gregtech.blocks.stone.BlockRockOres;
import gregtech.tileentity.placeables.MultiTileEntityRock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScannerTest {
    private static ServerPlayer player;
    private static ItemStack hand;
    private static ScannerItem mv;

    /** GT blocks as GT makes them, laid out in two chunks around x, z = 3000; the rest of the 9x9 grid stays unloaded. */
    @BeforeAll
    static void world() {
        player = StandInLauncher.openWorld();
        hand = player.getMainHandItem();
        mv = ScannerIntegration.SCANNERS.getFirst().get();
        player.setPos(3000.5, 64, 3000.5);
        ServerLevel level = player.level();
        PrefixBlock ore = new PrefixBlock(BlockBehaviour.Properties.of(), "gt.meta.ore.normal.stone", OP.ore);
        ore.placeBlock(level, new BlockPos(2995, 20, 2996), MT.OREMATS.Magnetite.mID);
        ore.placeBlock(level, new BlockPos(2995, 21, 2996), MT.OREMATS.Magnetite.mID);
        ore.placeBlock(level, new BlockPos(2996, 20, 2996), MT.Aluminium.mID);
        BlockRockOres rockOres = new BlockRockOres(BlockBehaviour.Properties.of());
        BlockDiggable diggable = new BlockDiggable(BlockBehaviour.Properties.of());
        CS.Flattened.METAS.put(diggable, 2);
        level.setBlock(new BlockPos(3000, 10, 3001), rockOres.defaultBlockState(), 3);
        level.setBlock(new BlockPos(3000, 11, 3001), rockOres.defaultBlockState(), 3);
        level.setBlock(new BlockPos(3001, 10, 3001), diggable.defaultBlockState(), 3);
        for (int x = 3004; x < 3007; x++) level.setBlock(new BlockPos(x, 62, 3004), Blocks.WATER.defaultBlockState(), 3);
        level.setBlock(new BlockPos(3004, 5, 3005), Blocks.LAVA.defaultBlockState(), 3);
        level.setBlock(new BlockPos(3004, 6, 3005), Blocks.LAVA.defaultBlockState(), 3);
        MultiTileEntityRegistry registry = Optional.ofNullable(MultiTileEntityRegistry.getRegistry("gt.multitileentity"))
                .orElseGet(() -> new MultiTileEntityRegistry("gt.multitileentity"));
        registry.add(new MultiTileEntityClassContainer(3000, MultiTileEntityRock.class, new MultiTileEntityBlock(BlockBehaviour.Properties.of()), new CompoundTag()));
        for (BlockPos pos : List.of(new BlockPos(3010, 64, 3000), new BlockPos(3012, 64, 3003))) {
            var rock = registry.getNewTileEntityContainer(level, pos.getX(), pos.getY(), pos.getZ(), 3000, null);
            level.setBlock(pos, rock.mBlock.defaultBlockState(), 3);
            level.setBlockEntity(rock.mTileEntity);
        }
    }

    @AfterAll
    static void restore() {
        player.getInventory().setItem(player.getInventory().selected, hand);
        player.setCreative(false);
    }

    private static void hold(ItemStack stack) {
        player.getInventory().setItem(player.getInventory().selected, stack);
    }

    private static void request(ScanMode mode, boolean cancel) {
        ClientPacketDistributor.sendToServer(new ScanNetwork.Request(mode.ordinal(), false, cancel));
    }

    /** Requests a scan from the client and ticks the server until the client has the last frame; returns the ticks. */
    private static int scan(ScanMode mode) {
        request(mode, false);
        return finish();
    }

    private static int finish() {
        int ticks = 0;
        while (ClientState.scanning && ticks < 1000) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
            ticks++;
        }
        return ticks;
    }

    private static long energy(ItemStack stack) {
        return mv.getEnergyStored(TD.Energy.EU, stack);
    }

    @Test
    void scannersAreRegisteredInTheToolsTabWithTheirRecipesTooltipsAndCharge() {
        StandInLauncher.openWorld();
        List<String> tiers = List.of("mv", "hv", "ev", "iv");
        List<Item> items = tiers.stream().map(t -> BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("gtqualityneo", "scanner_" + t))).toList();
        assertEquals(items, tiers.stream().map(t -> BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("gt6scan", "scanner_" + t))).toList());
        assertEquals(List.of(2, 3, 4, 5), items.stream().map(i -> ((ScannerItem) i).tier).toList());
        var tab = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.TOOLS_AND_UTILITIES);
        StandInLauncher.MODS_LOADED.get("gtqualityneo").getEventBus().post(tab);
        assertEquals(items, tab.entries.stream().map(ItemStack::getItem).filter(ScannerItem.class::isInstance).toList());

        for (int i = 0; i < 4; i++) {
            Item scanner = items.get(i);
            var recipe = (AdvancedCraftingShaped) CR.list().stream().filter(r -> r.getRecipeOutput().getItem() == scanner).findFirst().orElseThrow();
            List<String> cells = new ArrayList<>();
            for (Object cell : recipe.getInput())
                cells.add(cell == null ? "-" : ((List<?>) cell).stream().map(s -> BuiltInRegistries.ITEM.getKey(((ItemStack) s).getItem()).getPath() + "@" + ST.meta_((ItemStack) s)).toList().toString());
            String plate = "[gt.meta.plate@" + new int[]{MT.SteelGalvanized.mID, MT.Aluminium.mID, MT.Titanium.mID, MT.TungstenSteel.mID}[i] + "]";
            String drive = "[usbstick" + Math.min(i + 2, 4) + "@0]";
            assertEquals(List.of("[" + IL.SENSORS[i + 2].name().toLowerCase() + "@0]", "[circuit" + (i + 2) + "@0]", "-",
                    plate, "[gt.meta.foil@" + MT.Plastic.mID + "]", plate, plate, drive, plate), cells);
        }

        ItemStack charged = mv.fullyChargedStack();
        assertEquals(128 * 8000, energy(charged));
        List<String> lines = new ArrayList<>();
        mv.appendHoverText(charged, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, c -> lines.add(c.getString()), TooltipFlag.NORMAL);
        assertEquals(List.of("Scans the chunks around you for ores, rocks and fluids", "Energy: 1024000 / 1024000 EU",
                "Range: 9 x 9 chunks, 6400 EU per scan"), lines);
    }

    @Test
    void aScanRunsOnServerTicksAndItsFramesReachTheClientInEachMode() {
        ItemStack stack = mv.fullyChargedStack();
        hold(stack);
        // 81 chunks; only the two with blocks are loaded: (187, 187) is index 40, (188, 187) index 49.
        request(ScanMode.LARGE, false);
        assertTrue(ClientState.scanning && ClientState.chunks.isEmpty());
        finish();
        assertEquals(81, ClientState.chunks.size());
        assertEquals(List.of(40, 49), ClientState.chunks.values().stream().filter(ScanNetwork.ChunkData::available).map(ScanNetwork.ChunkData::index).sorted().toList());
        assertEquals("gtqualityneo.scanner.complete", ClientState.status);
        assertEquals(Map.of("m:101", 2, "m:3", 1), ClientState.counts);
        assertEquals(1024000 - 6400, energy(stack));
        // The column at 2995, 2996 keeps its highest hit.
        assertEquals(List.of(new ScanNetwork.Cell(0, 21)), ClientState.chunks.get(40).columns().get(3 * 16 + 4));

        scan(ScanMode.ROCK);
        assertEquals(Map.of("m:" + MT.Stone.mID, 2), ClientState.counts);
        scan(ScanMode.FLUID);
        assertEquals(Map.of("f:minecraft:water", 3, "f:minecraft:lava", 2), ClientState.counts);
        // The surface of the column at 3004, 3004 is the water's map colour.
        assertEquals(0xFF4040FF, ClientState.chunks.get(40).surface()[12 * 16 + 12]);
        scan(ScanMode.DENSE_AND_NORMAL);
        assertEquals(Map.of("m:101", 2, "m:" + MT.Peat.mID, 1), ClientState.counts);
        assertEquals(1024000 - 4 * 6400, energy(stack));

        player.setCreative(true);
        scan(ScanMode.LARGE);
        player.setCreative(false);
        assertEquals(1024000 - 4 * 6400, energy(stack));

        // A 1 ms budget spreads the 81 chunks, all loaded now, over many ticks.
        ScanConfig.BUDGET_MS.set(1);
        ScanConfig.LOAD_CHUNKS.set(true);
        try {
            assertTrue(scan(ScanMode.FLUID) > 4);
            assertTrue(ClientState.chunks.values().stream().allMatch(ScanNetwork.ChunkData::available));
        } finally {
            ScanConfig.BUDGET_MS.set(5);
            ScanConfig.LOAD_CHUNKS.set(false);
        }

        hold(new ItemStack(mv));
        request(ScanMode.LARGE, false);
        assertFalse(ClientState.scanning);
        assertEquals("gtqualityneo.scanner.no_energy", ClientState.status);
        assertEquals("Not enough energy to scan", Minecraft.getInstance().gui.overlayMessage.getString());

        hold(stack);
        request(ScanMode.LARGE, false);
        assertTrue(ClientState.scanning);
        request(ScanMode.LARGE, true);
        assertEquals("gtqualityneo.scanner.cancelled", ClientState.status);
        for (Runnable drop : List.<Runnable>of(() -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player)),
                () -> NeoForge.EVENT_BUS.post(new ServerStoppingEvent()))) {
            request(ScanMode.LARGE, false);
            long id = ClientState.id;
            drop.run();
            int revision = ClientState.revision;
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
            assertEquals(revision, ClientState.revision);
            // The job is gone: a new request starts a new one.
            request(ScanMode.LARGE, false);
            assertEquals(id + 1, ClientState.id);
            request(ScanMode.LARGE, true);
        }
    }
}
