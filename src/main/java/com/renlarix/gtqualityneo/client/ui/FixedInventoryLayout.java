/*
 * Records the top-left corner of each menu slot's 18px frame, which is the slot position minus
 * one. It then shifts these corners down by the title tab height, so slots keep their original
 * arrangement beneath the tab.
 */
package com.renlarix.gtqualityneo.client.ui;

import gregapi.gui.ContainerCommon;

import java.util.List;

/** Slot geometry taken from the menu's own slot positions, shifted down below the title tab. */
record FixedInventoryLayout(List<Position> sources) {
    static final int WIDTH = 176;
    static final int TITLE_HEIGHT = 22;

    record Position(int x, int y) {}

    FixedInventoryLayout(ContainerCommon menu) {
        this(menu.slots.stream()
                .map(slot -> new Position(slot.x - 1, slot.y - 1))
                .toList());
    }

    Position position(int index) {
        Position source = sources.get(index);
        return new Position(source.x(), source.y() + TITLE_HEIGHT);
    }

    int height() {
        int content = sources.stream().mapToInt(Position::y).max().orElse(0);
        // The lowest unshifted slot top, plus the tab, one 18px slot row and a 7px margin; with no
        // slots this gives 0 + 22 + 18 + 7 = 47.
        return content + TITLE_HEIGHT + 18 + 7;
    }
}
