package com.renlarix.gtqualityneo.integration.jei.machine;

import com.renlarix.gtqualityneo.client.ui.MachineLayout;

/**
 * JEI view of a GT recipe map: the machine GUI's slot positions shifted onto a strip starting at
 * {@link #TOP}, followed by an info panel of {@code infoHeight}.
 */
public record RecipeLayout(
        int inputItems, int outputItems, int inputFluids, int outputFluids, int infoHeight, boolean squareInputs) {
    public static final int WIDTH = 176;
    public static final int TOP = 4;
    public static final int ARROW_X = 78;
    public static final int INFO_HEIGHT = 54;

    public record Position(int x, int y) {
    }

    public RecipeLayout(int inputItems, int outputItems, int inputFluids, int outputFluids) {
        this(inputItems, outputItems, inputFluids, outputFluids, INFO_HEIGHT);
    }

    public RecipeLayout(int inputItems, int outputItems, int inputFluids, int outputFluids, int infoHeight) {
        this(inputItems, outputItems, inputFluids, outputFluids, infoHeight, false);
    }

    private MachineLayout machine() {
        return new MachineLayout(inputItems, outputItems, inputFluids, outputFluids, true);
    }

    /** Height of the slot strip. */
    public int contentHeight() {
        return machine().contentHeight();
    }

    /** Row of the work arrow taken from the machine GUI. */
    public int arrowY() {
        // Machine-GUI rows start 27 px lower than the strip. For example, machine y 35 becomes 35
        // - 27 + 4 = 12.
        return machine().arrowY() - MachineLayout.TOP + TOP;
    }

    /** Where the work arrow goes: the machine GUI's row when a special item shows, otherwise centred on the strip. */
    public int arrowY(boolean special) {
        // Without a special item, the 18 px arrow is centred vertically. For example, a content
        // height of 54 gives 4 + 18 = 22.
        return special ? arrowY() : TOP + (contentHeight() - 18) / 2;
    }

    /** Slot for the recipe's special item, right after all item slots. */
    public Position special() {
        return position(inputItems + outputItems);
    }

    public int infoY() {
        // Leaves an 8 px gap between the slot strip and the info panel.
        return TOP + contentHeight() + 8;
    }

    public int height() {
        return infoY() + infoHeight;
    }

    public Position slot(boolean output, boolean fluid, int index) {
        // Square inputs use a two-column grid starting at x 36. For example, index 3 lands in
        // column 1, row 1, at x = 54, one row below the first slot.
        if (squareInputs && !output && !fluid) {
            return new Position(
                    36 + (index % 2) * 18,
                    position(0).y() + (index / 2) * 18
            );
        }
        int offset;
        if (fluid) {
            // Fluid slots skip one machine slot after all item slots (the special slot), then the
            // input fluids. For example, with 2 input items, 1 output item and 2 input fluids,
            // output fluid 0 is at 2 + 1 + 1 + 2 = 6.
            offset = inputItems + outputItems + 1 + (output ? inputFluids : 0);
        } else {
            offset = output ? inputItems : 0;
        }
        return position(offset + index);
    }

    /** Maps a machine-GUI slot onto the strip. */
    private Position position(int index) {
        MachineLayout.Position position = machine().position(index);
        return new Position(position.x(), position.y() - MachineLayout.TOP + TOP);
    }
}
