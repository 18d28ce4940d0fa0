// Stand-in for GT6's BlockFluidBaseGT: the world block of a GT fluid.
package gregapi.block.fluid;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public class BlockFluidBaseGT extends Block {
    protected final Fluid mFluid;

    public BlockFluidBaseGT(Properties aProperties, Fluid aFluid) {
        super(aProperties);
        mFluid = aFluid;
    }

    public Fluid getFluid() {
        return mFluid;
    }
}
