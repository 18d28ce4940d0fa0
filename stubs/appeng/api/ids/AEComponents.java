// Stand-in for AE2's AEComponents: the item data AE2 keeps on stacks (not sent over the network here).
package appeng.api.ids;

import appeng.api.stacks.GenericStack;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public final class AEComponents {
    /** A cell's config slots; empty slots are null. */
    public static final DataComponentType<List<GenericStack>> STORAGE_CELL_CONFIG_INV = new DataComponentType<>(null);
    /** The upgrade cards installed in an item, one a slot. */
    public static final DataComponentType<List<ItemStack>> UPGRADES = new DataComponentType<>(null);
}
