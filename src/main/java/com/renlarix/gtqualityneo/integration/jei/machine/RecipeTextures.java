/*
 * Gives the top-left corner, in a machine GUI texture, of each slot background, following the
 * counts that decide how the GUI places its item and fluid slots.
 */
package com.renlarix.gtqualityneo.integration.jei.machine;

/** Texture coordinates of the slot backgrounds in a machine GUI texture. */
public final class RecipeTextures {
    public record Source(int x, int y) {
    }

    private RecipeTextures() {
    }

    public static Source fluid(boolean output, int index) {
        // Fluids go three to a row, outputs rightward from x 106 and inputs leftward from x 52,
        // with rows rising from y 62. For example, output index 4 gives (124, 44).
        return new Source(output ? 106 + index % 3 * 18 : 52 - index % 3 * 18, 62 - index / 3 * 18);
    }

    public static Source item(boolean output, int count, int fluids, int index) {
        int x;
        int y;
        if (count <= 3) {
            x = output ? 107 + index * 18 : 71 - count * 18 + index * 18;
            y = fluids > 6 ? 7 : 25;
        } else if (count == 4) {
            x = (output ? 107 : 35) + index % 2 * 18;
            y = (fluids > 3 ? 7 : 16) + index / 2 * 18;
        } else if (count <= 6) {
            x = (output ? 107 : count == 5 && index >= 3 ? 35 : 17) + index % 3 * 18;
            y = (fluids > 3 ? 7 : 16) + index / 3 * 18;
        } else {
            int offset = count >= 10 && count < 12 && index >= 9 ? (12 - count) * 18 : 0;
            x = (output ? 107 : 17) + offset + index % 3 * 18;
            y = 7 + index / 3 * 18;
        }
        // The one-pixel shift lands on the slot border. For example, input item 0 of two, with six
        // or fewer fluids, gives x 71 − 36 = 35 and y 25, so Source(34, 24).
        return new Source(x - 1, y - 1);
    }
}
