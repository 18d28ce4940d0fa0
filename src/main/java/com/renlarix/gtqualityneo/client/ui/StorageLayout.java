/*
 * Lays out storage slots in rows of a given column count, with each row centered in the 176px
 * panel and the player inventory and hotbar below. columns must be at least 1, since several
 * methods divide by it.
 */
package com.renlarix.gtqualityneo.client.ui;

/** Centered storage grid above the player inventory in a 176px panel. */
record StorageLayout(int slots, int columns) {
    static final int WIDTH = 176;
    static final int PITCH = 18;
    static final int PANEL_Y = 18;
    static final int STORAGE_Y = 25;
    private static final int INVENTORY_GAP = 7;
    private static final int HOTBAR_GAP = 4;

    /**
     * Ceiling division: 10 slots in 4 columns give 3 rows.
     */
    int rows() { return (slots + columns - 1) / columns; }
    /**
     * Storage and the player inventory are separated by HOTBAR_GAP, 4px.
     */
    int inventoryY() { return STORAGE_Y + rows() * PITCH + HOTBAR_GAP; }
    int height() { return inventoryY() + 3 * PITCH + HOTBAR_GAP + PITCH + INVENTORY_GAP; }

    int storageX(int storageIndex) {
        int row = storageIndex / columns;
        int inRow = Math.min(columns, slots - row * columns);
        // A short last row is centered on its own. With 10 slots and 4 columns, index 8 falls in
        // row 2, which holds 2 slots, so x = (176 - 36)/2 = 70.
        return (WIDTH - inRow * PITCH) / 2 + (storageIndex - row * columns) * PITCH;
    }

    int storageY(int storageIndex) { return STORAGE_Y + storageIndex / columns * PITCH; }
    int playerX(int playerIndex) { return 7 + playerIndex % 9 * PITCH; }
    int playerY(int playerIndex) {
        // Indices 0 to 8 are the hotbar, below the three main rows; index 9 and up fill the main
        // rows from inventoryY().
        return playerIndex < 9
                ? inventoryY() + 3 * PITCH + HOTBAR_GAP
                : inventoryY() + (playerIndex / 9 - 1) * PITCH;
    }
}
