// Stand-in for LDLib2's UIEvent: a named event with the mouse position, button and wheel delta.
package com.lowdragmc.lowdraglib2.gui.ui.event;

public class UIEvent {
    public final String type;
    public final float x, y, deltaY;
    public final int button;
    public boolean stopped;

    public UIEvent(String type, float x, float y, int button, float deltaY) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.button = button;
        this.deltaY = deltaY;
    }

    public void stopPropagation() { stopped = true; }
}
