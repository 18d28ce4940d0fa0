// Stand-in for AE2's CellConfig: the config slots of a cell stack.
package appeng.items.contents;

import appeng.api.stacks.AEKeyType;
import appeng.util.ConfigInventory;

import java.util.Set;

import net.minecraft.world.item.ItemStack;

public final class CellConfig {
    /** Only item keys exist here, so every type set allows them all. */
    public static ConfigInventory create(Set<AEKeyType> types, ItemStack stack) {
        return new ConfigInventory(stack);
    }
}
