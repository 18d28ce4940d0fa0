// Stand-in for NeoForge's ItemCapability: per-item providers of a capability.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T, C> {
    private final Map<Item, BiFunction<ItemStack, C, T>> providers = new HashMap<>();

    public void register(Item item, BiFunction<ItemStack, C, T> provider) {
        // Registering again replaces the provider; NeoForge keeps every one and uses the first
        // non-null result.
        providers.put(item, provider);
    }

    /** The capability of the stack's item, or null when its item provides none. */
    public T get(ItemStack stack, C context) {
        var provider = providers.get(stack.getItem());
        return provider == null ? null : provider.apply(stack, context);
    }
}
