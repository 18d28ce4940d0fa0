// Stand-in for NeoForge's ItemStacksResourceHandler: item slots backed by an array of stacks.
package net.neoforged.neoforge.transfer.item;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike NeoForge's, implements no ResourceHandler, so has no insert or extract.
 */
public class ItemStacksResourceHandler {
    private final ItemStack[] stacks;

    public ItemStacksResourceHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public void set(int index, ItemResource resource, int amount) {
        stacks[index] = resource.toStack(amount);
    }

    public ItemStack getStack(int index) {
        return stacks[index];
    }
}
