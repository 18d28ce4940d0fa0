/*
 * Checks GuiFluidInteraction.transfer against a tank with 16000 capacity. A full water bucket
 * empties into the tank and an empty bucket is filled from it, always one 1000-unit bucket at a
 * time. A transfer that cannot move a whole bucket returns null and leaves the tank amount
 * unchanged.
 */
package com.renlarix.gtqualityneo.fluid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gregapi.fluid.FluidTankGT;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class GuiFluidInteractionTest {
    @Test
    void transferMovesWholeBucketsBothWays() {
        FluidTankGT tank = new FluidTankGT(16000);
        assertTrue(GuiFluidInteraction.transfer(tank, new ItemStack(Items.WATER_BUCKET), true).is(Items.BUCKET));
        assertEquals(1000, tank.amount());
        // An input tank fills an empty container as well.
        assertTrue(GuiFluidInteraction.transfer(tank, new ItemStack(Items.BUCKET), true).is(Items.WATER_BUCKET));
        assertEquals(0, tank.amount());

        // No move: room for less than the bucket; less than a bucket in the tank; a full container; an item that holds no fluid.
        tank.setFluid(new FluidStack(Fluids.WATER, 15500));
        // 15500 plus 1000 would pass the 16000 capacity, so nothing moves instead of a partial
        // fill.
        assertNull(GuiFluidInteraction.transfer(tank, new ItemStack(Items.WATER_BUCKET), true));
        assertEquals(15500, tank.amount());
        tank.setFluid(new FluidStack(Fluids.WATER, 500));
        // With the third argument false and only 500 in the tank, neither an empty bucket nor a
        // full one moves.
        assertNull(GuiFluidInteraction.transfer(tank, new ItemStack(Items.BUCKET), false));
        assertNull(GuiFluidInteraction.transfer(tank, new ItemStack(Items.WATER_BUCKET), false));
        assertNull(GuiFluidInteraction.transfer(tank, new ItemStack(Items.CRAFTING_TABLE), true));
        assertEquals(500, tank.amount());
    }
}
