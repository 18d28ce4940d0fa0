// Stand-in for GT6's OreDictPrefix: an item shape (ore, dust, plate...) combined with materials by name.
package gregapi.oredict;

import gregapi.code.TagData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.ItemStack;

public class OreDictPrefix {
    public static final List<OreDictPrefix> VALUES = new ArrayList<>();

    public final String mNameInternal;
    /** The English name of its items, %s being the material's name. */
    public final String mNameLocal;
    /** Material units in one item, CS.U being one dust's worth. */
    public final long mAmount;
    /** Prefixes of the same family, this one included. */
    public final Set<OreDictPrefix> mFamiliarPrefixes = new HashSet<>();
    private final Set<TagData> mTags = new HashSet<>();

    public OreDictPrefix(String aNameInternal, String aNameLocal, long aAmount, TagData... aTags) {
        mNameInternal = aNameInternal;
        mNameLocal = aNameLocal;
        mAmount = aAmount;
        mFamiliarPrefixes.add(this);
        mTags.addAll(List.of(aTags));
        VALUES.add(this);
    }

    public boolean contains(TagData aTag) {
        return mTags.contains(aTag);
    }

    public ItemStack mat(OreDictMaterial aMaterial, long aAmount) {
        return OreDictManager.INSTANCE.getStack(mNameInternal + aMaterial.mNameInternal, ItemStack.EMPTY, aAmount, false, true);
    }
}
