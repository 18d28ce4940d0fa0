// Stand-in for GT6's OreDictMaterial: a material with id, names, colours, tags and links.
package gregapi.oredict;

import gregapi.code.TagData;
import gregapi.data.MD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.level.material.Fluid;

public class OreDictMaterial {
    public static final OreDictMaterial[] MATERIAL_ARRAY = new OreDictMaterial[32767];
    public static final Map<String, OreDictMaterial> MATERIAL_MAP = new LinkedHashMap<>();
    /** Fluid registry names to the material (and amount) they are made of. */
    public static final Map<String, OreDictMaterialStack> FLUID_MAP = new HashMap<>();

    public final short mID;
    public final String mNameInternal;
    public String mNameLocal;
    /** Solid, liquid, gas and plasma colour as RGBA. */
    public final short[][] fRGBa = new short[4][];
    public boolean mHidden;
    public MD mOriginalMod = MD.GT;
    /** What crushing this material's ores targets. */
    public final List<OreDictMaterialStack> mTargetedCrushing = new ArrayList<>();
    /** The material's liquid, if it has one. */
    public Fluid mLiquid;
    public final Set<OreDictMaterial> mReRegistrations = new HashSet<>(), mToThis = new HashSet<>();
    private final Set<TagData> mTags = new HashSet<>();

    private OreDictMaterial(int aID, String aNameInternal, String aNameLocal, int aRGB) {
        mID = (short) aID;
        mNameInternal = aNameInternal;
        mNameLocal = aNameLocal;
        short[] tRGBa = {(short) (aRGB >> 16 & 255), (short) (aRGB >> 8 & 255), (short) (aRGB & 255), 255};
        for (int i = 0; i < 4; i++) fRGBa[i] = tRGBa;
    }

    public static OreDictMaterial createMaterial(int aID, String aNameInternal, String aNameLocal, int aRGB) {
        OreDictMaterial rMaterial = new OreDictMaterial(aID, aNameInternal, aNameLocal, aRGB);
        MATERIAL_ARRAY[aID] = rMaterial;
        MATERIAL_MAP.put(aNameInternal, rMaterial);
        return rMaterial;
    }

    public OreDictMaterial put(TagData... aTags) {
        mTags.addAll(List.of(aTags));
        return this;
    }

    public boolean contains(TagData aTag) {
        return mTags.contains(aTag);
    }
}
