// Stand-in for GT6's fluid springs: pockets of a fluid, a number per chunk between two heights.
package gregapi.worldgen;

import net.minecraft.world.level.material.Fluid;

/**
 * This stub only stores its settings and generates nothing in the world, unlike GT6's worldgen.
 */
public class FluidSpring extends WorldgenEntry {
    public final Fluid mFluid;
    public final int mMinY, mMaxY, mAmount;

    public FluidSpring(String aName, Fluid aFluid, int aMinY, int aMaxY, int aAmount, String... aWorlds) {
        super(aName, aWorlds);
        mFluid = aFluid;
        mMinY = aMinY;
        mMaxY = aMaxY;
        mAmount = aAmount;
    }
}
