// Stand-in for REI's DraggedAcceptorResult: whether a drop target took the dragged entry.
package me.shedaniel.rei.api.client.gui.drag;

public enum DraggedAcceptorResult {
    PASS, ACCEPTED
}
