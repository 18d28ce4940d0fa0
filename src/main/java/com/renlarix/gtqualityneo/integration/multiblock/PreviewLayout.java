/*
 * Records the parts a GT6 structure check visits, acting as the visitor behind a PreviewCapture.
 * Each visited position keeps one part; the controller's own cell is accepted but never stored,
 * and per-kind limits cap how many of certain part ids are recorded.
 */
package com.renlarix.gtqualityneo.integration.multiblock;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

final class PreviewLayout implements PreviewCapture.PartVisitor {
    enum Kind {STANDARD, FUSION, MATTER, LIGHTNING}
    record Position(int x, int y, int z) {}
    record Part(Position position, int id, int registry, int design, int mode) {}

    private final Map<Position, Part> parts = new LinkedHashMap<>();
    private final Kind kind;
    private final Position controller;
    private final int rodHeight;

    PreviewLayout(Kind kind, int x, int y, int z, int rodHeight) {
        this.kind = kind;
        this.controller = new Position(x, y, z);
        this.rodHeight = rodHeight;
    }

    @Override
    public boolean visit(int x, int y, int z, int id, int registry, int design, int mode) {
        Position position = new Position(x, y, z);
        if (controller.equals(position)) return true;
        Part old = parts.get(position);
        // A cell that already holds a different part rejects the visit; the same part is
        // overwritten with the new design and mode.
        if (old != null && (old.id != id || old.registry != registry)) return false;
        if (old == null) {
            // Limits apply only to new cells: in a fusion layout the fourth 18200 or the
            // thirteenth 18201 is refused, since count already sees three or twelve.
            if (kind == Kind.FUSION && (id == 18200 && count(id) >= 3 || id == 18201 && count(id) >= 12)) return false;
            if (kind == Kind.MATTER && id == 18202 && count(id) >= 4) return false;
            if (kind == Kind.LIGHTNING && id == 18104 && y >= controller.y + 5 + rodHeight) return false;
        }
        parts.put(position, new Part(position, id, registry, design, mode));
        return true;
    }

    private long count(int id) {
        return parts.values().stream().filter(part -> part.id == id).count();
    }

    Collection<Part> parts() {
        return parts.values();
    }
}
