// Stand-in for REI's DisplaySerializer: how a display is synced from the server (not used client-only).
package me.shedaniel.rei.api.common.display;

/**
 * Empty here; REI's serializer declares how a display is encoded and decoded.
 */
public interface DisplaySerializer<D extends Display> {
}
