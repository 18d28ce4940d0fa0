// Stand-in for GT6's OM: ore dictionary lookups for stacks.
package gregapi.util;

import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictManager;
import net.minecraft.world.item.ItemStack;

public final class OM {
    private OM() {}

    public static OreDictItemData data_(ItemStack aStack) {
        return OreDictManager.INSTANCE.getAssociation_(aStack, true);
    }

    /** The association, or else the stack's recycling item data. */
    public static OreDictItemData anydata_(ItemStack aStack) {
        OreDictItemData rData = data_(aStack);
        return rData != null ? rData : OreDictManager.INSTANCE.getItemData_(aStack);
    }
}
