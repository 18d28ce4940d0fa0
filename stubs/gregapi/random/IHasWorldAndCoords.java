// Stand-in for GT6's IHasWorldAndCoords: something that sits at a place in a world.
package gregapi.random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IHasWorldAndCoords {
    Level getWorld();
    BlockPos getBlockPos();
}
