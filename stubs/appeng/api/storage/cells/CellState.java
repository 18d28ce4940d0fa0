// Stand-in for AE2's CellState: how full a cell is.
package appeng.api.storage.cells;

/**
 * AE2's CellState also has an ABSENT value for a slot with no cell, and a status colour for each
 * state. This stub has only the four cell states.
 */
public enum CellState {
    EMPTY, NOT_EMPTY, TYPES_FULL, FULL
}
