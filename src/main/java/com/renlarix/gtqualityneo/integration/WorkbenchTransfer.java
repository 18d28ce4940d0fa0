/*
 * Plans and performs moves of item stacks into a crafting-style grid, using both the grid's own
 * slots and the inventory slots as sources. No live slot changes until the whole move is known to
 * fit. Planning works on copied snapshots: a recursive search picks a matching source for each
 * grid position in turn and backtracks on failure. Once every position is filled, it checks that
 * whatever is left in the old grid can be pushed back into the inventory. The resulting Plan
 * writes its after snapshot only if the live slots still equal its before snapshot, and the server
 * entry point validates a client request before planning and applying.
 */
package com.renlarix.gtqualityneo.integration;

import gregapi.item.IItemGTContainerTool;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Shared source-backed workbench slot transfer planning and execution.
 */
public final class WorkbenchTransfer {
    private WorkbenchTransfer() {
    }

    /**
     * The slots, before and after lists share indexes, grid slots first and then inventory slots.
     * The inputs list holds, per grid position, the chosen stack with its planned count, or an
     * empty stack.
     */
    public record Plan(List<Slot> slots, List<ItemStack> before, List<ItemStack> after, List<ItemStack> inputs) {
        /**
         * Applies only when the source slots still contain the planned contents.
         */
        public void apply() {
            // Any change since planning, even a different count, aborts the whole apply, so a
            // partial move is never written.
            for (int i = 0; i < this.slots.size(); i++) {
                if (!ItemStack.matches(this.slots.get(i).getItem(), this.before.get(i))) {
                    return;
                }
            }
            for (int i = 0; i < this.slots.size(); i++) {
                if (!ItemStack.matches(this.before.get(i), this.after.get(i))) {
                    this.slots.get(i).set(this.after.get(i).copy());
                }
            }
        }
    }

    /**
     * Returns false for an empty item whatever the template. Otherwise exact item and component
     * equality decides, except in the two damage-ignoring cases below.
     */
    public static boolean matches(ItemStack template, ItemStack item, boolean ignoreDamage) {
        if (item.isEmpty()) return false;
        if (ignoreDamage) {
            if (template.getItem() instanceof IItemGTContainerTool) return ST.equalTools(template, item, false);
            /*
             * A wildcard meta matches any damage value as long as all other components agree.
             */
            if (ST.meta_(template) == Short.MAX_VALUE && ST.equal(template, item, false)) {
                // The component comparison runs on a copy given the same wildcard value as the
                // template, so only the damage difference is neutralized and the live item is left
                // unchanged.
                ItemStack normalized = item.copy();
                ST.meta_(normalized, Short.MAX_VALUE);
                return template.getComponents().equals(normalized.getComponents());
            }
        }
        return ItemStack.isSameItemSameComponents(template, item);
    }

    /**
     * Returns null when the move cannot be made. The inputs list gives, per grid slot, alternative
     * stacks that may fill it, and an empty list means that slot ends up empty.
     */
    public static Plan plan(List<Slot> grid, List<Slot> inventory, Player player, List<List<ItemStack>> inputs,
                            boolean filled, boolean ignoreDamage) {
        if (grid.isEmpty() || inputs.size() != grid.size()) return null;
        for (Slot slot : grid) {
            if (!slot.getItem().isEmpty() && !slot.allowModification(player)) return null;
        }

        List<Slot> slots = new ArrayList<>(grid);
        slots.addAll(inventory);
        // A slot listed twice would be counted both as a source and as a target, so duplicates
        // abort planning.
        if (new HashSet<>(slots).size() != slots.size()) return null;
        List<ItemStack> before = slots.stream().map(slot -> slot.getItem().copy()).toList();

        int amount = 1;
        if (filled) {
            // With filled set, planning starts from as many sets as the largest grid slot limit
            // allows, for example 64 for ordinary slots.
            amount = grid.stream().mapToInt(Slot::getMaxStackSize).max().orElse(1);
            /*
             * Unstackable ingredients can only be moved one set at a time.
             */
            if (inputs.stream().flatMap(Collection::stream).anyMatch(stack -> stack.getMaxStackSize() == 1)) {
                amount = 1;
            }
        }

        // Counts down, so the first plan found moves the most sets; a start of 64 tries 64, 63 and
        // so on down to 1.
        for (int multiplier = amount; multiplier > 0; multiplier--) {
            List<ItemStack> model = before.stream().map(ItemStack::copy).toList();
            List<ItemStack> assigned = new ArrayList<>(Collections.nCopies(grid.size(), ItemStack.EMPTY));
            List<ItemStack> after = assign(0, multiplier, slots, grid.size(), player, inputs, ignoreDamage, model, assigned);
            if (after != null) return new Plan(slots, before, after, List.copyOf(assigned));
        }
        return null;
    }

