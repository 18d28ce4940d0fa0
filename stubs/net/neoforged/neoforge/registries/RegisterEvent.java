// Stand-in for NeoForge's RegisterEvent: posted first on the mod bus, when registries take their entries.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Names no registry, unlike NeoForge's.
 */
public class RegisterEvent extends Event implements IModBusEvent {
}
