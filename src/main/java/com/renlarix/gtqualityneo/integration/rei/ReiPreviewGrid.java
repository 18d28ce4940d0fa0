/*
 * Places REI slot widgets in a grid of two rows and pages through a longer cell list by refilling
 * the same slots. The slot list, the cells and a one-element page counter are shared between the
 * initial fill and the two button callbacks. Each fill clears every slot before setting its
 * entries and its input or output mark.
 */
package com.renlarix.gtqualityneo.integration.rei;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.widgets.Slot;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.common.entry.EntryIngredient;

import net.minecraft.network.chat.Component;

public final class ReiPreviewGrid {
    private ReiPreviewGrid() {}
    
    /**
     * The `output` flag decides whether the slot is marked as an output or an input.
     */
    public record Cell(EntryIngredient entries, boolean output) {}
    
    /// Add a two-row preview grid, with page buttons when the cells don't fit on one page.
    public static void add(List<Widget> widgets, List<Cell> cells, int x, int y, int columns) {
        int size = columns * 2;
        List<Slot> slots = new ArrayList<>();
        for (int i = 0; i < Math.min(size, cells.size()); i++) {
            // Cells fill rows left to right; with 4 columns, cell 5 goes to column 1 of row 1, at
            // x + 18, y + 18.
            Slot slot = Widgets.createSlot(new Point(x + i % columns * 18, y + i / columns * 18));
            slots.add(slot);
            widgets.add(slot);
        }
        populate(slots, cells, 0);
        
        // With everything on one page, no buttons are added.
        if (cells.size() <= size) return;
        // The division rounds up; for example, 11 cells on pages of 8 give 2 pages.
        int pages = (cells.size() + size - 1) / size;
        // A one-element array lets both click lambdas update the same page index.
        int[] page = {0};
        widgets.add(Widgets.createButton(new Rectangle(x, y + 38, 20, 12), Component.literal("<"))
                .onClick(button -> populate(slots, cells, (page[0] = Math.floorMod(page[0] - 1, pages)) * size)));
        widgets.add(Widgets.createButton(new Rectangle(x + 24, y + 38, 20, 12), Component.literal(">"))
                .onClick(button -> populate(slots, cells, (page[0] = (page[0] + 1) % pages) * size)));
    }
    
    private static void populate(List<Slot> slots, List<Cell> cells, int offset) {
        for (int i = 0; i < slots.size(); i++) {
            // Every slot is cleared and unmarked first, so on the last page the slots past the end
            // of the cells stay empty.
            Slot slot = slots.get(i).clearEntries().unmarkInputOrOutput();
            if (offset + i < cells.size()) {
                Cell cell = cells.get(offset + i);
                slot.entries(cell.entries());
                if (cell.output()) slot.markOutput();
                else slot.markInput();
            }
        }
    }
}
