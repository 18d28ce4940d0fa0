// Stand-in for Minecraft's AbstractContainerScreen: a screen over a menu, centred, whose slots take clicks.
package net.minecraft.client.gui.screens.inventory;

import com.lowdragmc.lowdraglib2.gui.holder.IModularUIHolderMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth;
    protected int imageHeight;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() { return menu; }
    public int getLeftPos() { return leftPos; }
    public int getTopPos() { return topPos; }

    /** A click no child takes goes to the slot under the mouse; shift makes it a quick move. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) return true;
        double x = event.x() - leftPos, y = event.y() - topPos;
        for (Slot slot : menu.slots) {
            if (x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17) {
                slotClicked(slot, slot.index, event.button(),
                        Minecraft.getInstance().hasShiftDown() ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP);
                return true;
            }
        }
        // A click on no slot is not taken here, where Minecraft's screen treats a click outside
        // its window as throwing the carried stack.
        return false;
    }

    /** Ticks the menu's LDLib2 UI, as LDLib2 does each client tick. */
    @Override
    public void tick() {
        if (menu instanceof IModularUIHolderMenu holder && holder.getModularUI() != null) holder.getModularUI().tick();
    }

    /** Clicks the client menu, then the integrated server's open menu of the same id, as the click packet would. */
    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        Minecraft mc = Minecraft.getInstance();
        menu.clicked(slotId, button, input, mc.player);
        ServerPlayer player = mc.getSingleplayerServer() == null ? null
                : mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        if (player != null && player.containerMenu.containerId == menu.containerId)
            player.containerMenu.clicked(slotId, button, input, player);
    }

    /** Draws the children, the slot items (unless an LDLib2 UI draws them) and the labels. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.pose().pushMatrix().translate(leftPos, topPos);
        if (!(menu instanceof IModularUIHolderMenu holder) || holder.getModularUI() == null)
            for (Slot slot : menu.slots) graphics.item(slot.getItem(), slot.x, slot.y);
        extractLabels(graphics, mouseX, mouseY);
        graphics.pose().popMatrix();
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Only the title is drawn, where Minecraft's screen also draws the inventory label.
        graphics.text(Minecraft.getInstance().font, title, 8, 6, 0xFF404040, false);
    }
}
