/*
 * Tests WorkbenchTransfer.plan and matches on plain slots over an Inventory. plan splits the slots
 * into a grid and sources, then either builds a plan that fills each grid slot with its input or
 * returns null. apply carries a plan out only if no slot has changed since planning. counts
 * renders slot contents as item path and count, and drill builds GT tools that differ by meta and
 * by an optional data component.
 */
package com.renlarix.gtqualityneo.integration;

import static com.renlarix.gtqualityneo.integration.WorkbenchTransfer.matches;
import static org.junit.jupiter.api.Assertions.assertEquals;

import gregapi.GT_API;
import gregapi.data.CS;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.gui.Slot_Render;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class WorkbenchTransferTest {
    /** Slots over a box holding the stacks; the first `locked` ones are GT's display-only slots. */
    private static List<Slot> slots(int locked, ItemStack... stacks) {
        Inventory box = new Inventory(null);
        List<Slot> slots = new ArrayList<>();
        for (int i = 0; i < stacks.length; i++) {
            box.setItem(i, stacks[i]);
            slots.add(i < locked ? new Slot_Render(box, i, 0, 0) : new Slot(box, i, 0, 0));
        }
        return slots;
    }

    private static WorkbenchTransfer.Plan plan(List<Slot> slots, int grid, boolean filled, boolean damage, ItemStack... inputs) {
        // The first grid slots form the crafting grid and the rest are sources. Each input becomes
        // a one-item alternative list, and a null input becomes an empty list, meaning that grid
        // slot stays empty.
        return WorkbenchTransfer.plan(slots.subList(0, grid), slots.subList(grid, slots.size()), StandInLauncher.openWorld(), Arrays.stream(inputs).map(input -> input == null ? List.<ItemStack>of() : List.of(input)).toList(), filled, damage);
    }

    private static String counts(List<Slot> slots) {
        return slots.stream().map(slot -> slot.getItem().isEmpty() ? "-" : BuiltInRegistries.ITEM.getKey(slot.getItem().getItem()).getPath() + " " + slot.getItem().getCount()).toList().toString();
    }

    private static ItemStack drill(int meta, boolean data) {
        ItemStack drill = ST.make(CS.ToolsGT.sMetaTool, 1, meta);
        // The data component is what the checks treat as damage: with damage ignored, a drill
        // carrying it matches a plain one.
        if (data) drill.set(GT_API.DATA_TYPE, new CompoundTag());
        return drill;
    }

    @Test
    void aPlanFillsTheGridFromAllSourcesWithTheLargestFittingSetAndSendsTheGridBack() {
        StandInLauncher.openWorld();
        ItemStack dust = OP.dust.mat(MT.Titanium, 1), plate = OP.plate.mat(MT.Titanium, 1);
        // Filled: five sets come out of both stacks; the plate that was in the grid goes to a freed slot.
        List<Slot> slots = slots(0, plate.copy(), ItemStack.EMPTY, dust.copyWithCount(6), dust.copyWithCount(4));
        plan(slots, 2, true, false, dust, dust).apply();
        assertEquals("[dust.titanium 5, dust.titanium 5, plate.titanium 1, -]", counts(slots));
        // One set unless filled, one set with an unstackable input, a damaged tool stands in for its template when damage is ignored.
        slots = slots(0, ItemStack.EMPTY, ItemStack.EMPTY, dust.copyWithCount(6), drill(100, true));
        // Only one set moves even with filled on, since the drill cannot stack. The grid gets one
        // dust and the drill with data, and 5 dust stay behind.
        plan(slots, 2, true, true, dust, drill(100, false)).apply();
        assertEquals("[dust.titanium 1, gt.metatool.01 1, dust.titanium 5, -]", counts(slots));
        // A plan does nothing once its slots have changed.
        slots = slots(0, ItemStack.EMPTY, dust.copyWithCount(3));
        WorkbenchTransfer.Plan stale = plan(slots, 1, false, false, dust);
        slots.get(1).set(plate.copy());
        stale.apply();
        assertEquals("[-, plate.titanium 1]", counts(slots));

        // No plan: no grid, inputs not one per grid slot, a locked full grid slot, a locked grid slot even unused, a slot twice,
        // too few items, a tool of another kind or with other data, and grid items with nowhere to go.
        List<Slot> twice = slots(0, ItemStack.EMPTY, dust.copy());
        twice.add(twice.get(1));
        // All eight calls must return null. In the last one, taking one dust leaves one behind in
        // the source, so the plate from the grid has no empty slot.
        assertEquals(Arrays.asList(new Object[8]), Arrays.asList(plan(slots(0, dust), 0, false, false), plan(slots(0, ItemStack.EMPTY, dust), 1, false, false),
                plan(slots(1, plate, dust), 1, false, false, dust), plan(slots(1, ItemStack.EMPTY, dust), 1, false, false, (ItemStack) null),
                plan(twice, 1, false, false, dust), plan(slots(0, ItemStack.EMPTY, ItemStack.EMPTY, dust), 2, false, false, dust, dust),
                plan(slots(0, ItemStack.EMPTY, drill(102, true), drill(100, true)), 1, false, false, drill(100, false)),
                plan(slots(0, plate, dust.copyWithCount(2)), 1, false, false, dust)));
    }

    @Test
    void matchingNeedsAnItemAndComparesToolsByKindAndWildcardsWithoutTheirMeta() {
        StandInLauncher.openWorld();
        ItemStack wildcard = ST.meta_(OP.dust.mat(MT.Titanium, 1), 32767), tool = drill(100, false);
        // An empty stack never matches. With the third argument true, a drill with data matches
        // its template, but another meta never does, and a wildcard matches meta 5 of the same
        // material only. With it false, the data and the wildcard meta both count, but an
        // identical copy still matches.
        assertEquals(List.of(false, true, false, false, true, false, true, false), List.of(matches(tool, ItemStack.EMPTY, true), matches(tool, drill(100, true), true),
                matches(tool, drill(102, false), true), matches(tool, drill(100, true), false), matches(wildcard, ST.meta_(OP.dust.mat(MT.Titanium, 1), 5), true),
                matches(wildcard, ST.meta_(OP.dust.mat(MT.Titanium, 1), 5), false), matches(tool, tool.copy(), false), matches(wildcard, ST.meta_(OP.dust.mat(MT.Aluminium, 1), 5), true)));
    }
}
