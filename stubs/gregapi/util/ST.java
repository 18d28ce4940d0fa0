// Stand-in for GT6's ST: item stack helpers. Meta is the stack's damage value (else its flattened meta); 32767 is the wildcard.
package gregapi.util;

import gregapi.GT_API;
import gregapi.data.CS;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class ST {
    private ST() {}

    public static final Set<String> HIDDEN = new HashSet<>();
    /** Items whose GT data is part of what they are. */
    public static final Set<Item> NBT_IDENTITY = new HashSet<>();

    public static boolean valid(ItemStack aStack) {
        return aStack != null && aStack.getItem() != Items.AIR;
    }

    public static boolean invalid(ItemStack aStack) {
        return !valid(aStack);
    }

    public static ItemStack nn(ItemStack aStack) {
        return aStack == null ? ItemStack.EMPTY : aStack;
    }

    public static long size(ItemStack aStack) {
        return aStack == null || zerosize(aStack) ? 0 : aStack.getCount();
    }

    /** A valid stack of size 0: an input that is not used up. */
    public static boolean zerosize(ItemStack aStack) {
        return valid(aStack) && aStack.has(GT_API.ZEROSIZE_TYPE);
    }

    /** Size 0 gives a zero-size stack. */
    public static ItemStack amount(long aSize, ItemStack aStack) {
        if (invalid(aStack)) return ItemStack.EMPTY;
        ItemStack rStack = aStack.copy();
        rStack.setCount(aSize == 0 ? 1 : (int) aSize);
        rStack.set(GT_API.ZEROSIZE_TYPE, aSize == 0 ? true : null);
        return rStack;
    }

    public static ItemStack make(ItemLike aItem, long aSize, long aMeta) {
        return meta_(new ItemStack(aItem, (int) aSize), aMeta);
    }

    public static short meta_(ItemStack aStack) {
        Integer tMeta = aStack.get(DataComponents.DAMAGE);
        return (short) (tMeta != null ? tMeta : Math.max(0, CS.Flattened.metaOf(aStack.getItem())));
    }

    public static ItemStack meta_(ItemStack aStack, long aMeta) {
        aStack.set(DataComponents.DAMAGE, (int) aMeta);
        return aStack;
    }

    private static Item family(Item aItem) {
        Item tHead = CS.Flattened.headItemOf(aItem);
        return tHead == null ? aItem : tHead;
    }

    /** Same item family and meta (or a wildcard meta), and unless ignored the same GT data. */
    public static boolean equal(ItemStack aStack1, ItemStack aStack2, boolean aIgnoreNBT) {
        if (invalid(aStack1) || invalid(aStack2) || family(aStack1.getItem()) != family(aStack2.getItem())) return false;
        short tMeta1 = meta_(aStack1), tMeta2 = meta_(aStack2);
        // Only GT's data component is compared, so other components such as a custom name never
        // make two stacks differ here, unlike GT6, where the stacks' whole NBT tags are compared
        // unless ignored.
        return (tMeta1 == tMeta2 || tMeta1 == 32767 || tMeta2 == 32767) && (aIgnoreNBT || Objects.equals(aStack1.get(GT_API.DATA_TYPE), aStack2.get(GT_API.DATA_TYPE)));
    }

    /** Tools compare by item and tool meta; their data (durability, charge) never counts. */
    public static boolean equalTools(ItemStack aStack1, ItemStack aStack2, boolean aIgnoreNBT) {
        return valid(aStack1) && valid(aStack2) && aStack1.getItem() == aStack2.getItem() && meta_(aStack1) == meta_(aStack2);
    }

    /** Hides the stack from the recipe viewers' item lists. */
    public static void hide(ItemStack aStack) {
        HIDDEN.add(identityKey(aStack));
    }

    public static boolean hidden(ItemStack aStack) {
        return HIDDEN.contains(identityKey(aStack));
    }

    public static boolean identityIncludesNBT(Item aItem) {
        return NBT_IDENTITY.contains(aItem);
    }

    /** Item id and meta, e.g. "gt:meta.dust@42". */
    public static String identityKey(ItemStack aStack) {
        return BuiltInRegistries.ITEM.getKey(aStack.getItem()) + "@" + meta_(aStack);
    }
}
