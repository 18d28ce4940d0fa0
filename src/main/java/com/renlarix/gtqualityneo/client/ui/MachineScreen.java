/*
 * Builds an LDLib2 screen for a GT basic machine. The recipe map's slot counts feed a
 * MachineLayout, which places machine slots by inventory index and player slots by
 * player-inventory index under a title tab. Machine slots show the matching 18x18 area of the
 * machine's GUI texture. The progress arrow is a clipped overlay, recomputed from the menu's
 * progress value on each tick event. An arrow click is consumed when recipes.openNEI() returns
 * true, and fluid-slot clicks are sent to the server as tank clicks instead of normal slot clicks.
 */
package com.renlarix.gtqualityneo.client.ui;

import com.lowdragmc.lowdraglib2.gui.holder.IModularUIHolderMenu;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUIClientAccess;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Clip;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;
import com.renlarix.gtqualityneo.fluid.GuiFluidInteraction;
import com.renlarix.gtqualityneo.qol.QolNetwork;

import dev.vfyjxf.taffy.style.TaffyPosition;

import gregapi.data.LH;
import gregapi.gui.ContainerCommonBasicMachine;
import gregapi.gui.Slot_Render;
import gregapi.recipes.Recipe;
import gregapi.tileentity.machines.MultiTileEntityBasicMachine;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/** Basic-machine screen with inputs left and outputs right of the progress arrow. */
final class MachineScreen extends AbstractContainerScreen<ContainerCommonBasicMachine> {
    private final ModularUI ui;
    private final MachineLayout layout;
    /**
     * Kept for the arrow click in mouseClicked.
     */
    private final Recipe.RecipeMap recipes;
    /**
     * The lower-cased texture path, used for slot backgrounds and both arrow sprites.
     */
    private final String guiTexture;
    private final int progressDirection;
    private final int progressCycles;

    MachineScreen(ContainerCommonBasicMachine menu) {
        this(menu, (MultiTileEntityBasicMachine) menu.mTileEntity);
    }

    private MachineScreen(ContainerCommonBasicMachine menu, MultiTileEntityBasicMachine machine) {
        // special is true only if the menu holds a machine slot whose index equals item inputs
        // plus item outputs, which is the slot right after all item slots.
        this(menu, machine, new MachineLayout(
                machine.mRecipes.mInputItemsCount,
                machine.mRecipes.mOutputItemsCount,
                machine.mRecipes.mInputFluidCount,
                machine.mRecipes.mOutputFluidCount,
                menu.slots.stream().anyMatch(slot -> slot.container == machine
                        && slot.getSlotIndex() == machine.mRecipes.mInputItemsCount
                        + machine.mRecipes.mOutputItemsCount)));
    }

    private MachineScreen(
            ContainerCommonBasicMachine menu,
            MultiTileEntityBasicMachine machine,
            MachineLayout layout) {
        super(menu, menu.mInventoryPlayer,
                Component.literal(LH.get(machine.getInventoryNameGUI())), MachineLayout.WIDTH, layout.height());
        this.layout = layout;
        recipes = machine.mRecipes;
        // Locale.ROOT makes the lower-casing independent of the user's language setting.
        guiTexture = machine.mGUITexture.toLowerCase(Locale.ROOT);
        progressDirection = machine.mRecipes.mProgressBarDirection;
        // The byte is widened unsigned, so stored values above 127 stay positive.
        progressCycles = Byte.toUnsignedInt(machine.mRecipes.mProgressBarAmount);
        UIElement root = InventoryUi.panel(menu, title, imageWidth, imageHeight);

        for (Slot slot : menu.slots) {
            boolean player = slot.container == menu.mInventoryPlayer;
            int index = slot.getSlotIndex();
            // Both branches use getSlotIndex, the index inside that slot's own inventory, not the
            // slot's position in menu.slots.
            MachineLayout.Position position = player
                    ? new MachineLayout.Position(layout.playerX(index), layout.playerY(index))
                    : layout.position(index);
            // The texture crop uses the menu's own slot position minus one for the frame edge,
            // while the element is placed by the layout.
            int textureX = slot.x - 1;
            int textureY = slot.y - 1;
            ItemSlot element = InventoryUi.slot(menu, slot, position.x(), position.y());
            if (!player) {
                element.style(style -> style.background(
                        SpriteTexture.of(guiTexture).setSprite(textureX, textureY, 18, 18)));
            }
            if (slot instanceof Slot_Render) {
                // A Slot_Render whose offset from fluidStart is below inputFluids counts as an
                // input tank; all other such slots count as outputs.
                boolean input = index - layout.fluidStart() < layout.inputFluids();
                element.style(style -> style.tooltips(text(input ? "fluid_input" : "fluid_output")));
            }
            root.addChild(element);
        }

        root.addChild(progressArrow());
        ui = ModularUI.of(UI.of(root), menu.mInventoryPlayer.player);
        ((IModularUIHolderMenu) menu).setModularUI(ui);
    }

