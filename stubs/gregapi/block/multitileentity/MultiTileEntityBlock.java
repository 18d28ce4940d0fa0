// Stand-in for GT6's MultiTileEntityBlock: the placed block of multi tile entities; its shape comes from the tile's boxes.
package gregapi.block.multitileentity;

import gregapi.item.IItemGT;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MultiTileEntityBlock extends Block implements IItemGT {
    public MultiTileEntityBlock(Properties aProperties) {
        super(aProperties);
    }

    public VoxelShape getCollisionShape(BlockState aState, BlockGetter aWorld, BlockPos aPos, CollisionContext aContext) {
        if (!(aWorld.getBlockEntity(aPos) instanceof TileEntityBase04MultiTileEntities tTileEntity)) return Shapes.block();
        List<AABB> tBoxes = new ArrayList<>();
        tTileEntity.addCollisionBoxesToList2(new AABB(aPos.getX(), aPos.getY(), aPos.getZ(), aPos.getX() + 1, aPos.getY() + 1, aPos.getZ() + 1), tBoxes);
        VoxelShape rShape = Shapes.empty();
        for (AABB tBox : tBoxes) rShape = Shapes.or(rShape, Shapes.create(tBox.move(new BlockPos(-aPos.getX(), -aPos.getY(), -aPos.getZ()))));
        return rShape;
    }

    public VoxelShape getShape(BlockState aState, BlockGetter aWorld, BlockPos aPos, CollisionContext aContext) {
        return Shapes.block();
    }
}
