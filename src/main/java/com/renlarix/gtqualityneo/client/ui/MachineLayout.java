/*
 * Computes slot coordinates for a basic-machine screen from recipe slot counts. Input items and
 * then input fluids stack in a block left of the progress arrow, and outputs do the same on the
 * right. Each side is centered vertically in a content band at least 24px tall, or 48px with a
 * special slot. Machine slot indices run input items, output items, the special slot, then input
 * fluids and output fluids, and the player inventory sits below the band.
 */
package com.renlarix.gtqualityneo.client.ui;

/** Slot positions for basic-machine screens, derived from the recipe map's slot counts. */
public record MachineLayout(
        int inputItems,
        int outputItems,
        int inputFluids,
        int outputFluids,
        boolean special) {
    public static final int WIDTH = 176;
    public static final int TOP = 27;
    public static final int ARROW_X = 78;
    public static final int ARROW_WIDTH = 20;
    public static final int ARROW_HEIGHT = 18;
    public static final int GAP = 6;
    private static final int DEFAULT_PROCESSING_HEIGHT = 24;
    private static final int SPECIAL_PROCESSING_HEIGHT = 48;
    private static final int INVENTORY_GAP = 7;
    private static final int HOTBAR_GAP = 4;

    public record Position(int x, int y) {}

    private static int rows(int count) {
        // Rows needed at three slots per row, rounded up: 0 gives 0, 1 to 3 give 1, and 4 gives 2.
        return (count + 2) / 3;
    }

    int specialIndex() {
        // The special slot directly follows all item slots. Its index is reserved even when
        // special is false, so fluids always start one past it.
        return inputItems + outputItems;
    }

    int fluidStart() {
        return specialIndex() + 1;
    }

    private static int sideHeight(int items, int fluids) {
        // Each item row and fluid row takes 18px, plus a 4px gap only when both kinds are present;
        // for example, 4 items and 1 fluid give (2+1)*18+4 = 58.
        return (rows(items) + rows(fluids)) * 18 + (items > 0 && fluids > 0 ? 4 : 0);
    }

    private int sideTop(boolean output) {
        int content = output ? sideHeight(outputItems, outputFluids) : sideHeight(inputItems, inputFluids);
        // Centers this side's block in the band, rounding the leftover down; for example, an 18px
        // block in a 24px band starts 3px below TOP.
        return TOP + (contentHeight() - content) / 2;
    }

    int fluidY(boolean output) {
        int items = output ? outputItems : inputItems;
        int fluids = output ? outputFluids : inputFluids;
        // Fluids start under this side's item rows, after the same 4px gap that sideHeight counts.
        return sideTop(output) + rows(items) * 18 + (items > 0 && fluids > 0 ? 4 : 0);
    }

    public int contentHeight() {
        int minimum = special ? SPECIAL_PROCESSING_HEIGHT : DEFAULT_PROCESSING_HEIGHT;
        return Math.max(minimum, Math.max(
                sideHeight(inputItems, inputFluids),
                sideHeight(outputItems, outputFluids)));
    }

    public int arrowY() {
        // With a special slot, the arrow and the 24px down to the special slot (18 + 24 = 42px)
        // are centered together; otherwise only the 18px arrow is centered.
        return TOP + (contentHeight() - (special ? 24 + ARROW_HEIGHT : ARROW_HEIGHT)) / 2;
    }

    int inventoryY() {
        return TOP + contentHeight() + INVENTORY_GAP;
    }

    int height() {
        // Adds three inventory rows, the hotbar gap, the hotbar row and a 7px margin. For example,
        // 2 inputs and 1 output give contentHeight 24, inventoryY 58 and height 141.
        return inventoryY() + 3 * 18 + HOTBAR_GAP + 18 + 7;
    }

    int playerX(int playerIndex) {
        return 7 + playerIndex % 9 * 18;
    }

    int playerY(int playerIndex) {
        // Player indices 0 to 8 are the hotbar, below the main rows. Index 9 maps to inventoryY()
        // and index 27 to inventoryY() + 36.
        return playerIndex < 9
                ? inventoryY() + 3 * 18 + HOTBAR_GAP
                : inventoryY() + (playerIndex / 9 - 1) * 18;
    }

    public Position position(int index) {
        if (index < inputItems) return grid(index, inputItems, false, sideTop(false));
        if (index < specialIndex()) return grid(index - inputItems, outputItems, true, sideTop(true));
        // The special slot sits at x 79, one pixel inside the arrow, 24px below the arrow's top.
        if (index == specialIndex()) return new Position(79, arrowY() + 24);
        int fluidIndex = index - fluidStart();
        return fluidIndex < inputFluids
                ? grid(fluidIndex, inputFluids, false, fluidY(false))
                : grid(fluidIndex - inputFluids, outputFluids, true, fluidY(true));
    }

    private static Position grid(int index, int count, boolean rightAligned, int top) {
        // Columns in this slot's row are three, or fewer on the last row. Inputs are right-aligned
        // to 6px left of the arrow, and outputs start at x 104. For example, with 2 inputs the row
        // is 2 wide, so left = 78 - 6 - 36 = 36, giving slots at x 36 and 54.
        int columns = Math.min(3, count - index / 3 * 3);
        int left = rightAligned ? 104 : ARROW_X - GAP - columns * 18;
        return new Position(left + index % 3 * 18, top + index / 3 * 18);
    }
}
