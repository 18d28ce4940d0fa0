// Stand-in for GT6's ItemNBT: reads a stack's GT data compound.
package gregapi.code;

import gregapi.GT_API;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class ItemNBT {
    private ItemNBT() {}

    /** A copy of the stack's GT data, or null when it has none. */
    public static CompoundTag get(ItemStack aStack) {
        CompoundTag tNBT = aStack.get(GT_API.DATA_TYPE);
        return tNBT == null ? null : tNBT.copy();
    }
}
