// Stand-in for AE2's ConfigInventory: config slots written to the host stack's STORAGE_CELL_CONFIG_INV component.
package appeng.util;

import appeng.api.ids.AEComponents;
import appeng.api.stacks.GenericStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class ConfigInventory {
    private final ItemStack host;

    public ConfigInventory(ItemStack host) {
        this.host = host;
    }

    /** The cell workbench's way of setting a slot; empty slots are null. */
    public void setStack(int slot, GenericStack stack) {
        List<GenericStack> slots = new ArrayList<>(host.getOrDefault(AEComponents.STORAGE_CELL_CONFIG_INV, List.of()));
        while (slots.size() <= slot) slots.add(null);
        slots.set(slot, stack);
        host.set(AEComponents.STORAGE_CELL_CONFIG_INV, slots);
    }
}
