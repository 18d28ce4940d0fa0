/*
 * Tracks a per-thread stack of nested loading stages and publishes one snapshot of the top stage
 * through a volatile field, so the render thread can read it. begin pushes a Stage; step,
 * queuedTask and describe change the top one; closing a Stage pops it and anything above it. Every
 * change republishes and runs the single registered listener. Bar stages only open inside an
 * existing stage and are dropped by describe. When several threads publish, the most recent one
 * wins.
 */
package com.renlarix.gtqualityneo.client.loading;

import java.util.ArrayDeque;

public final class GtLoadingProgress {
    /**
     * Each thread has its own stack, so stages opened on one thread never change another thread's
     * nesting; the top is the head of the deque.
     */
    private static final ThreadLocal<ArrayDeque<Stage>> STAGES = ThreadLocal.withInitial(ArrayDeque::new);
    /**
     * Also records the publishing thread, so close only republishes over its own snapshot.
     */
    private static volatile Published published;
    /**
     * Starts as a no-op so publishing before onChange is harmless; onChange replaces it rather
     * than adding to it.
     */
    private static volatile Runnable refresh = () -> {};

    private GtLoadingProgress() {
    }

    public static void onChange(Runnable listener) {
        refresh = listener;
    }

    public static Snapshot snapshot() {
        var value = published;
        return value == null ? null : value.snapshot();
    }

    public static boolean active() {
        return !STAGES.get().isEmpty();
    }

    /**
     * The caller owns the returned Stage and must close it, for example with try-with-resources,
     * to pop it.
     */
    public static Stage begin(String stage, int total) {
        return begin(stage, total, false);
    }

    private static Stage begin(String stage, int total, boolean bar) {
        var value = new Stage(stage, total, bar);
        STAGES.get().push(value);
        publish();
        return value;
    }

    public static void beginBar(String stage, int total) {
        // Bars are ignored unless this thread already has a stage open, so a bar is never the only
        // stage.
        if (active()) begin(stage, total, true);
    }

    public static void stepBar(String detail) {
        var current = STAGES.get().peek();
        // Steps and finishes only act on a bar on top, leaving ordinary stages untouched.
        if (current != null && current.bar) step(detail);
    }

    public static void finishBar() {
        var current = STAGES.get().peek();
        if (current != null && current.bar) current.close();
    }

    public static void describe(String stage) {
        var stages = STAGES.get();
        while (!stages.isEmpty() && stages.peek().bar) stages.pop();
        var current = stages.peek();
        if (current != null) {
            current.name = stage;
            current.detail = "";
            current.total = 0;
            current.current = 0;
            publish();
        }
    }

    public static void step(String detail) {
        var current = STAGES.get().peek();
        if (current != null) {
            current.current++;
            current.detail = detail;
            publish();
        }
    }

    public static void queuedTask(int remaining) {
        var current = STAGES.get().peek();
        if (current != null) {
            current.current++;
            // Counts one finished task and resizes the total: current 4 with 3 remaining becomes
            // current 5, total 8.
            current.total = current.current + remaining;
            publish();
        }
    }

    private static void publish() {
        var stage = STAGES.get().peek();
        // The deque streams from the top down, so the counter is the innermost stage with a total,
        // else the top stage. An uncounted inner stage therefore shows its own name with the outer
        // stage's counts.
        var counter = STAGES.get().stream()
                .filter(value -> value.total > 0)
                .findFirst()
                .orElse(stage);
        // An empty stack publishes null, which hides the overlay.
        published = stage == null ? null : new Published(Thread.currentThread(), new Snapshot(
                stage.name,
                stage.detail,
                counter.current,
                counter.total));
        refresh.run();
    }

    public record Snapshot(String stage, String detail, int current, int total) {
    }

    public static final class Stage implements AutoCloseable {
        private String name;
        private String detail = "";
        private int current;
        private int total;
        private final boolean bar;

        private Stage(String name, int total, boolean bar) {
            this.name = name;
            this.total = total;
            this.bar = bar;
        }

        @Override
        public void close() {
            var stages = STAGES.get();
            // A stage already popped, or one from another thread's stack, makes close a no-op.
            if (!stages.contains(this)) return;
            while (stages.pop() != this) {
                // Drops stages still open above this one.
            }
            var value = published;
            if (value != null && value.thread() == Thread.currentThread()) {
                GtLoadingProgress.publish();
            }
            // Drops the empty deque so idle threads do not keep it; a new one is created on next
            // use.
            if (stages.isEmpty()) STAGES.remove();
        }
    }

    private record Published(Thread thread, Snapshot snapshot) {
    }
}
