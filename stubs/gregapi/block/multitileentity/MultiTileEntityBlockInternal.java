// Stand-in for GT6's MultiTileEntityBlockInternal: the block behind a registry's item; never placed itself.
package gregapi.block.multitileentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MultiTileEntityBlockInternal extends Block {
    public final MultiTileEntityRegistry mMultiTileEntityRegistry;

    public MultiTileEntityBlockInternal(Properties aProperties, MultiTileEntityRegistry aRegistry) {
        super(aProperties);
        mMultiTileEntityRegistry = aRegistry;
    }

    public VoxelShape getCollisionShape(BlockState aState, BlockGetter aWorld, BlockPos aPos, CollisionContext aContext) {
        return Shapes.block();
    }

    public VoxelShape getShape(BlockState aState, BlockGetter aWorld, BlockPos aPos, CollisionContext aContext) {
        return Shapes.block();
    }
}
