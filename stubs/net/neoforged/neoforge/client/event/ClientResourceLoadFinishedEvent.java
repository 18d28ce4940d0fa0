// Stand-in for NeoForge's ClientResourceLoadFinishedEvent: posted after client resources (re)load.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class ClientResourceLoadFinishedEvent extends Event {
}
