package com.renlarix.gtqualityneo.qol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlarix.gtqualityneo.GTQualityNeo;

import gregapi.block.multitileentity.MultiTileEntityBlock;
import gregapi.block.multitileentity.MultiTileEntityClassContainer;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.CS;
import gregapi.item.multiitem.MultiItemTool;
import gregapi.render.GT6BlockModel;
import gregapi.render.GT6QuadBuilder;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;
import gregapi.tileentity.connectors.MultiTileEntityPipeFluid;
import gregapi.util.ST;
import gregtech.tileentity.inventories.MultiTileEntityChest;
import gregtech.tileentity.inventories.MultiTileEntityHopper;
import gregtech.tileentity.inventories.MultiTileEntityQueueHopper;
import gregtech.tileentity.tools.MultiTileEntityScaffold;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GtBlockBehaviourTest {
    /**
     * Registry ids for the five tile classes added in openWorld; place and registry.getItem take
     * these.
     */
    private static final int PIPE = 1, HOPPER = 2, QUEUE_HOPPER = 3, SCAFFOLD = 4, CHEST = 5;
    private static ServerPlayer player;
    private static MultiTileEntityRegistry registry;
    /**
     * Next free x for place; it only grows, so each tile placed by any test gets its own block at
     * y 64, z 5000.
     */
    private static int nextX = 5000;

    @BeforeAll
    static void openWorld() {
        player = StandInLauncher.openWorld();
        registry = new MultiTileEntityRegistry("gt.multitileentity.test");
        MultiTileEntityBlock block = new MultiTileEntityBlock(BlockBehaviour.Properties.of());
        CompoundTag pipe = new CompoundTag();
        // This capacity is what the pipe's tooltip prints as its first line, Capacity: 1000 L.
        pipe.putLong("gt.capacity", 1000);
        registry.add(new MultiTileEntityClassContainer(PIPE, MultiTileEntityPipeFluid.class, block, pipe));
        registry.add(new MultiTileEntityClassContainer(HOPPER, MultiTileEntityHopper.class, block, new CompoundTag()));
        registry.add(new MultiTileEntityClassContainer(QUEUE_HOPPER, MultiTileEntityQueueHopper.class, block, new CompoundTag()));
        registry.add(new MultiTileEntityClassContainer(SCAFFOLD, MultiTileEntityScaffold.class, block, new CompoundTag()));
        registry.add(new MultiTileEntityClassContainer(CHEST, MultiTileEntityChest.class, block, new CompoundTag()));
    }

    @Test
    void sneakingWrenchClickTurnsAPipeSideToOutputOnly() {
        // gt.connection 63 sets all six connection bits, so every side is connected and can take a
        // one-way mark.
        MultiTileEntityPipeFluid pipe = place(player.level(), PIPE, tag("gt.connection", 63));
        List<String> chat = new ArrayList<>();
        // The top face near its east edge: the wrench grid picks the east side.
        assertEquals(10000, click(pipe, true, chat));
        assertEquals(List.of("Side set to output only"), chat);
        // Side 5, the east side picked by the click, alone refuses fluid; the other five still
        // accept.
        for (byte side = 0; side < 6; side++) assertEquals(side != 5, pipe.canAcceptFluidsFrom(side), "side " + side);
        // The connection mask stays 63: marking a side output only does not disconnect it.
        assertEquals(63, pipe.mConnections);
        // For an east mark the down, up, north and south faces carry arrows, and the west and east
        // faces, which lie along the flow, draw none.
        assertEquals("RRLR--", arrows(pipe));
        List<String> tooltip = new ArrayList<>();
        ItemStack stack = registry.getItem(PIPE);
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, line -> tooltip.add(line.getString()), TooltipFlag.NORMAL);
        assertEquals(List.of("Capacity: 1000 L", "Sneak and wrench a side to make it output only"), tooltip);

        CompoundTag saved = new CompoundTag();
        // The mark survives a save and load: a fresh tile placed from writeToNBT2's output still
        // refuses east and accepts west.
        pipe.writeToNBT2(saved);
        MultiTileEntityPipeFluid loaded = place(player.level(), PIPE, saved);
        assertFalse(loaded.canAcceptFluidsFrom((byte) 5));
        assertTrue(loaded.canAcceptFluidsFrom((byte) 4));

        // A client-side pipe ignores the sneaking wrench: it returns 0, keeps its visual data and
        // connections, and adds no chat line, so chat still holds one entry.
        MultiTileEntityPipeFluid onClient = place(Minecraft.getInstance().level, PIPE, tag("gt.connection", 63));
        onClient.setVisualData((byte) 32);
        assertEquals(0, click(onClient, true, chat));
        assertEquals(32, onClient.getVisualData());
        assertEquals(63, onClient.mConnections);
        assertEquals(1, chat.size());

        // With ONE_WAY_PIPES off every side accepts and the visual data reads 0, yet the mark is
        // kept: once the option is back on, side 5 refuses again.
        GTQualityNeo.ONE_WAY_PIPES.set(false);
        try {
            for (byte side = 0; side < 6; side++) assertTrue(pipe.canAcceptFluidsFrom(side));
            assertEquals(0, pipe.getVisualData());
        } finally {
            GTQualityNeo.ONE_WAY_PIPES.set(true);
        }
        assertFalse(pipe.canAcceptFluidsFrom((byte) 5));

        // A second sneaking click on the same side clears the mark and reports it in chat.
        assertEquals(10000, click(pipe, true, chat));
        assertEquals("Side accepts input again", chat.get(1));
        for (byte side = 0; side < 6; side++) assertTrue(pipe.canAcceptFluidsFrom(side));
        assertEquals("------", arrows(pipe));
    }

    @Test
    void pipeSideMaskKeepsOneBitPerSideWithinItsBounds() {
        MultiTileEntityPipeFluid pipe = place(player.level(), PIPE, tag("gt.connection", 63));
        // The middle of the north face picks the north side; two sides toggle independently.
        assertEquals(10000, pipe.onToolClick2("wrench", 0, 0, player, null, player.getInventory(), true, ItemStack.EMPTY, (byte) 2, 0.5F, 0.5F, 0.0F));
        click(pipe, true, null);
        assertEquals(4 | 32, pipe.getVisualData());
        click(pipe, true, null);
        assertEquals(4, pipe.getVisualData());
        // Without a sneak, or with another tool, GT's own handler runs: the wrench disconnects the side.
        assertEquals(0, pipe.onToolClick2("screwdriver", 0, 0, player, null, player.getInventory(), true, ItemStack.EMPTY, (byte) 1, 0.9F, 1.0F, 0.5F));
        click(pipe, false, null);
        // Only east's connection bit is cleared, and the one-way mask stays at 4.
        assertEquals(63 & ~32, pipe.mConnections);
        assertEquals(4, pipe.getVisualData());
        // Only the low six bits are read and kept; sides outside 0 to 5 keep GT's answer.
        CompoundTag nbt = new CompoundTag();
        // The byte -1 has all eight bits set; reading keeps the low six, giving 63.
        nbt.putByte("gtquality.disabledFluidInputs", (byte) -1);
        pipe.readFromNBT2(nbt);
        assertEquals(63, pipe.getVisualData());
        // 0xC1 sets bits 0, 6 and 7; once the two high bits are dropped only bit 0 remains, giving
        // 1.
        pipe.setVisualData((byte) 0xC1);
        assertEquals(1, pipe.getVisualData());
        pipe.setVisualData((byte) 63);
        // All six mask bits are set, yet side 6 accepts and side -1 refuses, so both answers come
        // from GT's own check and not from the mask.
        assertTrue(pipe.canAcceptFluidsFrom((byte) 6));
        assertFalse(pipe.canAcceptFluidsFrom((byte) -1));
    }

    @Test
    void arrowsOnEachFacePointToTheOutputOnlySide() {
        MultiTileEntityPipeFluid pipe = place(player.level(), PIPE, tag("gt.connection", 63));
        // Per output-only side, the arrow (up, down, left, right) on faces down, up, north, south, west, east.
        String[] expected = {"--DDDD", "--UUUU", "UU--LR", "DD--RL", "LLRL--", "RRLR--"};
        for (int side = 0; side < 6; side++) {
            // One bit at a time, so each expected string is the arrows for a single output-only
            // side.
            pipe.setVisualData((byte) (1 << side));
            assertEquals(expected[side], arrows(pipe), "side " + side);
        }
        // A side that is not connected draws no arrows.
        pipe.mConnections = 63 & ~32;
        assertEquals("------", arrows(pipe));
    }

    @Test
    void hoppersGetTheHopperShapeUnlessAToolSelectsTheBlock() {
        ItemStack held = player.getMainHandItem();
        Inventory inventory = player.getInventory();
        // The mod's SERVER config is found up front so the finally block can reload it after the
        // test unloads it.
        ModConfig server = StandInLauncher.MODS_LOADED.get("gtqualityneo").configs.stream().filter(c -> c.type() == ModConfig.Type.SERVER).findFirst().orElseThrow();
        TileEntityBase04MultiTileEntities hopper = place(player.level(), HOPPER, tag("gt.facing", 2));
        TileEntityBase04MultiTileEntities queue = place(player.level(), QUEUE_HOPPER, tag("gt.facing", 2));
        TileEntityBase04MultiTileEntities scaffold = place(player.level(), SCAFFOLD, tag("gt.facing", 3));
        TileEntityBase04MultiTileEntities chest = place(player.level(), CHEST, new CompoundTag());
        // The spout box for facing 2, in sixteenths of a block: on the north edge at y 4 to 8.
        AABB northSpout = px(6, 4, 0, 10, 8, 4);
        try {
            for (TileEntityBase04MultiTileEntities tile : List.of(hopper, queue)) for (String tool : List.of("", "hammer", "wrench", "monkeywrench", "screwdriver")) {
                // Each tool is held in the selected slot in turn; the empty name stands for an
                // empty hand.
                inventory.setItem(inventory.selected, tool.isEmpty() ? ItemStack.EMPTY : tool(tool));
                // The wrench and monkeywrench (both contain "wrench") and the screwdriver select;
                // the hammer and the empty hand do not.
                boolean selects = tool.contains("wrench") || tool.equals("screwdriver");
                // Collision always uses the seven-box hopper shape; selection becomes a full block
                // only while a selecting tool is held.
                for (var shapes : shapeSources(tile)) {
                    assertTrue(shapes.get(0).boxes().contains(northSpout), tool);
                    assertEquals(7, shapes.get(0).boxes().size());
                    assertEquals(selects ? Shapes.block() : shapes.get(0), shapes.get(1), tool);
                }
            }
            // The scaffold keeps five boxes for collision but a full block for selection, whatever
            // is held.
            assertEquals(5, shapeSources(scaffold).get(0).get(0).boxes().size());
            assertEquals(Shapes.block(), shapeSources(scaffold).get(0).get(1));
            // The chest gets no special shape: a full block both ways.
            for (var shapes : shapeSources(chest)) assertEquals(List.of(Shapes.block(), Shapes.block()), shapes);

            inventory.setItem(inventory.selected, ItemStack.EMPTY);
            GTQualityNeo.HOPPER_SHAPES.set(false);
            assertEquals(List.of(Shapes.block(), Shapes.block()), shapeSources(hopper).get(0));
            GTQualityNeo.HOPPER_SHAPES.set(true);
            // With the server config unloaded, the queue hopper falls back to full blocks even
            // though HOPPER_SHAPES was just set back on.
            GTQualityNeo.SERVER_CONFIG.unload();
            for (var shapes : shapeSources(queue)) assertEquals(List.of(Shapes.block(), Shapes.block()), shapes);
        } finally {
            // Reloads only if the config is still unloaded, so an earlier failure does not lead to
            // a second load.
            if (!GTQualityNeo.SERVER_CONFIG.isLoaded()) StandInLauncher.load(server);
            GTQualityNeo.HOPPER_SHAPES.set(true);
            inventory.setItem(inventory.selected, held);
        }
    }

    @Test
    void hopperSpoutTurnsToTheFacing() {
        // The six boxes every facing shares, in sixteenths: a slab at y 10 to 11, four rim walls
        // above it, and the centre funnel at y 4 to 10.
        Set<AABB> body = Set.of(px(0, 10, 0, 16, 11, 16), px(0, 11, 0, 2, 16, 16), px(14, 11, 0, 16, 16, 16), px(2, 11, 0, 14, 16, 2),
                px(2, 11, 14, 14, 16, 16), px(4, 4, 4, 12, 10, 12));
        // One spout per facing 0 to 5: facings 0 and 1 both put it under the middle at y 0 to 4,
        // and 2 to 5 put it on the north, south, west or east edge at y 4 to 8.
        AABB[] spouts = {px(6, 0, 6, 10, 4, 10), px(6, 0, 6, 10, 4, 10), px(6, 4, 0, 10, 8, 4), px(6, 4, 12, 10, 8, 16), px(0, 4, 6, 4, 8, 10), px(12, 4, 6, 16, 8, 10)};
        for (int facing = 0; facing < 6; facing++) {
            VoxelShape shape = shapeSources(place(player.level(), HOPPER, tag("gt.facing", facing))).get(0).get(0);
            assertEquals(7, shape.boxes().size());
            assertTrue(shape.boxes().containsAll(body) && shape.boxes().contains(spouts[facing]), "facing " + facing);
        }
    }

    @Test
    void scaffoldLeavesOutThePostsOnItsFacingSide() {
        // Facings 2 to 5 are the horizontal ones; states 1 and 2 leave out two posts, and states 0
        // and 3 keep all four.
        for (int facing = 2; facing < 6; facing++) for (int state = 0; state < 4; state++) {
            CompoundTag nbt = tag("gt.facing", facing);
            nbt.putByte("gt.state", (byte) state);
            List<AABB> boxes = shapeSources(place(player.level(), SCAFFOLD, nbt)).get(0).get(0).boxes();
            boolean open = state == 1 || state == 2;
            assertEquals(open ? 3 : 5, boxes.size(), facing + "/" + state);
            // The top slab, the top sixteenth of the block, is present in every state.
            assertTrue(boxes.contains(px(0, 15, 0, 16, 16, 16)));
            // The posts left stand away from the faced side: north, south, west, east.
            if (open) for (AABB post : boxes) if (post.maxY() - post.minY() == 1) {
                // Each post's distance from the north, south, west and east edge, indexed by
                // facing - 2, so a post standing on the faced side would show a gap of 0.
                double[] gap = {post.minZ(), 1 - post.maxZ(), post.minX(), 1 - post.maxX()};
                assertTrue(gap[facing - 2] > 0, facing + "/" + state + " " + post);
            }
        }
        // State 1 with no facing given; turning SCAFFOLD_COLLISION off brings back all five boxes.
        TileEntityBase04MultiTileEntities scaffold = place(player.level(), SCAFFOLD, tag("gt.state", 1));
        GTQualityNeo.SCAFFOLD_COLLISION.set(false);
        try {
            assertEquals(5, shapeSources(scaffold).get(0).get(0).boxes().size());
        } finally {
            GTQualityNeo.SCAFFOLD_COLLISION.set(true);
        }
        assertEquals(3, shapeSources(scaffold).get(0).get(0).boxes().size());
    }

    /** Places a fresh tile at the next free spot of this test's area, as GT's item does. */
    @SuppressWarnings("unchecked")
    private static <T extends TileEntityBase04MultiTileEntities> T place(Level level, int id, CompoundTag nbt) {
        var container = registry.getNewTileEntityContainer(level, nextX++, 64, 5000, id, nbt);
        // The block goes in first and the tile entity after it, so the tile is set at a position
        // that already holds its multi-tile block.
        level.setBlock(container.mTileEntity.mPos, container.mBlock.defaultBlockState(), 3);
        level.setBlockEntity(container.mTileEntity);
        return (T) container.mTileEntity;
    }

    /** A wrench click on the top face near its east edge. */
    private static long click(MultiTileEntityPipeFluid pipe, boolean sneaking, List<String> chat) {
        // Side 1 is the top face; the hit point 0.9, 1.0, 0.5 lies near its east edge, which the
        // wrench grid maps to side 5. chat may be null when no message is checked.
        return pipe.onToolClick2("wrench", 0, 0, player, chat, player.getInventory(), sneaking, ItemStack.EMPTY, (byte) 1, 0.9F, 1.0F, 0.5F);
    }

    /** Per face (down, up, north, south, west, east) the arrow drawn on it (U, D, L, R) or '-'. */
    private static String arrows(MultiTileEntityPipeFluid pipe) {
        GT6QuadBuilder builder = new GT6QuadBuilder();
        BlockPos pos = pipe.getBlockPos();
        GT6BlockModel.buildRendererQuads(builder, pipe, pipe.getWorld().getBlockState(pos).getBlock(), pipe.getWorld(), pos.getX(), pos.getY(), pos.getZ());
        // Indexed by Direction ordinal: down, up, north, south, west, east.
        char[] arrows = "------".toCharArray();
        for (BakedQuad quad : builder.quads()) {
            String path = quad.sprite().getPath();
            // The letter right after "flow_" in the sprite path, upper-cased, names the arrow; a
            // face with no such sprite keeps '-'.
            if (path.contains("flow_")) arrows[quad.direction().ordinal()] = Character.toUpperCase(path.charAt(path.indexOf("flow_") + 5));
        }
        return new String(arrows);
    }

    /** For the placed block and for the registry's own block: {collision shape, selection shape} for the player. */
    private static List<List<VoxelShape>> shapeSources(TileEntityBase04MultiTileEntities tile) {
        Level level = tile.getWorld();
        BlockPos pos = tile.getBlockPos();
        var state = level.getBlockState(pos);
        // Shapes are asked for in the player's context, since the held tool changes the selection
        // shape.
        CollisionContext context = CollisionContext.of(player);
        var placed = (MultiTileEntityBlock) state.getBlock();
        // The first pair comes from the block at the position, the second from registry.mBlock;
        // the tests expect both pairs to agree.
        return List.of(List.of(placed.getCollisionShape(state, level, pos, context), placed.getShape(state, level, pos, context)),
                List.of(registry.mBlock.getCollisionShape(state, level, pos, context), registry.mBlock.getShape(state, level, pos, context)));
    }

    /** A GT tool of that name, from GT's meta tool. */
    private static ItemStack tool(String name) {
        // The meta tool item is registered on first use only and reused by later calls.
        if (CS.ToolsGT.sMetaTool == null)
            CS.ToolsGT.sMetaTool = Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("gregtech", "gt.metatool.01"), new MultiItemTool(new Item.Properties()));
        int meta = CS.ToolsGT.NAMES.entrySet().stream().filter(e -> e.getValue().equals(name)).mapToInt(e -> e.getKey()).findFirst().orElse(-1);
        // An unknown name gets meta 2000 plus twice the map's size before adding, and is stored in
        // NAMES so later calls find it; with 3 names it gets 2006.
        if (meta < 0) CS.ToolsGT.NAMES.put(meta = 2000 + 2 * CS.ToolsGT.NAMES.size(), name);
        return ST.make(CS.ToolsGT.sMetaTool, 1, meta);
    }

    private static CompoundTag tag(String key, int value) {
        CompoundTag nbt = new CompoundTag();
        // The value is stored as a byte, so it must fit in one; callers pass 0 to 63.
        nbt.putByte(key, (byte) value);
        return nbt;
    }

    private static AABB px(double... v) {
        // Coordinates are in sixteenths of a block, as model boxes use; px(0, 15, 0, 16, 16, 16)
        // is the top sixteenth.
        return new AABB(v[0] / 16, v[1] / 16, v[2] / 16, v[3] / 16, v[4] / 16, v[5] / 16);
    }
}
