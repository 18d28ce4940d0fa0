/*
 * A per-thread scope used while JEI registers recipes. `begin` or `beginAll` opens a filter linked
 * to any filter already open, `query` opens a `Query` that installs the item inputs for one map,
 * and `mayMatch` checks a recipe against them. Each supplied stack and its oredict unification
 * target are recorded under their flattened family head item, with a set of metas. Scopes must
 * close in reverse order, the `Query` before its filter, since each close restores the state saved
 * when it opened. With no filter or no matching open query, `mayMatch` returns true.
 */
package com.renlarix.gtqualityneo.integration.jei.machine;

import gregapi.data.CS;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictManager;
import gregapi.recipes.Recipe;
import gregapi.util.ST;

import it.unimi.dsi.fastutil.shorts.ShortOpenHashSet;
import it.unimi.dsi.fastutil.shorts.ShortSet;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Thread-local filter used during JEI registration. While a query is open, plain recipes whose
 * item inputs cannot be supplied by the query's items (or their oredict unification targets)
 * are reported as not matching.
 */
public final class RecipeRegistrationFilter implements AutoCloseable {
    private static final ThreadLocal<RecipeRegistrationFilter> ACTIVE = new ThreadLocal<>();

    /**
     * The enclosing filter on this thread, restored on close.
     */
    private final RecipeRegistrationFilter parent;
    /**
     * Null means queries for any map are accepted.
     */
    private final Recipe.RecipeMap map;
    private Recipe.RecipeMap queryMap;
    /**
     * These inputs belong to the currently open query. Null means no restriction.
     */
    private Map<Item, ShortSet> inputs;

    private RecipeRegistrationFilter(Recipe.RecipeMap map) {
        this.map = map;
        this.parent = ACTIVE.get();
        ACTIVE.set(this);
    }

    public static RecipeRegistrationFilter begin(Recipe.RecipeMap map) {
        return new RecipeRegistrationFilter(map);
    }

    /** Filter that accepts queries for every RecipeMap. */
    public static RecipeRegistrationFilter beginAll() {
        return new RecipeRegistrationFilter(null);
    }

    /**
     * Returns null when no filter is open or the open filter belongs to another map. With
     * `enabled` false the query still opens but installs null inputs, so every recipe passes. With
     * `enabled` true and null items, the set is empty, so any plain recipe with a valid input
     * fails.
     */
    public static Query query(Recipe.RecipeMap map, boolean enabled, ItemStack[] items) {
        RecipeRegistrationFilter filter = ACTIVE.get();
        if (filter == null || (filter.map != null && filter.map != map)) {
            return null;
        }
        Map<Item, ShortSet> inputs = null;
        if (enabled) {
            inputs = new IdentityHashMap<>();
            if (items != null) {
                for (ItemStack stack : items) {
                    if (ST.valid(stack)) {
                        add(inputs, stack);
                        OreDictItemData data = OreDictManager.INSTANCE.getAssociation_(stack, true);
                        if (data != null) {
                            ItemStack target = data.mUnificationTarget;
                            if (ST.invalid(target)) {
                                // When the association has no valid target, a stack is looked up
                                // by the association's oredict name instead.
                                target = OreDictManager.INSTANCE.getStack(data.toString(), null, 1L, false, false);
                            }
                            add(inputs, target);
                        }
                    }
                }
            }
        }
        return new Query(filter, map, inputs);
    }

    /**
     * Groups flattened variants under one head item, so related items share a key. Items without a
     * head stand for themselves.
     */
    private static Item family(Item item) {
        Item head = CS.Flattened.headItemOf(item);
        return head == null ? item : head;
    }

    private static void add(Map<Item, ShortSet> inputs, ItemStack stack) {
        if (ST.valid(stack)) {
            inputs.computeIfAbsent(family(stack.getItem()), unused -> new ShortOpenHashSet()).add(ST.meta_(stack));
        }
    }

    /** False only when a plain recipe needs an item that the open query cannot supply. */
    public static boolean mayMatch(Recipe.RecipeMap map, Recipe recipe) {
        RecipeRegistrationFilter filter = ACTIVE.get();
        // Only recipes of exactly the `Recipe` class, in the query's own map, are filtered.
        // Subclasses always pass.
        if (filter == null || filter.queryMap != map || filter.inputs == null || recipe.getClass() != Recipe.class) {
            return true;
        }
        for (ItemStack required : recipe.mInputs) {
            if (ST.valid(required)) {
                ShortSet metas = filter.inputs.get(family(required.getItem()));
                if (metas == null) {
                    return false;
                }
                short meta = ST.meta_(required);
                // Short.MAX_VALUE is the wildcard meta.
                if (meta != Short.MAX_VALUE && !metas.contains(Short.MAX_VALUE) && !metas.contains(meta)) {
                    return false;
                }
                // A map-local filter only checks the first valid input.
                if (filter.map != null) {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Saves the filter's previous inputs and map and restores them on close, so queries can nest.
     */
    public static final class Query implements AutoCloseable {
        private final RecipeRegistrationFilter filter;
        private final Map<Item, ShortSet> previous;
        private final Recipe.RecipeMap previousMap;

        private Query(RecipeRegistrationFilter filter, Recipe.RecipeMap map, Map<Item, ShortSet> inputs) {
            this.filter = filter;
            previous = filter.inputs;
            previousMap = filter.queryMap;
            filter.queryMap = map;
            filter.inputs = inputs;
        }

        @Override
        public void close() {
            filter.inputs = previous;
            filter.queryMap = previousMap;
        }
    }

    @Override
    public void close() {
        // The outermost filter clears the thread-local, and an inner one hands control back to its
        // parent.
        if (parent == null) {
            ACTIVE.remove();
        } else {
            ACTIVE.set(parent);
        }
    }
}
