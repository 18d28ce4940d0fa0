/*
 * Tests the Jade tooltip lines that show which ports a GT6 multiblock part offers on the face
 * being looked at, and the NBT side masks that PartPorts writes for them. registerParts opens the
 * world once and adds a steam turbine, a plain part and a distillation tower to GT's
 * multitileentity registry under this test's ids. place sets a tile entity in the server level and
 * copies its block into the client level. tower and build assemble structures that look then
 * inspects through a Jade BlockAccessor. Each test builds at its own x or z coordinates, so the
 * structures never touch.
 */
package com.renlarix.gtqualityneo.integration.jade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gregapi.block.multitileentity.MultiTileEntityBlock;
import gregapi.block.multitileentity.MultiTileEntityClassContainer;
import gregapi.block.multitileentity.MultiTileEntityContainer;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.RM;
import gregapi.tileentity.multiblocks.ITileEntityMultiBlockController;
import gregapi.tileentity.multiblocks.MultiTileEntityMultiBlockPart;
import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockBase;
import gregtech.tileentity.multiblocks.MultiTileEntityDistillationTower;
import gregtech.tileentity.multiblocks.MultiTileEntityLargeTurbineSteam;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import snownee.jade.api.BlockAccessor;
import snownee.jade.impl.Jade;

class GT6PartPortsTest {
    /**
     * Registry ids used only by this test, for the bare multiblock part and the distillation
     * tower.
     */
    private static final int PART = 9001, TOWER = 9002;
    /** GT's large boiler and casing, and a steam turbine of those casings. */
    private static final int BOILER = 17000, CASING = 18000, TURBINE = 9003;
    /**
     * Both are set once in registerParts and shared by all tests; the level is the integrated
     * server's overworld.
     */
    private static MultiTileEntityRegistry registry;
    private static ServerLevel level;

