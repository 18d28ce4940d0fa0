// Stand-in for AE2's IUpgradeInventory: the upgrade cards installed in a host.
package appeng.api.upgrades;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public interface IUpgradeInventory {
    boolean isInstalled(ItemLike card);

    /** Installs what fits and returns the rest. */
    ItemStack addItems(ItemStack cards);
}
