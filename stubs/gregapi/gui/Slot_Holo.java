// Stand-in for GT6's Slot_Holo: a filter slot that shows a ghost copy and never takes the real item.
package gregapi.gui;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot_Holo extends Slot_Base {
    public Slot_Holo(Container aInventory, int aIndex, int aX, int aY) {
        super(aInventory, aIndex, aX, aY);
    }

    @Override public boolean mayPlace(ItemStack aStack) {
        return false;
    }

    @Override public boolean mayPickup(Player aPlayer) {
        return false;
    }
}
