package com.renlarix.gtqualityneo.integration.multiblock;

/**
 * While open, routes GT6 multiblock part visits for one controller on this thread to a visitor.
 */
public final class PreviewCapture implements AutoCloseable {
    /**
     * One capture per thread. Visits from other threads are never routed.
     */
    private static final ThreadLocal<PreviewCapture> ACTIVE = new ThreadLocal<>();
    private final Object controller;
    private final PartVisitor visitor;

    public PreviewCapture(Object controller, PartVisitor visitor) {
        // Nesting is refused so an inner capture cannot silently replace and then clear an outer
        // one.
        if (ACTIVE.get() != null) throw new IllegalStateException("Nested multiblock preview capture");
        this.controller = controller;
        this.visitor = visitor;
        ACTIVE.set(this);
    }

    /** Null when no capture is active for this controller; otherwise the visitor's answer. */
    public static Boolean visit(
            Object controller,
            int x,
            int y,
            int z,
            int id,
            int registry,
            int design,
            int mode) {
        PreviewCapture capture = ACTIVE.get();
        // The controller is matched by identity. Null tells the caller no capture applies, unlike
        // the visitor's false.
        return capture != null && capture.controller == controller
                ? capture.visitor.visit(x, y, z, id, registry, design, mode)
                : null;
    }

    @Override
    public void close() {
        // Removal is unconditional, so close must only run on the thread that opened the capture.
        ACTIVE.remove();
    }

    @FunctionalInterface
    public interface PartVisitor {
        boolean visit(int x, int y, int z, int id, int registry, int design, int mode);
    }
}
