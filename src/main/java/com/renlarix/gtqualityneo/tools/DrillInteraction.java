/*
 * Recognises drill variants of the meta tool by their metadata and keeps a per-stack drill mode in
 * custom data. Sneak-right-clicking a block with the main hand advances the mode on the server,
 * syncs the inventory and shows the new label. The event is cancelled on both sides. Mode values
 * are always read back through DrillModes.normalize, so stored values outside the tier's range act
 * as mode 0.
 */
package com.renlarix.gtqualityneo.tools;

import com.renlarix.gtqualityneo.GTQualityNeo;

import gregapi.data.CS;
import gregapi.item.IItemGT;
import gregapi.util.ST;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class DrillInteraction {

    /**
     * Key of the mode integer inside the stack's custom data tag.
     */
    private static final String MODE = "gtqualityneo.drill_mode";

    private DrillInteraction() {
    }

    public static int tier(ItemStack stack) {
        if (stack.isEmpty() || stack.getItem() != CS.ToolsGT.sMetaTool) {
            return 0;
        }
        // Low bit distinguishes variants of the same drill; mask it off
        int id = ST.meta_(stack) & ~1;
        if (id == 100) {
            return 1;
        }
        if (id == 102) {
            return 2;
        }
        return id == 104 ? 3 : 0;
    }

    public static int mode(ItemStack stack) {
        var tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // A missing tag or key reads as 0.
        return DrillModes.normalize(tier(stack), tag.getIntOr(MODE, 0));
    }

    public static Component label(ItemStack stack) {
        int depth = DrillModes.depth(tier(stack), mode(stack));
        return depth == 0 ? Component.translatable("gtqualityneo.drill.single")
                : Component.literal("3×3×" + depth);
    }

    public static void rightClick(PlayerInteractEvent.RightClickBlock event) {
        var player = event.getEntity();
        var stack = player.getMainHandItem();
        if (!GTQualityNeo.DRILL_MODES.get() || event.getHand() != InteractionHand.MAIN_HAND
                || !player.isShiftKeyDown() || tier(stack) == 0) {
            return;
        }
        var target = player.level().getBlockState(event.getPos());
        // Blocks with a block entity return without cancelling, leaving the normal interaction to
        // go ahead, unless the block is an IItemGT.
        if (!(target.getBlock() instanceof IItemGT)
                && player.level().getBlockEntity(event.getPos()) != null) {
            return;
        }
        // Only the server changes the stack; the client just cancels so both sides agree.
        if (!player.level().isClientSide()) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, extra -> extra.putInt(
                    MODE, DrillModes.next(tier(stack), mode(stack))));
            player.getInventory().setChanged();
            // Pushes the changed stack to the client so its mode and label update.
            player.containerMenu.broadcastChanges();
            player.sendOverlayMessage(Component.translatable(
                    "gtqualityneo.drill.mode", label(stack)));
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
