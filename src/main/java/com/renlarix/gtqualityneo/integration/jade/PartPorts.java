/*
 * Works out, for one GregTech multiblock part, which of its six sides take in or give out items,
 * fluids and energy through the controller it belongs to, and stores the result in a CompoundTag.
 * write resolves the controller and its facing, then probes the inventory, fluid and energy
 * interfaces side by side, building one int bitmask per kind where bit n means side n. For
 * distillation towers, fermenters, large boilers and fusion reactors, outputs are then narrowed to
 * fixed port positions around the controller. Last, the controller's auto-output settings mark
 * which output sides are auto-output sides. Nothing is written when the part has no controller.
 */
package com.renlarix.gtqualityneo.integration.jade;

import gregapi.code.TagData;
import gregapi.data.CS;
import gregapi.fluid.FluidTankInfo;
import gregapi.tileentity.base.TileEntityBase09FacingSingle;
import gregapi.tileentity.machines.MultiTileEntityBasicMachine;
import gregapi.tileentity.multiblocks.IMultiBlockEnergy;
import gregapi.tileentity.multiblocks.IMultiBlockFluidHandler;
import gregapi.tileentity.multiblocks.IMultiBlockInventory;
import gregapi.tileentity.multiblocks.ITileEntityMultiBlockController;
import gregapi.tileentity.multiblocks.MultiTileEntityMultiBlockPart;
import gregapi.tileentity.multiblocks.TileEntityBase11MultiBlockConverter;