    @BeforeAll
    static void registerParts() {
        StandInLauncher.openWorld();
        level = Minecraft.getInstance().getSingleplayerServer().overworld();
        registry = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        // One block instance backs all three new registry entries.
        MultiTileEntityBlock block = new MultiTileEntityBlock(BlockBehaviour.Properties.of());
        CompoundTag turbine = new CompoundTag();
        // The turbine takes CASING as its part id, so the casings that build places around it
        // count as its parts.
        turbine.putInt("gt.part", CASING);
        // Hidden, so the recipe viewers' multiblock pages stay GT's own.
        turbine.putByte("gt.hidden", (byte) 1);
        registry.add(new MultiTileEntityClassContainer(TURBINE, MultiTileEntityLargeTurbineSteam.class, block, turbine));
        CompoundTag tower = new CompoundTag();
        // The tower gets the mortar recipe map and takes PART as its part id.
        tower.putString("gt.recipemap", RM.Mortar.mNameInternal);
        tower.putInt("gt.part", PART);
        tower.putByte("gt.hidden", (byte) 1);
        // The plain part needs no settings of its own, so its tag is empty.
        registry.add(new MultiTileEntityClassContainer(PART, MultiTileEntityMultiBlockPart.class, block, new CompoundTag()));
        registry.add(new MultiTileEntityClassContainer(TOWER, MultiTileEntityDistillationTower.class, block, tower));
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> T place(int id, int x, int y, int z) {
        MultiTileEntityContainer placed = registry.getNewTileEntityContainer(level, x, y, z, id, null);
        // Flag 3 both notifies neighbours and sends the change to clients.
        level.setBlock(new BlockPos(x, y, z), placed.mBlock.defaultBlockState(), 3);
        level.setBlockEntity(placed.mTileEntity);
        // The client gets the block with the chunk.
        Minecraft.getInstance().level.setBlock(new BlockPos(x, y, z), placed.mBlock.defaultBlockState(), 3);
        // The cast is unchecked: the caller's type has to match the class registered under the id,
        // or the caller gets a ClassCastException.
        return (T) placed.mTileEntity;
    }

    /** A distillation tower facing south (3), with a design-1 part bound at the given height. */
    private static MultiTileEntityMultiBlockPart tower(int z, int partY) {
        // The tower sits at x 9000, y 64, and its part sits one block north of it at z - 1, at the
        // chosen height.
        MultiTileEntityDistillationTower tower = place(TOWER, 9000, 64, z);
        MultiTileEntityMultiBlockPart part = place(PART, 9000, partY, z - 1);
        // Binds the part to the tower as design 1. The structure is then marked okay directly,
        // without GT's structure check.
        ITileEntityMultiBlockController.Util.checkAndSetTarget(tower, 9000, partY, z - 1, PART, registry.mID, 1, 0, null, null, null);
        tower.mStructureOkay = true;
        tower.mItemAutoOutput = 0;
        return part;
    }

    /** A controller facing south (3) at x 9100, height 64, with casings filling the 3x3x3 behind it from the given height, accepted by GT's check. */
    private static void build(int id, int z, int bottom) {
        TileEntityBase10MultiBlockBase controller = place(id, 9100, 64, z);
        // Covers x 9099 to 9101, three layers from bottom, and z - 2 to z, skipping the
        // controller's own spot. With bottom 64 the controller sits in the lowest layer; with 63
        // it sits in the middle one.
        for (int x = 9099; x <= 9101; x++) for (int y = bottom; y < bottom + 3; y++) for (int dz = -2; dz <= 0; dz++)
            if (x != 9100 || y != 64 || dz != 0) place(CASING, x, y, z + dz);
        // GT's own check must pass, so the casings really are bound as parts before any tooltip is
        // read.
        assertTrue(controller.checkStructure2(null, null, null));
    }

    private static List<String> look(BlockPos pos, Direction face, boolean details) {
        // The hit is on the client level, and the details flag decides whether any port lines
        // appear at all.
        BlockAccessor accessor = new BlockAccessor(Minecraft.getInstance().level, new BlockHitResult(face, pos, HitResult.Type.BLOCK), details);
        return Jade.tooltip(accessor).stream().map(Component::getString).toList();
    }

    @Test
    void lookingAtAPartSideWithDetailsShowsThatSidesPorts() {
        // The data provider must be registered for the part class and the component provider for
        // the block class, or no lines would come.
        assertEquals(List.of(GT6PartPortsProvider.INSTANCE), Jade.dataProviders().get(MultiTileEntityMultiBlockPart.class));
        assertEquals(List.of(GT6PartPortsComponentProvider.INSTANCE), Jade.componentProviders().get(MultiTileEntityBlock.class));
        BlockPos part = tower(9000, 64).getBlockPos();
        // The tower faces south, so the part's north face is the side opposite the facing, where
        // items leave. The east face lacks the item output lines.
        assertEquals(List.of("Energy input: ELECTRICITY", "Item input", "Item output", "Item auto-output on", "Fluid input"), look(part, Direction.NORTH, true));
        assertEquals(List.of("Energy input: ELECTRICITY", "Item input", "Fluid input"), look(part, Direction.EAST, true));
        // Without details the same face shows nothing.
        assertEquals(List.of(), look(part, Direction.NORTH, false));
        // The tower controller itself shows no port lines; only parts do.
        assertEquals(List.of(), look(new BlockPos(9000, 64, 9000), Direction.NORTH, true));
    }

    @Test
    void largeBoilerPartsTakeWaterAndHeatAndGiveSteamOnlyFromTheirOutputPorts() {
        // The controller is at (9100, 64, 9100) and the casings fill y 64 to 66 and z 9098 to
        // 9100, so (9100, 66, 9099) is the centre of the top layer.
        build(BOILER, 9100, 64);
        List<String> in = List.of("Energy input: HEAT", "Fluid input"), out = List.of("Energy input: HEAT", "Fluid input", "Fluid output");
        // The design-1 part at the centre top, on its top face only.
        assertEquals(out, look(new BlockPos(9100, 66, 9099), Direction.UP, true));
        assertEquals(in, look(new BlockPos(9100, 66, 9099), Direction.NORTH, true));
        // The edge parts one above the controller, on their outward faces; not the corners, not the layer below.
        assertEquals(out, look(new BlockPos(9100, 65, 9100), Direction.SOUTH, true));
        assertEquals(out, look(new BlockPos(9099, 65, 9099), Direction.WEST, true));
        assertEquals(in, look(new BlockPos(9099, 65, 9099), Direction.NORTH, true));
        assertEquals(in, look(new BlockPos(9101, 65, 9100), Direction.EAST, true));
        assertEquals(in, look(new BlockPos(9101, 64, 9099), Direction.EAST, true));
    }

    @Test
    void steamTurbineEmitsRotationOnlyThroughTheEmittingSideOfItsBackPart() {
        // With bottom 63 the turbine fills y 63 to 65 and z 9198 to 9200, so (9100, 64, 9198) is
        // the centre of its back face, and north is that part's outward side.
        build(TURBINE, 9200, 63);
        List<String> fluids = List.of("Fluid input", "Fluid output");
        assertEquals(List.of("Energy output: ROTATION", "Active energy output: ROTATION", "Fluid input", "Fluid output"), look(new BlockPos(9100, 64, 9198), Direction.NORTH, true));
        assertEquals(fluids, look(new BlockPos(9100, 64, 9198), Direction.EAST, true));
        assertEquals(fluids, look(new BlockPos(9100, 65, 9198), Direction.NORTH, true));
        // A casing of no structure shows nothing.
        place(CASING, 9100, 64, 9300);
        assertEquals(List.of(), look(new BlockPos(9100, 64, 9300), Direction.NORTH, true));
    }

    @Test
    void sideMasksFollowTheModeBitsTheTowerPortsAndTheAutoOutputSwitch() {
        // The bottom part is at the tower's height of 64 and the top part one above it, each bound
        // to its own tower.
        MultiTileEntityMultiBlockPart bottom = tower(9010, 64), top = tower(9020, 65);
        MultiTileEntityDistillationTower controller = (MultiTileEntityDistillationTower) bottom.getTarget(true);
        CompoundTag data = new CompoundTag();
        PartPorts.write(bottom, data);
        // Items leave the tower only at its height, on the side opposite its facing; fluids only above it.
        assertEquals(List.of(63, 4, 63, 0, 4, 0), masks(data));
        PartPorts.write(top, data);
        // The part above the tower's height gets fluid output north in place of item output and
        // auto-output.
        assertEquals(List.of(63, 0, 63, 4, 0, 0), masks(data));
        controller.mDisabledItemOutput = true;
        PartPorts.write(bottom, data);
        // Turning auto-output off moves the north bit from the auto-output mask to the disabled
        // mask.
        assertEquals(List.of(63, 4, 63, 0, 0, 4), masks(data));
        // Each mode bit closes one kind of port: item input, item output, fluid input, energy input.
        bottom.mMode = 0x20 | 0x10 | 0x08 | 2;
        PartPorts.write(bottom, data);
        assertEquals(List.of(0, 0, 0, 0, 0, 0), masks(data));
        assertEquals(new CompoundTag(), data.getCompoundOrEmpty("gtquality.part.energy_input_types"));
        // A part whose structure broke writes nothing.
        controller.mStructureOkay = false;
        // A fresh tag ensures the keys left over from earlier writes cannot make the result look
        // non-empty.
        data = new CompoundTag();
        PartPorts.write(bottom, data);
        assertEquals(new CompoundTag(), data);
    }

    /**
     * A missing key reads as -1, so an absent mask is told apart from an empty mask of 0.
     */
    private static List<Integer> masks(CompoundTag data) {
        return List.of("item_input", "item_output", "fluid_input", "fluid_output", "item_auto_output", "item_auto_output_disabled")
                .stream().map(key -> data.getIntOr("gtquality.part." + key + "_sides", -1)).toList();
    }
}