    private static Component text(String key) {
        return Component.translatable("gtqualityneo.machine." + key);
    }

    /**
     * Builds the arrow from three nested elements: the empty-arrow sprite as the background, a
     * scissor-clipped fill box sized to the current frame, and the filled-arrow sprite at full
     * size inside it. Moving the fill by (x, y) and the overlay by (-x, -y) keeps the overlay
     * aligned with the arrow, while only the frame's rectangle shows.
     */
    private UIElement progressArrow() {
        UIElement arrow = new UIElement()
                .layout(layout -> layout.positionType(TaffyPosition.ABSOLUTE)
                        .left(MachineLayout.ARROW_X)
                        .top(this.layout.arrowY())
                        .width(MachineLayout.ARROW_WIDTH)
                        .height(MachineLayout.ARROW_HEIGHT))
                .style(style -> style.background(SpriteTexture.of(guiTexture).setSprite(
                                MachineLayout.ARROW_X, 24,
                                MachineLayout.ARROW_WIDTH, MachineLayout.ARROW_HEIGHT))
                        .tooltips(text("recipes")));
        // The fill starts at zero size; update gives it the real frame.
        UIElement fill = new UIElement()
                .layout(layout -> layout.positionType(TaffyPosition.ABSOLUTE)
                        .left(0).top(0).width(0).height(0))
                .style(style -> style.clip(Clip.SCISSOR));
        UIElement overlay = new UIElement()
                .layout(layout -> layout.positionType(TaffyPosition.ABSOLUTE)
                        .left(0).top(0)
                        .width(MachineLayout.ARROW_WIDTH)
                        .height(MachineLayout.ARROW_HEIGHT))
                .style(style -> style.background(SpriteTexture.of(guiTexture).setSprite(
                        MachineLayout.WIDTH, 0,
                        MachineLayout.ARROW_WIDTH, MachineLayout.ARROW_HEIGHT)));
        fill.addChild(overlay);
        arrow.addChild(fill);

        Runnable update = () -> {
            MachineProgress.Frame frame = MachineProgress.frame(
                    menu.mProgressBar, progressDirection, progressCycles);
            fill.layout(layout -> layout.left(frame.x()).top(frame.y())
                    .width(frame.width()).height(frame.height()));
            overlay.layout(layout -> layout.left(-frame.x()).top(-frame.y()));
        };
        // Run once so the first frame is correct before any tick event arrives.
        update.run();
        // Each tick event reads menu.mProgressBar again, so the bar follows the synced value.
        arrow.addEventListener("tick", event -> update.run());
        return arrow;
    }

    @Override
    protected void init() {
        super.init();
        setFocused(ModularUIClientAccess.getWidget(ui));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The click position is taken relative to the panel's top-left. openNEI is evaluated last,
        // so it runs only for clicks inside the 20x18 arrow, and a false result lets the click
        // fall through.
        double x = event.x() - leftPos;
        double y = event.y() - topPos;
        if (x >= MachineLayout.ARROW_X && x < MachineLayout.ARROW_X + MachineLayout.ARROW_WIDTH
                && y >= layout.arrowY() && y < layout.arrowY() + MachineLayout.ARROW_HEIGHT
                && recipes.openNEI()) {
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * A click on a tank slot goes to the server, which moves the fluid between the cursor's
     * container and the tank; the click is claimed.
     */
    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        // A null slot skips the tank path and goes to the default handling. A shift-click is sent
        // as the quick-move flag.
        if (slot != null && GuiFluidInteraction.isFluidSlot(menu, slotId)) {
            ClientPacketDistributor.sendToServer(new QolNetwork.TankClick(menu.containerId, slotId, button, input == ContainerInput.QUICK_MOVE));
            return;
        }
        super.slotClicked(slot, slotId, button, input);
    }

    /**
     * The body is empty, so no labels are drawn here; the title is shown in the panel's tab.
     */
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {}
}
