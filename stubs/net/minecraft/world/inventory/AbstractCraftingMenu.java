// Stand-in for Minecraft's AbstractCraftingMenu: a menu with a crafting grid.
package net.minecraft.world.inventory;

import java.util.List;

public abstract class AbstractCraftingMenu extends AbstractContainerMenu {
    private final int width;
    private final int height;

    protected AbstractCraftingMenu(MenuType<?> menuType, int containerId, int width, int height) {
        super(menuType, containerId);
        this.width = width;
        this.height = height;
    }

    public int getGridWidth() { return width; }
    public int getGridHeight() { return height; }

    public abstract List<Slot> getInputGridSlots();
}
