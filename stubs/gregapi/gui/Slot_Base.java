// Stand-in for GT6's Slot_Base: a slot of a GT inventory.
package gregapi.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

public class Slot_Base extends Slot {
    public final Container mInventory;
    public final List<String> mToolTips = new ArrayList<>();

    public Slot_Base(Container aInventory, int aIndex, int aX, int aY) {
        super(aInventory, aIndex, aX, aY);
        mInventory = aInventory;
    }

    public List<String> getTooltip(Player aPlayer, boolean aAdvanced) {
        return mToolTips;
    }
}