    /**
     * Depth-first search over grid positions. The model list holds the simulated contents of every
     * slot after the items taken so far, and assigned holds the stacks chosen for earlier
     * positions. Returns the complete after-list or null.
     */
    private static List<ItemStack> assign(int index, int multiplier, List<Slot> slots, int gridSize, Player player,
                                          List<List<ItemStack>> inputs, boolean damage, List<ItemStack> model,
                                          List<ItemStack> assigned) {
        // Every position is filled, so the leftovers still in the grid part of model must now fit
        // into the inventory.
        if (index == gridSize) return returnGrid(slots, gridSize, player, model, assigned);
        Slot destination = slots.get(index);
        if (!destination.allowModification(player)) return null;
        if (inputs.get(index).isEmpty()) {
            assigned.set(index, ItemStack.EMPTY);
            return assign(index + 1, multiplier, slots, gridSize, player, inputs, damage, model, assigned);
        }

        List<ItemStack> attempted = new ArrayList<>();
        for (ItemStack requested : inputs.get(index)) {
            if (requested.isEmpty()) continue;
            for (int source = 0; source < slots.size(); source++) {
                ItemStack candidate = model.get(source);
                if (!matches(requested, candidate, damage)
                        || !slots.get(source).allowModification(player)
                        /*
                         * Inventory sources must accept the stack they hold.
                         */
                        || (source >= gridSize && !slots.get(source).mayPlace(candidate))
                        /*
                         * Equal sources are interchangeable; retrying them cannot change the result.
                         */
                        || attempted.stream().anyMatch(stored -> ItemStack.isSameItemSameComponents(stored, candidate))) {
                    continue;
                }
                // Recorded before the count checks, so an identical stack in a later slot or under
                // another alternative is skipped as well.
                attempted.add(candidate.copy());

                // Computed as a long so the product cannot wrap; for example, 2 per set at
                // multiplier 32 needs 64, which must fit the destination's limit for that item.
                long amount = (long) requested.getCount() * multiplier;
                if (amount <= 0L || amount > destination.getMaxStackSize(candidate) || !destination.mayPlace(candidate)) {
                    continue;
                }

                List<ItemStack> updated = model.stream().map(ItemStack::copy).toList();
                int remaining = (int) amount;
                // The count is pulled in slot order from every usable slot holding an identical
                // stack, not only from the chosen source; needing 64 with 40 in one slot and 30 in
                // another takes 40, then 24.
                for (int i = 0; i < updated.size() && remaining > 0; i++) {
                    ItemStack stack = updated.get(i);
                    if (!ItemStack.isSameItemSameComponents(candidate, stack)
                            || !slots.get(i).allowModification(player)
                            || (i >= gridSize && !slots.get(i).mayPlace(stack))) {
                        continue;
                    }
                    int taken = Math.min(remaining, stack.getCount());
                    stack.shrink(taken);
                    remaining -= taken;
                }
                if (remaining <= 0) {
                    assigned.set(index, candidate.copyWithCount((int) amount));
                    // The recursion uses the reduced model; a null result falls through to the
                    // next source or alternative, which overwrites this position's assignment.
                    List<ItemStack> after = assign(index + 1, multiplier, slots, gridSize, player, inputs, damage, updated, assigned);
                    if (after != null) return after;
                }
            }
        }
        return null;
    }

    /**
     * Moves what remains in the old grid slots back into the inventory slots; null when it does not fit.
     */
    private static List<ItemStack> returnGrid(List<Slot> slots, int gridSize, Player player, List<ItemStack> model,
                                              List<ItemStack> assigned) {
        // Starts as the assigned grid stacks followed by the remaining inventory contents, so it
        // lines up with the slots list.
        List<ItemStack> after = new ArrayList<>();
        assigned.forEach(stack -> after.add(stack.copy()));
        for (int i = gridSize; i < model.size(); i++) after.add(model.get(i).copy());
        for (int i = 0; i < gridSize; i++) {
            ItemStack stack = model.get(i).copy();
            if (!stack.isEmpty() && !slots.get(i).allowModification(player)) return null;
            /*
             * Fill matching stacks first, then empty slots.
             */
            for (boolean storage : new boolean[] { false, true }) {
                for (int target = gridSize; target < slots.size() && !stack.isEmpty(); target++) {
                    ItemStack targetStack = after.get(target);
                    Slot slot = slots.get(target);
                    if (targetStack.isEmpty() != storage || !slot.mayPlace(stack) || !slot.allowModification(player)
                            || (!targetStack.isEmpty() && !ItemStack.isSameItemSameComponents(targetStack, stack))) {
                        continue;
                    }
                    // The room is the slot's limit for this item minus what the target already
                    // holds; a limit of 64 holding 50 takes at most 14.
                    int amount = Math.min(stack.getCount(), slot.getMaxStackSize(stack) - targetStack.getCount());
                    if (amount > 0) {
                        after.set(target, stack.copyWithCount(targetStack.getCount() + amount));
                        stack.shrink(amount);
                    }
                }
            }
            // If any part of a leftover found no room, the whole plan fails.
            if (!stack.isEmpty()) return null;
        }
        return after;
    }

    public static void transfer(ServerPlayer player, int containerId, List<Integer> slots, int gridSize,
                                List<ItemStack> templates) {
        AbstractContainerMenu menu = player.containerMenu;
        /*
         * Reject stale menus and malformed, out-of-range or duplicate slot indices.
         */
        if (menu.containerId != containerId || !menu.stillValid(player) || gridSize <= 0
                || gridSize != templates.size() || gridSize > slots.size() || slots.size() > menu.slots.size()
                || new HashSet<>(slots).size() != slots.size()
                || slots.stream().anyMatch(index -> index < 0 || index >= menu.slots.size())) {
            return;
        }

        List<Slot> actual = slots.stream().map(menu::getSlot).toList();
        // An empty template becomes an empty choice list, so that grid slot is cleared; any other
        // template is the only choice for its slot.
        List<List<ItemStack>> inputs = templates.stream()
                .map(template -> template.isEmpty() ? List.<ItemStack>of() : List.of(template)).toList();
        // Moves one set only, with exact component matching, because filled and ignoreDamage are
        // both false. A null plan leaves the menu untouched, and changes are broadcast only after
        // applying.
        Plan plan = plan(actual.subList(0, gridSize), actual.subList(gridSize, actual.size()), player, inputs, false, false);
        if (plan != null) {
            plan.apply();
            menu.broadcastChanges();
        }
    }
}