import gregtech.tileentity.multiblocks.MultiTileEntityBedrockDrill;
import gregtech.tileentity.multiblocks.MultiTileEntityCrucible;
import gregtech.tileentity.multiblocks.MultiTileEntityCryoDistillationTower;
import gregtech.tileentity.multiblocks.MultiTileEntityDistillationTower;
import gregtech.tileentity.multiblocks.MultiTileEntityFermenter;
import gregtech.tileentity.multiblocks.MultiTileEntityFusionReactor;
import gregtech.tileentity.multiblocks.MultiTileEntityLargeBoiler;
import gregtech.tileentity.multiblocks.MultiTileEntityLargeHeatExchanger;
import gregtech.tileentity.multiblocks.MultiTileEntityLargeTurbineGas;
import gregtech.tileentity.multiblocks.MultiTileEntityLargeTurbineSteam;
import gregtech.tileentity.multiblocks.MultiTileEntityTank;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class PartPorts {
    /**
     * Tag keys filled by write. All but the two energy-type keys hold int side masks; those two
     * hold compound tags that map a side index string to a list of energy type names.
     */
    private static final String PART_ITEM_INPUT_SIDES = "gtquality.part.item_input_sides";
    private static final String PART_ITEM_OUTPUT_SIDES = "gtquality.part.item_output_sides";
    private static final String PART_FLUID_INPUT_SIDES = "gtquality.part.fluid_input_sides";
    private static final String PART_FLUID_OUTPUT_SIDES = "gtquality.part.fluid_output_sides";
    private static final String PART_ENERGY_INPUT_TYPES = "gtquality.part.energy_input_types";
    private static final String PART_ENERGY_OUTPUT_TYPES = "gtquality.part.energy_output_types";
    private static final String PART_ITEM_AUTO_OUTPUT_SIDES = "gtquality.part.item_auto_output_sides";
    private static final String PART_ITEM_AUTO_OUTPUT_DISABLED_SIDES = "gtquality.part.item_auto_output_disabled_sides";
    private static final String PART_FLUID_AUTO_OUTPUT_SIDES = "gtquality.part.fluid_auto_output_sides";
    private static final String PART_FLUID_AUTO_OUTPUT_DISABLED_SIDES = "gtquality.part.fluid_auto_output_disabled_sides";
    private static final String PART_ENERGY_AUTO_OUTPUT_SIDES = "gtquality.part.energy_auto_output_sides";

    /**
     * Returns before touching data when getTarget(true) gives null. Otherwise every key except the
     * energy auto-output key is written, even when its mask is 0.
     */
    public static void write(MultiTileEntityMultiBlockPart part, CompoundTag data) {
        // Mode bits suppress sides: 0x20 item input, 0x10 item output, 0x08 fluid input, 0x04
        // fluid output, and bits 2 and 1 energy input and output in writePartEnergyTypes.
        int mode = part.mMode;
        ITileEntityMultiBlockController target = part.getTarget(true);
        if (target == null) return;
        BlockEntity targetTile = (BlockEntity) target;
        MultiTileEntityBasicMachine machine = targetTile instanceof MultiTileEntityBasicMachine basicMachine ? basicMachine : null;

        // Low three bits of the controller's direction data. It stays 6 when the controller has no
        // single facing, and the CS tables indexed by facing then use that row.
        byte facing = 6;
        if (targetTile instanceof TileEntityBase09FacingSingle facingTile) facing = (byte) (facingTile.getDirectionData() & 7);

        int itemInputSides = 0;
        int itemOutputSides = 0;
        int fluidInputSides = 0;
        int fluidOutputSides = 0;
        int itemAutoOutputSides = 0;
        int itemAutoOutputDisabledSides = 0;
        int fluidAutoOutputSides = 0;
        int fluidAutoOutputDisabledSides = 0;

        // Slots are asked for as seen from the part, so the same controller can expose different
        // slots through different parts.
        if (target instanceof IMultiBlockInventory inventory) {
            for (byte side = 0; side < 6; side++) {
                int[] slots = inventory.getAccessibleSlotsFromSide(part, side);
                // A side with no accessible slots keeps both bits clear.
                if (slots == null || slots.length == 0) continue;
                boolean input = false;
                boolean output = false;
                for (int slot : slots) {
                    // Basic machines classify by slot index. With 2 inputs and 3 outputs, slots
                    // 0-1 are input, 2-4 output, and 5 or higher neither.
                    if (machine != null) {
                        int firstOutputSlot = machine.mRecipes.mInputItemsCount;
                        int afterOutputSlots = firstOutputSlot + machine.mRecipes.mOutputItemsCount;
                        if (slot >= 0 && slot < firstOutputSlot) input = true;
                        else if (slot >= firstOutputSlot && slot < afterOutputSlots) output = true;
                    } else {
                        // Other inventories count a slot as output if its current stack may be
                        // extracted from this side, and otherwise as input.
                        ItemStack stack = inventory.getStackInSlot(part, slot);
                        if (inventory.canExtractItem(part, slot, stack, side)) output = true;
                        else input = true;
                    }
                }
                int bit = 1 << side;
                // Tower item output is kept only on a design 1 part at the controller's height, on
                // the face opposite the facing.
                if (isDistillationTower(targetTile)) {
                    boolean bottomItemPort = part.mDesign == 1 && part.getBlockPos().getY() == targetTile.getBlockPos().getY() && side == CS.OPOS[facing];
                    output = output && bottomItemPort;
                } else if (targetTile instanceof MultiTileEntityFermenter) {
                    output = output && isFermenterOutputPort(part, targetTile, facing, side, false);
                }
                if ((mode & 0x20) == 0 && input) itemInputSides |= bit;
                if ((mode & 0x10) == 0 && output) itemOutputSides |= bit;
            }
        }

        if (target instanceof IMultiBlockFluidHandler fluids) {
            for (byte side = 0; side < 6; side++) {
                boolean input = false;
                boolean output = false;
                if (machine != null) {
                    // Rotates the world side into the machine's own frame, then tests it against
                    // the machine's fluid input and output side settings.
                    byte rotatedSide = CS.FACING_ROTATIONS[facing][side];
                    input = CS.FACE_CONNECTED[rotatedSide][machine.mFluidInputs];
                    output = CS.FACE_CONNECTED[rotatedSide][machine.mFluidOutputs];
                } else if (targetTile instanceof MultiTileEntityTank || targetTile instanceof MultiTileEntityCrucible || targetTile instanceof MultiTileEntityLargeBoiler || targetTile instanceof MultiTileEntityLargeHeatExchanger || targetTile instanceof MultiTileEntityLargeTurbineGas || targetTile instanceof MultiTileEntityLargeTurbineSteam || targetTile instanceof MultiTileEntityBedrockDrill) {
                    // For these controllers, any tank reported on a side makes that side both
                    // input and output.
                    FluidTankInfo[] tanks = fluids.getTankInfo(part, side);
                    input = tanks != null && tanks.length > 0;
                    output = input;
                }
                int bit = 1 << side;
                // An enabled fluid auto-output side is not listed as an input.
                if (machine != null && input && !machine.mDisabledFluidOutput && outputSide(facing, machine.mFluidAutoOutput) == side) input = false;
                if (isDistillationTower(targetTile)) {
                    // Tower fluid output is kept only on design 1 parts above the controller's
                    // height, on the opposite face.
                    boolean fluidOutputPort = part.mDesign == 1 && part.getBlockPos().getY() > targetTile.getBlockPos().getY() && side == CS.OPOS[facing];
                    output = output && fluidOutputPort;
                } else if (targetTile instanceof MultiTileEntityLargeBoiler) {
                    output = output && isLargeBoilerFluidOutputPort(part, targetTile, facing, side);
                } else if (targetTile instanceof MultiTileEntityFermenter) {
                    output = output && isFermenterOutputPort(part, targetTile, facing, side, true);
                }
                if ((mode & 0x08) == 0 && input) fluidInputSides |= bit;
                if ((mode & 0x04) == 0 && output) fluidOutputSides |= bit;
            }
        }

        CompoundTag energyInputTypes = new CompoundTag();
        CompoundTag energyOutputTypes = new CompoundTag();
        // The returned mask holds the sides that emit at least one energy type, and is used below
        // for energy auto-output.
        int energyOutputSides = writePartEnergyTypes(part, target, targetTile, facing, mode, energyInputTypes, energyOutputTypes);

        if (machine != null) {
            boolean distillationTower = isDistillationTower(targetTile);
            int itemAutoOutputSide = -1;
            // Only towers and fermenters get an item auto-output side, fixed to the face opposite
            // the facing. For other machines it stays -1, and hasSide then rejects it.
            if (CS.SIDES_VALID[machine.mItemAutoOutput] && (distillationTower || targetTile instanceof MultiTileEntityFermenter)) {
                itemAutoOutputSide = CS.OPOS[facing];
            }
            // The auto-output side is marked only if it already passed as an item output above. It
            // goes into the disabled mask or the enabled mask, never both.
            if (hasSide(itemOutputSides, itemAutoOutputSide)) {
                int bit = 1 << itemAutoOutputSide;
                if (machine.mDisabledItemOutput) itemAutoOutputDisabledSides |= bit; else itemAutoOutputSides |= bit;
            }

            int fluidAutoSide = outputSide(facing, machine.mFluidAutoOutput);
            int fluidAutoOutputSide = -1;
            if (CS.SIDES_VALID[machine.mFluidAutoOutput] && (distillationTower || targetTile instanceof MultiTileEntityFermenter)) {
                fluidAutoOutputSide = CS.OPOS[facing];
            }
            if (fluidAutoSide >= 0 && !machine.mDisabledFluidOutput) fluidInputSides &= ~(1 << fluidAutoSide);
            if (hasSide(fluidOutputSides, fluidAutoOutputSide)) {
                int bit = 1 << fluidAutoOutputSide;
                if (machine.mDisabledFluidOutput) fluidAutoOutputDisabledSides |= bit; else fluidAutoOutputSides |= bit;
            }

            // The machine's energy output side is mapped to a world side, and the block next to
            // the controller on that side is located. If the part touches that block, the part
            // side pointing at it is the auto-output side. With the controller at (0,0,0) and that
            // block at (1,0,0), a part at (1,1,0) uses the side whose offset leads to (1,0,0).
            int energyAutoSide = outputSide(facing, machine.mEnergyOutput);
            if (energyAutoSide >= 0) {
                int energyAutoOutputSide = adjacentPartSide(part, targetTile.getBlockPos().getX() + CS.OFFX[energyAutoSide], targetTile.getBlockPos().getY() + CS.OFFY[energyAutoSide], targetTile.getBlockPos().getZ() + CS.OFFZ[energyAutoSide]);
                if (hasSide(energyOutputSides, energyAutoOutputSide)) data.putInt(PART_ENERGY_AUTO_OUTPUT_SIDES, 1 << energyAutoOutputSide);
            }
        } else if (target instanceof TileEntityBase11MultiBlockConverter converter) {
            // Converters mark only the emitting side of the one part they emit through.
            if (converter.getEmittingTileEntity() == part && hasSide(energyOutputSides, converter.getEmittingSide())) data.putInt(PART_ENERGY_AUTO_OUTPUT_SIDES, 1 << converter.getEmittingSide());
        }

        // Fusion reactors treat every energy output side as auto-output, replacing any value
        // written above.
        if (targetTile instanceof MultiTileEntityFusionReactor) data.putInt(PART_ENERGY_AUTO_OUTPUT_SIDES, energyOutputSides);

        data.putInt(PART_ITEM_INPUT_SIDES, itemInputSides);
        data.putInt(PART_ITEM_OUTPUT_SIDES, itemOutputSides);
        data.putInt(PART_FLUID_INPUT_SIDES, fluidInputSides);
        data.putInt(PART_FLUID_OUTPUT_SIDES, fluidOutputSides);
        data.putInt(PART_ITEM_AUTO_OUTPUT_SIDES, itemAutoOutputSides);
        data.putInt(PART_ITEM_AUTO_OUTPUT_DISABLED_SIDES, itemAutoOutputDisabledSides);
        data.putInt(PART_FLUID_AUTO_OUTPUT_SIDES, fluidAutoOutputSides);
        data.putInt(PART_FLUID_AUTO_OUTPUT_DISABLED_SIDES, fluidAutoOutputDisabledSides);
        data.put(PART_ENERGY_INPUT_TYPES, energyInputTypes);
        data.put(PART_ENERGY_OUTPUT_TYPES, energyOutputTypes);
    }

    /**
     * For each side, lists the short translatable names of the energy types the controller accepts
     * from or emits to the part, calling both checks with true. Empty lists are not stored.
     * Returns 0 and writes nothing when the controller handles no energy.
     */
    private static int writePartEnergyTypes(MultiTileEntityMultiBlockPart part, ITileEntityMultiBlockController target, BlockEntity targetTile, byte facing, int mode, CompoundTag inputTypes, CompoundTag outputTypes) {
        if (!(target instanceof IMultiBlockEnergy energy)) return 0;
        int inputForbidden = 2;
        int outputForbidden = 1;
        int outputSides = 0;

        for (byte side = 0; side < 6; side++) {
            ListTag inputs = new ListTag();
            ListTag outputs = new ListTag();
            for (TagData type : energy.getEnergyTypes(part, side)) {
                if ((mode & inputForbidden) == 0 && energy.isEnergyAcceptingFrom(part, type, side, true)) inputs.add(StringTag.valueOf(type.getTranslatableNameShort()));
                // For other controllers this is always true. For a fusion reactor, output is
                // allowed only at its four ring ports.
                boolean fusionOutputPort = !(targetTile instanceof MultiTileEntityFusionReactor) || isFusionEnergyOutputPort(part, targetTile, facing, side);
                if ((mode & outputForbidden) == 0 && fusionOutputPort && energy.isEnergyEmittingTo(part, type, side, true)) outputs.add(StringTag.valueOf(type.getTranslatableNameShort()));
            }
            // Keys are the decimal side index, "0" to "5".
            String sideKey = Integer.toString(side);
            if (inputs.size() > 0) inputTypes.put(sideKey, inputs);
            if (outputs.size() > 0) {
                outputTypes.put(sideKey, outputs);
                outputSides |= 1 << side;
            }
        }
        return outputSides;
    }

    /**
     * Converts a machine-local side to a world side using the facing. An invalid local side gives
     * -1, which hasSide treats as absent.
     */
    private static int outputSide(byte facing, byte localSide) {
        return CS.SIDES_VALID[localSide] ? CS.FACING_TO_SIDE[facing][localSide] : -1;
    }

    /**
     * Returns the part side whose neighbouring block is (x, y, z), or -1 when that block is not
     * directly beside the part, including diagonal positions or the part's own position.
     */
    private static int adjacentPartSide(MultiTileEntityMultiBlockPart part, int x, int y, int z) {
        for (byte side = 0; side < 6; side++) {
            if (part.getBlockPos().getX() + CS.OFFX[side] == x && part.getBlockPos().getY() + CS.OFFY[side] == y && part.getBlockPos().getZ() + CS.OFFZ[side] == z) return side;
        }
        return -1;
    }

    /**
     * The centre column is one block from the controller, against its facing. Only design 1 parts
     * count: the centre part two blocks above the controller on side 1, or on the layer one above,
     * the four parts beside the centre on their outward faces. For example, dx -1 and dz 0 needs
     * side 4, and dx 1 needs side 5.
     */
    private static boolean isLargeBoilerFluidOutputPort(MultiTileEntityMultiBlockPart part, BlockEntity boiler, byte facing, byte side) {
        if (part.mDesign != 1) return false;
        int centerX = boiler.getBlockPos().getX() - CS.OFFX[facing];
        int centerZ = boiler.getBlockPos().getZ() - CS.OFFZ[facing];
        int dx = part.getBlockPos().getX() - centerX;
        int dz = part.getBlockPos().getZ() - centerZ;

        if (part.getBlockPos().getY() == boiler.getBlockPos().getY() + 2) return dx == 0 && dz == 0 && side == 1;
        if (part.getBlockPos().getY() != boiler.getBlockPos().getY() + 1) return false;
        return (dx == -1 && dz == 0 && side == 4)
                || (dx == 1 && dz == 0 && side == 5)
                || (dx == 0 && dz == -1 && side == 2)
                || (dx == 0 && dz == 1 && side == 3);
    }

    /**
     * Only design 7 parts on the face opposite the facing count. Fluid ports sit at the
     * controller's height and item ports one block higher.
     */
    private static boolean isFermenterOutputPort(MultiTileEntityMultiBlockPart part, BlockEntity fermenter, byte facing, byte side, boolean fluid) {
        int outputY = fermenter.getBlockPos().getY() + (fluid ? 0 : 1);
        return part.mDesign == 7 && part.getBlockPos().getY() == outputY && side == CS.OPOS[facing];
    }

    /**
     * Only design 2 parts at the controller's height count. The centre is two blocks from the
     * controller against its facing, and ports sit 9 blocks out on each axis on their outward
     * face. With the controller at x 10 and OFFX[facing] 1, the centre is x 8, so the side 4 port
     * is at x -1.
     */
    private static boolean isFusionEnergyOutputPort(MultiTileEntityMultiBlockPart part, BlockEntity reactor, byte facing, byte side) {
        if (part.mDesign != 2 || part.getBlockPos().getY() != reactor.getBlockPos().getY()) return false;
        int centerX = reactor.getBlockPos().getX() - CS.OFFX[facing] * 2;
        int centerZ = reactor.getBlockPos().getZ() - CS.OFFZ[facing] * 2;
        int dx = part.getBlockPos().getX() - centerX;
        int dz = part.getBlockPos().getZ() - centerZ;
        return (dx == -9 && dz == 0 && side == 4)
                || (dx == 9 && dz == 0 && side == 5)
                || (dx == 0 && dz == -9 && side == 2)
                || (dx == 0 && dz == 9 && side == 3);
    }

    private static boolean isDistillationTower(BlockEntity target) {
        return target instanceof MultiTileEntityDistillationTower || target instanceof MultiTileEntityCryoDistillationTower;
    }

    /**
     * A negative side always gives false, so the -1 returned by outputSide and adjacentPartSide
     * never matches a mask bit.
     */
    private static boolean hasSide(int sideMask, int side) {
        return side >= 0 && (sideMask & (1 << side)) != 0;
    }
}
