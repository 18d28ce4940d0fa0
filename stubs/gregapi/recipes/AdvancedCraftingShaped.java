// Stand-in for GT6's AdvancedCraftingShaped: GT's shaped recipe, which GT itself may or may not remove again.
package gregapi.recipes;

import net.minecraft.world.item.ItemStack;

public class AdvancedCraftingShaped extends ShapedOreRecipe {
    public final boolean mRemovableByGT;

    public AdvancedCraftingShaped(ItemStack aResult, boolean aRemovableByGT, Object... aRecipe) {
        super(aResult, aRecipe);
        mRemovableByGT = aRemovableByGT;
    }

    @Override
    public boolean isRemovableByGT() {
        return mRemovableByGT;
    }
}
