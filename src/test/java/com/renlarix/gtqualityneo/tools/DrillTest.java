/*
 * Tests the drill's modes and area mining. A sneaking right-click with a drill steps its mode,
 * which is stored on the server stack and shown in the overlay and in the item name. Breaking a
 * block then mines the chosen layers of a 3x3x3 stone box and takes energy per block. DrillModes'
 * step, depth and offset functions are checked directly. Each test starts with the box full of
 * stone and with the hands and DRILL_MODES saved. The AfterEach puts them back, releases sneaking
 * and creative, and clears the box to air.
 */
package com.renlarix.gtqualityneo.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlarix.gtqualityneo.GTQualityNeo;

import gregapi.data.CS;
import gregapi.data.TD;
import gregapi.item.multiitem.MultiItemTool;
import gregapi.util.ST;
import gregapi.util.UT;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DrillTest {
    /** The front centre of a 3x3x3 box (x 4007..4009, y 69..71, z 4012..4014); the top centre is TOP. */
    private static final BlockPos ORIGIN = new BlockPos(4008, 70, 4012), TOP = new BlockPos(4008, 71, 4013);
    private ServerPlayer player;
    /**
     * Holds the server hand first, then the client hand; restore pairs them by this order.
     */
    private final List<ItemStack> held = new ArrayList<>();
    private boolean drillModes;

    @BeforeEach
    void openWorld() {
        player = StandInLauncher.openWorld();
        held.addAll(List.of(player.getMainHandItem(), Minecraft.getInstance().player.getMainHandItem()));
        drillModes = GTQualityNeo.DRILL_MODES.get();
        // Every test starts from 27 stone blocks, and the counts below are measured against that.
        box(Blocks.STONE);
    }

    @AfterEach
    void restore() {
        List<Player> players = List.of(player, Minecraft.getInstance().player);
        for (int i = 0; i < 2; i++) players.get(i).getInventory().setItem(players.get(i).getInventory().selected, held.get(i));
        player.setShiftKeyDown(false);
        player.setCreative(false);
        GTQualityNeo.DRILL_MODES.set(drillModes);
        box(Blocks.AIR);
    }

    @Test
    void sneakingRightClickStepsTheModeOnTheServerAndCancelsOnBothSides() {
        // Meta 102 has three modes, the last being 3×3×2.
        ItemStack drill = hold(player, 102, 0), clientDrill = hold(Minecraft.getInstance().player, 102, 0);
        List<String> messages = new ArrayList<>();
        // Starting from Single block, three steps go 1, 2 and back to 0. Each sneaking click is
        // cancelled with SUCCESS and shows the new mode.
        for (int i = 0; i < 3; i++) {
            var event = click(player, InteractionHand.MAIN_HAND, true);
            assertTrue(event.isCanceled());
            assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
            messages.add(player.overlayMessages.getLast().getString());
        }
        assertEquals(List.of("Drill mode: 3×3×1", "Drill mode: 3×3×2", "Drill mode: Single block"), messages);
        // A fourth step wraps to mode 1, which is read back from the server stack.
        click(player, InteractionHand.MAIN_HAND, true);
        assertEquals(1, DrillInteraction.mode(drill));
        // The client click is cancelled too but writes no mode data, so only the server stack
        // changes.
        assertTrue(click(Minecraft.getInstance().player, InteractionHand.MAIN_HAND, true).isCanceled());
        assertFalse(clientDrill.has(DataComponents.CUSTOM_DATA));
    }

    @Test
    void rightClicksThatAreNotForTheDrillLeaveEverythingAsItWas() {
        int messages = player.overlayMessages.size();
        ItemStack drill = hold(player, 104, 0);
        // Each case differs from a valid sneaking main-hand click on stone in one thing: no
        // sneaking, the off hand, a block entity at the target, the setting off, or an item that
        // is not a drill. None of them is cancelled or changes anything.
        assertFalse(click(player, InteractionHand.MAIN_HAND, false).isCanceled());
        assertFalse(click(player, InteractionHand.OFF_HAND, true).isCanceled());
        player.level().setBlock(ORIGIN, Blocks.BRICKS.defaultBlockState(), 3);
        player.level().setBlockEntity(new BlockEntity(null, ORIGIN, Blocks.BRICKS.defaultBlockState()));
        assertFalse(click(player, InteractionHand.MAIN_HAND, true).isCanceled());
        // Stone goes back first, so the next case differs only by the setting.
        player.level().setBlock(ORIGIN, Blocks.STONE.defaultBlockState(), 3);
        GTQualityNeo.DRILL_MODES.set(false);
        assertFalse(click(player, InteractionHand.MAIN_HAND, true).isCanceled());
        GTQualityNeo.DRILL_MODES.set(true);
        assertFalse(drill.has(DataComponents.CUSTOM_DATA));
        for (ItemStack other : List.of(new ItemStack(Items.CRAFTING_TABLE), ST.make(CS.ToolsGT.sMetaTool, 1, 98))) {
            player.getInventory().setItem(player.getInventory().selected, other);
            assertFalse(click(player, InteractionHand.MAIN_HAND, true).isCanceled());
            assertFalse(other.has(DataComponents.CUSTOM_DATA));
        }
        assertEquals(messages, player.overlayMessages.size());
    }

    @Test
    void aDrillIsNamedWithItsModeAndOtherItemsKeepTheirNames() {
        ItemStack drill = hold(player, 104, 0);
        // Mode 0 reads Single block. Two steps reach mode 2, which is 3×3×3 for meta 104, where
        // meta 102 gives 3×3×2.
        assertEquals("Drill (HV) (Single block)", drill.getHoverName().getString());
        click(player, InteractionHand.MAIN_HAND, true);
        click(player, InteractionHand.MAIN_HAND, true);
        assertEquals("Drill (HV) (3×3×3)", drill.getHoverName().getString());
        for (ItemStack other : List.of(new ItemStack(Items.CRAFTING_TABLE), ST.make(CS.ToolsGT.sMetaTool, 1, 98)))
            assertEquals(other.getItem().getName(other).getString(), other.getHoverName().getString());
    }

    @Test
    void breakingWithADrillInALayerModeMinesTheFacedLayerAndChargesEnergyByHardness() {
        ItemStack drill = hold(player, 102, 100000);
        click(player, InteractionHand.MAIN_HAND, true);
        look(false);
        // Hitting the north face of ORIGIN mines the whole front layer (z 4012): 9 blocks, leaving
        // the 18 behind it.
        assertTrue(player.gameMode.destroyBlock(ORIGIN));
        assertEquals(Set.of(), remaining());
        assertEquals(18, count(Blocks.STONE));
        // 9 blocks of hardness 1.5 at 40 per block
        assertEquals(100000 - 9 * 60, energy(drill));
    }

    @Test
    void harvestSkipsWhatItCannotMineAndStopsWhereItMust() {
        // HV, 3x3x3 from the top: air, bedrock, obsidian (over 8 harder) and planks (no pickaxe block) stay out.
        ItemStack drill = hold(player, 104, 100000);
        click(player, InteractionHand.MAIN_HAND, true);
        click(player, InteractionHand.MAIN_HAND, true);
        Block[] skipped = {Blocks.AIR, Blocks.BEDROCK, Blocks.OBSIDIAN, Blocks.OAK_PLANKS};
        // i = 0..3 puts air, bedrock and obsidian along the bottom of the back layer (x
        // 4007..4009, y 69), and planks at x 4007, y 70.
        for (int i = 0; i < skipped.length; i++) player.level().setBlock(new BlockPos(4007 + i % 3, 69 + i / 3, 4014), skipped[i].defaultBlockState(), 3);
        look(true);
        // Mode 2 on meta 104 digs all three layers down from the top. The 23 stone blocks go and
        // 23 × 75 is charged, while the three solid skipped blocks stay.
        assertTrue(player.gameMode.destroyBlock(TOP));
        assertEquals(0, count(Blocks.STONE));
        assertEquals(3, count(Blocks.BEDROCK) + count(Blocks.OBSIDIAN) + count(Blocks.OAK_PLANKS));
        assertEquals(100000 - 23 * 75, energy(drill));

        // Creative: the whole box breaks with less energy than one block costs, and nothing is paid.
        box(Blocks.STONE);
        player.setCreative(true);
        ((MultiItemTool) CS.ToolsGT.sMetaTool).mElectricStats.get(104).setEnergyStored(TD.Energy.EU, drill, 50);
        assertTrue(player.gameMode.destroyBlock(TOP));
        assertEquals(0, count(Blocks.STONE));
        assertEquals(50, energy(drill));
        player.setCreative(false);

        // Energy for four stone blocks: the origin and the first column (x 4007); the next stone stops the harvest before the dirt.
        box(Blocks.STONE);
        player.level().setBlock(new BlockPos(4009, 71, 4012), Blocks.DIRT.defaultBlockState(), 3);
        // 270 pays for four blocks at 60 each, leaving 30, which is too little for a fifth stone.
        drill = hold(player, 102, 4 * 60 + 30);
        click(player, InteractionHand.MAIN_HAND, true);
        look(false);
        assertTrue(player.gameMode.destroyBlock(ORIGIN));
        // ORIGIN and the x 4007 column went. The dirt stayed, though at hardness 0.5 and 40 per
        // block it would cost only 20, so the harvest ends at the first block it cannot pay for
        // instead of skipping it.
        assertEquals(Set.of(new BlockPos(4008, 69, 4012), new BlockPos(4008, 71, 4012), new BlockPos(4009, 69, 4012), new BlockPos(4009, 70, 4012),
                new BlockPos(4009, 71, 4012)), remaining());
        assertEquals(30, energy(drill));

        // Sneaking breaks one block.
        box(Blocks.STONE);
        hold(player, 102, 100000);
        click(player, InteractionHand.MAIN_HAND, true);
        // click releases sneaking after posting, so sneaking is held here for the break itself;
        // only ORIGIN goes (27 − 1 = 26).
        player.setShiftKeyDown(true);
        assertTrue(player.gameMode.destroyBlock(ORIGIN));
        assertEquals(26, count(Blocks.STONE));
    }

    @Test
    void modesNormalizeStepAndDigTheirLayers() {
        // normalize turns out-of-range modes into 0. With 1 it keeps mode 1 but not 2, with 2 it
        // keeps mode 2, with 3 it drops modes 3 and -1, and a first argument of 0 or 4 gives 0.
        assertEquals(List.of(1, 0, 2, 0, 0, 0, 0), List.of(DrillModes.normalize(1, 1), DrillModes.normalize(1, 2), DrillModes.normalize(2, 2),
                DrillModes.normalize(3, 3), DrillModes.normalize(3, -1), DrillModes.normalize(0, 1), DrillModes.normalize(4, 1)));
        // With 1 the modes alternate 0 and 1, with 2 mode 0 steps to 1 and mode 1 to 2, and with 3
        // mode 2 steps to 0. next(1, 7) gives 1, the same as next(1, 0).
        assertEquals(List.of(1, 0, 1, 2, 0, 1), List.of(DrillModes.next(1, 0), DrillModes.next(1, 1), DrillModes.next(2, 0), DrillModes.next(2, 1),
                DrillModes.next(3, 2), DrillModes.next(1, 7)));
        // Mode 0 digs no layers and mode 1 digs one. Mode 2 digs as many layers as the first
        // argument when that is 2 or 3, but none when it is 1.
        assertEquals(List.of(0, 1, 2, 3, 0), List.of(DrillModes.depth(3, 0), DrillModes.depth(3, 1), DrillModes.depth(2, 2), DrillModes.depth(3, 2),
                DrillModes.depth(1, 2)));
        // Digging goes away from the hit face: down, up, north, south, west, east.
        int[][] inward = {{0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}, {1, 0, 0}, {-1, 0, 0}};
        for (int side = 0; side < 6; side++) {
            for (int depth = 1; depth <= 3; depth++) {
                Set<List<Integer>> seen = new HashSet<>();
                for (int[] o : DrillModes.offsets(side, depth)) {
                    int layer = 0;
                    for (int k = 0; k < 3; k++) {
                        // Along the inward axis the layer is the offset times the ±1 direction, so
                        // for side 1 a y offset of -2 is layer 2. The other two axes must stay
                        // within one block.
                        if (inward[side][k] != 0) layer = o[k] * inward[side][k];
                        else assertTrue(Math.abs(o[k]) <= 1);
                    }
                    // Each offset must fall in layers 0..depth-1, be unique, and never be the
                    // origin.
                    assertTrue(layer >= 0 && layer < depth && seen.add(List.of(o[0], o[1], o[2])) && !seen.contains(List.of(0, 0, 0)), side + " " + depth);
                }
                // A mode digs 9 blocks per layer minus the origin: 8, 17 or 26 for depths 1 to 3.
                assertEquals(9 * depth - 1, seen.size());
            }
        }
        // A side outside 0..5 or a depth of 0 gives no offsets.
        assertEquals(0, DrillModes.offsets(6, 3).size() + DrillModes.offsets(-1, 3).size() + DrillModes.offsets(2, 0).size());
    }

    /** A GT drill stack (tool data with durability, and energy) put in the player's main hand. */
    private static ItemStack hold(Player player, int meta, long energy) {
        ItemStack stack = ST.make(CS.ToolsGT.sMetaTool, 1, meta);
        CompoundTag stats = new CompoundTag(), data = new CompoundTag();
        stats.putLong("MaxDamage", 100000);
        data.put("GT.ToolStats", stats);
        UT.NBT.set(stack, data);
        ((MultiItemTool) CS.ToolsGT.sMetaTool).mElectricStats.get(meta).setEnergyStored(TD.Energy.EU, stack, energy);
        player.getInventory().setItem(player.getInventory().selected, stack);
        return stack;
    }

    private static long energy(ItemStack stack) {
        // Reads energy through the electric stats for the stack's own meta, the same entry that
        // hold stored into.
        return ((MultiItemTool) CS.ToolsGT.sMetaTool).mElectricStats.get((int) ST.meta_(stack)).getEnergyStored(TD.Energy.EU, stack);
    }

    private static PlayerInteractEvent.RightClickBlock click(Player player, InteractionHand hand, boolean sneaking) {
        // Sneaking lasts only for the post, and the target is always ORIGIN. The returned event
        // shows whether a handler cancelled it.
        player.setShiftKeyDown(sneaking);
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, ORIGIN));
        player.setShiftKeyDown(false);
        return event;
    }

    /** Eyes 3.5 blocks north of ORIGIN looking south, or 3.5 above TOP looking down. */
    private void look(boolean down) {
        // 1.62 is the standing eye height, so the eyes are at 70.5 (mid ORIGIN) or 75.5. Yaw 0
        // faces south, and pitch 90 looks straight down.
        player.setPos(4008.5, down ? 75.5 - 1.62 : 70.5 - 1.62, down ? 4013.5 : 4008.5);
        player.setRot(0, down ? 90 : 0);
    }

    private void box(Block block) {
        for (BlockPos pos : box()) player.level().setBlock(pos, block.defaultBlockState(), 3);
    }

    private static List<BlockPos> box() {
        List<BlockPos> all = new ArrayList<>();
        // Lists all 27 positions, x outermost, then y, then z.
        for (int x = 4007; x <= 4009; x++) for (int y = 69; y <= 71; y++) for (int z = 4012; z <= 4014; z++) all.add(new BlockPos(x, y, z));
        return all;
    }

    private int count(Block block) {
        return (int) box().stream().filter(pos -> player.level().getBlockState(pos).getBlock() == block).count();
    }

    /** The blocks left in the box's front layer. */
    private Set<BlockPos> remaining() {
        Set<BlockPos> found = new HashSet<>();
        for (BlockPos pos : box()) if (pos.getZ() == 4012 && !player.level().getBlockState(pos).isAir()) found.add(pos);
        return found;
    }
}
