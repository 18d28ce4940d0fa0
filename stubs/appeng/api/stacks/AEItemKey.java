// Stand-in for AE2's AEItemKey: an item with its components, as a single-item stack.
package appeng.api.stacks;

import net.minecraft.world.item.ItemStack;

public final class AEItemKey extends AEKey {
    private final ItemStack stack;

    private AEItemKey(ItemStack stack) {
        this.stack = stack;
    }

    public static AEItemKey of(ItemStack stack) {
        return stack.isEmpty() ? null : new AEItemKey(stack.copyWithCount(1));
    }

    public ItemStack toStack() {
        return stack.copy();
    }

    public boolean matches(ItemStack other) {
        return ItemStack.isSameItemSameComponents(stack, other);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AEItemKey key && matches(key.stack);
    }

    @Override
    public int hashCode() {
        // Hashes only the item; AE2's key hash also covers the components.
        return stack.getItem().hashCode();
    }
}
