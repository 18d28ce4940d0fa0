/*
 * Lets REI item and fluid entries be dragged onto ghost filter slots. targets works out drop boxes
 * for the current screen and dragged entry, and both the highlighted bounds and the drop hit test
 * use it, so the two agree. On the creative tank screen a drop selects the item or fluid locally.
 * On other handled container screens it sends a SelectFilter packet to the server with the menu
 * id, slot index and a one-count ghost stack.
 */
package com.renlarix.gtqualityneo.integration.rei;

import com.renlarix.gtqualityneo.GTQualityNeo;
import com.renlarix.gtqualityneo.client.screen.CreativeTankScreen;
import com.renlarix.gtqualityneo.client.ui.FixedInventoryScreen;
import com.renlarix.gtqualityneo.qol.FilterGhost;
import com.renlarix.gtqualityneo.qol.QolNetwork;

import dev.architectury.fluid.FluidStack;

import gregapi.data.FL;
import gregapi.gui.ContainerClient;

import java.util.List;
import java.util.stream.Stream;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.drag.DraggableStack;
import me.shedaniel.rei.api.client.gui.drag.DraggableStackVisitor;
import me.shedaniel.rei.api.client.gui.drag.DraggedAcceptorResult;
import me.shedaniel.rei.api.client.gui.drag.DraggingContext;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

final class ReiGhostTargets implements DraggableStackVisitor<Screen> {
    /**
     * slot is the menu slot index, or -1 for the creative tank's single box, where it is never
     * read.
     */
    private record Target(Rectangle bounds, int slot) {
    }

    @Override
    public <R extends Screen> boolean isHandingScreen(R screen) {
        if (screen instanceof CreativeTankScreen) {
            return GTQualityNeo.CREATIVE_TANK.get();
        }
        return GTQualityNeo.FILTER_GHOST.get() && (screen instanceof ContainerClient || screen instanceof FixedInventoryScreen);
    }

    @Override
    public Stream<BoundsProvider> getDraggableAcceptingBounds(DraggingContext<Screen> context, DraggableStack stack) {
        return targets(context.getScreen(), stack).stream().map(target -> BoundsProvider.ofRectangle(target.bounds()));
    }

    @Override
    public DraggedAcceptorResult acceptDraggedStack(DraggingContext<Screen> context, DraggableStack stack) {
        Screen screen = context.getScreen();
        Point position = context.getCurrentPosition();
        // The first box containing the cursor takes the drop, and if none does the result is PASS.
        for (Target target : targets(screen, stack)) {
            if (!target.bounds().contains(position)) {
                continue;
            }

            Object value = stack.getStack().getValue();
            // targets returns boxes only for item and fluid entries, so a value that is not an
            // ItemStack here is a fluid.
            if (screen instanceof CreativeTankScreen creativeTank) {
                if (value instanceof ItemStack item) {
                    // A rejected item returns PASS, so REI can handle the drop another way.
                    if (!creativeTank.select(item)) {
                        return DraggedAcceptorResult.PASS;
                    }
                } else {
                    creativeTank.selectFluid(fluid((FluidStack) value));
                }
                return DraggedAcceptorResult.ACCEPTED;
            }

            // Items are sent as a single-count copy, fluids as their display item.
            AbstractContainerMenu menu = ((AbstractContainerScreen<?>) screen).getMenu();
            ItemStack ghost = value instanceof ItemStack item
                    ? item.copyWithCount(1)
                    : FL.display(fluid((FluidStack) value), false, false);
            // When no ghost stack results, nothing is sent and the drop passes.
            if (ghost == null || ghost.isEmpty()) {
                return DraggedAcceptorResult.PASS;
            }

            ClientPacketDistributor.sendToServer(new QolNetwork.SelectFilter(menu.containerId, target.slot(), ghost));

            return DraggedAcceptorResult.ACCEPTED;
        }
        return DraggedAcceptorResult.PASS;
    }

    private List<Target> targets(Screen screen, DraggableStack dragged) {
        EntryStack<?> stack = dragged.getStack();
        // Screens this visitor does not handle, empty entries and entry types other than item or
        // fluid get no boxes.
        if (!isHandingScreen(screen) || stack.isEmpty()
                || stack.getType() != VanillaEntryTypes.ITEM && stack.getType() != VanillaEntryTypes.FLUID) {
            return List.of();
        }

        if (screen instanceof CreativeTankScreen creativeTank) {
            return List.of(new Target(
                    new Rectangle(creativeTank.getLeftPos() + 7, creativeTank.getTopPos() + 19, 18, 18), -1));
        }

        AbstractContainerScreen<?> container = (AbstractContainerScreen<?>) screen;
        AbstractContainerMenu menu = container.getMenu();
        // Only slots that FilterGhost reports as filter slots become targets. Each box is 18x18,
        // starting one pixel up and left of the slot position, offset by the container's left and
        // top into screen coordinates.
        return menu.slots.stream()
                .filter(slot -> FilterGhost.isFilterSlot(menu, slot.index))
                .map(slot -> new Target(
                        new Rectangle(container.getLeftPos() + slot.x - 1, container.getTopPos() + slot.y - 1, 18, 18), slot.index))
                .toList();
    }

    /**
     * Converts to a NeoForge stack, clamping the long amount into the range 1 to
     * Integer.MAX_VALUE. An amount of 0 becomes 1 and 5000000000 becomes 2147483647, so a zero
     * amount does not produce an empty stack and a huge one is not wrapped by the int cast.
     */
    private static net.neoforged.neoforge.fluids.FluidStack fluid(FluidStack stack) {
        return new net.neoforged.neoforge.fluids.FluidStack(stack.getFluid(),
                (int) Math.clamp(stack.getAmount(), 1L, Integer.MAX_VALUE), stack.getPatch());
    }
}
