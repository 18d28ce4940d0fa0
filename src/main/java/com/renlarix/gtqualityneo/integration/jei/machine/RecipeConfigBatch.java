package com.renlarix.gtqualityneo.integration.jei.machine;

import gregapi.config.ModConfigSpec;

import java.util.LinkedHashSet;
import java.util.Set;

/** Defers ModConfigSpec saves until the outermost batch on this thread closes, saving each spec once. */
public final class RecipeConfigBatch implements AutoCloseable {
    private static final ThreadLocal<RecipeConfigBatch> ACTIVE = new ThreadLocal<>();

    private final RecipeConfigBatch parent;
    private final Set<ModConfigSpec> pending = new LinkedHashSet<>();

    /**
     * Pushes this batch onto the thread's stack. close() pops it back to the parent.
     */
    private RecipeConfigBatch() {
        parent = ACTIVE.get();
        ACTIVE.set(this);
    }

    public static RecipeConfigBatch begin() {
        return new RecipeConfigBatch();
    }

    /** Queues the spec's save; false when no batch is active on this thread. */
    public static boolean defer(ModConfigSpec config) {
        RecipeConfigBatch batch = ACTIVE.get();
        if (batch == null) {
            return false;
        }
        // The set collapses repeated defers of one spec into a single save, in first-deferred
        // order.
        batch.pending.add(config);
        return true;
    }

    @Override
    public void close() {
        // A nested batch passes its pending saves up to the parent. Only the outermost batch
        // saves.
        if (parent != null) {
            ACTIVE.set(parent);
            parent.pending.addAll(pending);
            return;
        }
        // Cleared before saving, so a defer() made during a save returns false instead of queueing
        // into a finished batch.
        ACTIVE.remove();
        pending.forEach(ModConfigSpec::save);
    }
}
