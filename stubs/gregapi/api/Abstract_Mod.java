// Stand-in for GT6's Abstract_Mod: the base of GT's mods, handing them the server lifecycle.
package gregapi.api;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

public abstract class Abstract_Mod {
    protected Abstract_Mod() {
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, this::onModServerStarting);
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, this::onModServerStarted);
    }

    public void onModServerStarting(ServerStartingEvent aEvent) {
        onModServerStarting2(aEvent);
    }

    public void onModServerStarted(ServerStartedEvent aEvent) {
        onModServerStarted2(aEvent);
    }

    public abstract void onModServerStarting2(ServerStartingEvent aEvent);

    public abstract void onModServerStarted2(ServerStartedEvent aEvent);
}
