// Stand-in for GT6's AdvancedCraftingShapeless: GT's shapeless recipe, which GT itself may or may not remove again.
package gregapi.recipes;

import net.minecraft.world.item.ItemStack;

public class AdvancedCraftingShapeless extends ShapelessOreRecipe {
    public final boolean mRemovableByGT;

    public AdvancedCraftingShapeless(ItemStack aResult, boolean aRemovableByGT, Object... aRecipe) {
        super(aResult, aRecipe);
        mRemovableByGT = aRemovableByGT;
    }

    @Override
    public boolean isRemovableByGT() {
        return mRemovableByGT;
    }
}
