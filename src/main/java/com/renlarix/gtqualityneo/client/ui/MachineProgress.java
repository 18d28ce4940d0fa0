/*
 * Maps a progress value on a 0 to Short.MAX_VALUE scale to the visible part of the 20x18 arrow.
 * Directions with direction % 4 below 2 are horizontal, directions 4 to 7 shrink instead of grow,
 * and odd directions anchor the bar at the right or bottom edge.
 */
package com.renlarix.gtqualityneo.client.ui;

/** Converts the menu's synced progress value into one clipped progress-bar frame. */
public final class MachineProgress {
    public record Frame(int x, int y, int width, int height) {}

    private MachineProgress() {}

    public static Frame frame(int progress, int direction, int amount) {
        // A negative progress or a direction outside 0 to 7 yields an empty frame.
        if (progress < 0 || direction < 0 || direction > 7) return new Frame(0, 0, 0, 0);
        boolean horizontal = direction % 4 < 2;
        int texture = horizontal ? MachineLayout.ARROW_WIDTH : MachineLayout.ARROW_HEIGHT;
        int total = texture * amount;
        int value = progress <= 0 ? 0
                : progress >= Short.MAX_VALUE ? total
                : total <= 2 ? 1 : 1 + (int) ((long) progress * (total - 1) / Short.MAX_VALUE);
        // With amount above 1 the bar wraps and fills amount times; for example, texture 20 and
        // value 25 show 4px.
        value %= texture + 1;
        if (direction >= 4) value = texture - value;
        int x = horizontal && direction % 2 == 1 ? MachineLayout.ARROW_WIDTH - value : 0;
        int y = !horizontal && direction % 2 == 1 ? MachineLayout.ARROW_HEIGHT - value : 0;
        return new Frame(
                x,
                y,
                horizontal ? value : MachineLayout.ARROW_WIDTH,
                horizontal ? MachineLayout.ARROW_HEIGHT : value);
    }
}
