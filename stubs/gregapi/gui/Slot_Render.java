// Stand-in for GT6's Slot_Render: a display-only slot (fluid tanks), nothing goes in or out.
package gregapi.gui;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot_Render extends Slot_Base {
    public Slot_Render(Container aInventory, int aIndex, int aX, int aY) {
        super(aInventory, aIndex, aX, aY);
    }

    @Override public boolean mayPlace(ItemStack aStack) {
        return false;
    }

    @Override public boolean mayPickup(Player aPlayer) {
        return false;
    }
}
