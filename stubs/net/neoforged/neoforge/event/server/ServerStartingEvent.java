// Stand-in for NeoForge's ServerStartingEvent, posted on the game bus.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/**
 * Carries no server, unlike NeoForge's.
 */
public class ServerStartingEvent extends Event {
}
