/*
 * Overrides getCollisionShape and getShape on both multi-tile block classes, under three
 * conditions: the server config is loaded, the hopper-shape option is on, and the block entity at
 * pos is a hopper or queue hopper. Collision then always gets the shape built by
 * CollisionShapes.hopper. The selection shape gets that same hopper shape unless a player holds a
 * wrench, monkey wrench or screwdriver in the main hand, in which case it is the full block. In
 * all other cases the original method's shape stands.
 */
package com.renlarix.gtqualityneo.mixin;

import com.renlarix.gtqualityneo.GTQualityNeo;
import com.renlarix.gtqualityneo.qol.CollisionShapes;

import gregapi.block.multitileentity.MultiTileEntityBlock;
import gregapi.block.multitileentity.MultiTileEntityBlockInternal;
import gregapi.data.CS;
import gregapi.tileentity.base.TileEntityBase09FacingSingle;

import gregtech.tileentity.inventories.MultiTileEntityHopper;
import gregtech.tileentity.inventories.MultiTileEntityQueueHopper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives hoppers and queue hoppers their hopper shape instead of the full block, for both
 * `getCollisionShape` and `getShape`, when enabled in the server config.
 */
@Mixin(value = { MultiTileEntityBlock.class, MultiTileEntityBlockInternal.class }, remap = false)
public abstract class HopperShapeMixin {

    // A player's held tool doesn't matter here, so entities collide with the hopper shape even
    // when the outline is the full block.
    @Inject(method = "getCollisionShape", at = @At("HEAD"), cancellable = true)
    private void gtquality$shape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context, CallbackInfoReturnable<VoxelShape> cir) {
        // isLoaded is checked first, so HOPPER_SHAPES is read only once the server config exists.
        // If either check fails, the original shape is used.
        if (!GTQualityNeo.SERVER_CONFIG.isLoaded() || !GTQualityNeo.HOPPER_SHAPES.get()) return;
        BlockEntity tile = world.getBlockEntity(pos);
        // Any other block entity, or none at all, keeps the original shape.
        if (!(tile instanceof MultiTileEntityHopper) && !(tile instanceof MultiTileEntityQueueHopper)) return;
        cir.setReturnValue(CollisionShapes.hopper((TileEntityBase09FacingSingle) tile));
    }

    /**
     * A player holding a wrench, monkey wrench or screwdriver selects the full block; otherwise the hopper shape is used.
     */
    @Inject(method = "getShape", at = @At("HEAD"), cancellable = true)
    private void gtquality$toolSelection(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context, CallbackInfoReturnable<VoxelShape> cir) {
        // Same gate as the collision method, so the outline and the collision box are overridden
        // under the same conditions.
        if (!GTQualityNeo.SERVER_CONFIG.isLoaded() || !GTQualityNeo.HOPPER_SHAPES.get()) return;
        BlockEntity tile = world.getBlockEntity(pos);
        if (!(tile instanceof MultiTileEntityHopper) && !(tile instanceof MultiTileEntityQueueHopper)) return;

        // Only a context whose entity is a Player can select the full block. Contexts without a
        // player fall through to the hopper shape below.
        if (context instanceof EntityCollisionContext entity && entity.getEntity() instanceof Player player) {
            ItemStack held = player.getMainHandItem();
            // Only the main hand is checked. Holding one of these tools in the off hand still
            // gives the hopper shape.
            if (CS.ToolsGT.contains("wrench", held)
                    || CS.ToolsGT.contains("monkeywrench", held)
                    || CS.ToolsGT.contains("screwdriver", held)) {
                cir.setReturnValue(Shapes.block());
                // Returning here keeps the hopper shape set below from replacing the full block.
                return;
            }
        }

        cir.setReturnValue(CollisionShapes.hopper((TileEntityBase09FacingSingle) tile));
    }
}
