// Stand-in for GT6's DummyWorld: a world that belongs to no server, for previews and simulations.
package gregapi.dummies;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;

public class DummyWorld extends Level {
    public DummyWorld(RegistryAccess aRegistries) {
        super(aRegistries, OVERWORLD, false);
    }
}
