/*
 * Expands a single block break into a drill-shaped area. capture runs while the origin block still
 * exists, because it reads that block and requires the player's ray to hit it. It records the
 * stack, hit face, depth and origin hardness. harvest then breaks every eligible block from
 * DrillModes.offsets around the origin, charging energy per block and stopping as soon as the tool
 * becomes unusable. A thread-local flag makes capture return null for breaks caused by harvest
 * itself.
 */
package com.renlarix.gtqualityneo.tools;

import com.renlarix.gtqualityneo.GTQualityNeo;

import gregapi.data.TD;
import gregapi.item.multiitem.MultiItemTool;
import gregapi.util.ST;
import gregapi.util.WD;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class DrillMining {

    // Guards against recursion when the extra blocks broken here fire the break handler again
    private static final ThreadLocal<Boolean> HARVESTING =
            ThreadLocal.withInitial(() -> false);

    /**
     * side is the hit face's 3D data value (0-5); hardness is the origin block's, used as a
     * ceiling for the extra blocks.
     */
    public record Context(ItemStack stack, int side, int depth, float hardness) {
    }

    private DrillMining() {
    }

    public static Context capture(ServerPlayer player, BlockPos pos) {
        // Sneaking mines a single block.
        if (HARVESTING.get() || !GTQualityNeo.DRILL_MODES.get() || player.isShiftKeyDown()) {
            return null;
        }
        var stack = player.getMainHandItem();
        int depth = DrillModes.depth(DrillInteraction.tier(stack), DrillInteraction.mode(stack));
        // A non-zero depth already implies tier 1-3, which only the meta tool item gives. Stacks
        // with the low metadata bit set are excluded here and again in harvest.
        if (depth == 0 || (ST.meta_(stack) & 1) != 0) {
            return null;
        }
        var state = player.level().getBlockState(pos);
        var tool = (MultiItemTool) stack.getItem();
        if (!tool.getToolStats(stack).isMinableBlock(state.getBlock(), WD.meta(state))) {
            return null;
        }
        if (tool.getDigSpeed(stack, state.getBlock(), WD.meta(state)) <= 0) {
            return null;
        }
        // Ray-trace to find which face of the block the player is looking at
        Vec3 eye = player.getEyePosition();
        // Casts over the player's interaction range against block outlines, ignoring fluids.
        var result = player.level().clip(new ClipContext(eye, eye.add(
                player.getLookAngle().scale(player.blockInteractionRange())),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        // If the ray hits another block, the face is unknown, so no area is mined.
        if (result.getType() != HitResult.Type.BLOCK || !result.getBlockPos().equals(pos)) {
            return null;
        }
        float hardness = state.getDestroySpeed(player.level(), pos);
        // Negative hardness marks an unbreakable block.
        return hardness < 0 ? null : new Context(stack, result.getDirection().get3DDataValue(), depth, hardness);
    }

    public static void harvest(ServerPlayer player, BlockPos origin, Context context) {
        if (context == null) {
            return;
        }
        // Set for the whole loop. finally clears it even if a break throws, so later captures on
        // this thread work.
        HARVESTING.set(true);
        try {
            var stack = context.stack();
            var tool = (MultiItemTool) stack.getItem();
            for (int[] offset : DrillModes.offsets(context.side(), context.depth())) {
                // Rechecked before every block because each break can drain, damage or replace the
                // held stack; any failure ends the whole harvest.
                if (player.getMainHandItem() != stack || stack.isEmpty() || (ST.meta_(stack) & 1) != 0
                        || MultiItemTool.getToolDamage(stack) >= MultiItemTool.getToolMaxDamage(stack)) {
                    return;
                }
                BlockPos target = origin.offset(offset[0], offset[1], offset[2]);
                if (!player.level().hasChunkAt(target)
                        || !player.level().mayInteract(player, target)) {
                    continue;
                }
                var state = player.level().getBlockState(target);
                float hardness = state.getDestroySpeed(player.level(), target);
                // Skips air, fluids, unbreakable blocks and anything much harder than the origin;
                // for example, origin hardness 1.5 allows up to 9.5.
                if (state.isAir() || !state.getFluidState().isEmpty() || hardness < 0
                        || hardness > context.hardness() + 8
                        || !tool.getToolStats(stack).isMinableBlock(
                                state.getBlock(), WD.meta(state))
                        || tool.getDigSpeed(stack, state.getBlock(), WD.meta(state)) <= 0) {
                    continue;
                }
                // For example, a per-break damage of 100 on hardness 1.5 costs 150.
                long cost = (long) Math.ceil(
                        tool.getToolStats(stack).getToolDamagePerBlockBreak() * hardness);
                // Creative players pay nothing. Running out of energy stops the remaining blocks
                // rather than skipping one.
                if (!player.isCreative() && !tool.useEnergy(TD.Energy.EU, stack, cost, player,
                        null, player.level(), target.getX(), target.getY(), target.getZ(), false)) {
                    return;
                }
                // This break can re-enter the break handler; HARVESTING makes capture return null
                // there.
                player.gameMode.destroyBlock(target);
            }
        } finally {
            HARVESTING.remove();
        }
    }
}
