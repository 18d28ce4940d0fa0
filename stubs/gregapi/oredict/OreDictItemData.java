// Stand-in for GT6's OreDictItemData: what an item is, as prefix and material.
package gregapi.oredict;

import net.minecraft.world.item.ItemStack;

public class OreDictItemData {
    public final OreDictPrefix mPrefix;
    public final OreDictMaterialStack mMaterial;
    public boolean mBlackListed;
    /** The stack that equal items are unified into. */
    public ItemStack mUnificationTarget = ItemStack.EMPTY;

    public OreDictItemData(OreDictPrefix aPrefix, OreDictMaterial aMaterial) {
        mPrefix = aPrefix;
        mMaterial = new OreDictMaterialStack(aMaterial, aPrefix.mAmount);
    }

    public boolean validData() {
        return mPrefix != null && mMaterial != null && mMaterial.mMaterial != null;
    }

    @Override
    public String toString() {
        return validData() ? mPrefix.mNameInternal + mMaterial.mMaterial.mNameInternal : "";
    }
}
