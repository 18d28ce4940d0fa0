// Stand-in for GT6's large ore veins: four ore materials in a vein of a size, picked by weight between two heights.
package gregapi.worldgen;

import gregapi.oredict.OreDictMaterial;

public class OreVein extends WorldgenEntry {
    public final int mMinY, mMaxY, mWeight, mSize;
    public final OreDictMaterial mTop, mBottom, mBetween, mSporadic;

    public OreVein(String aName, int aMinY, int aMaxY, int aWeight, int aSize, OreDictMaterial aTop, OreDictMaterial aBottom,
            OreDictMaterial aBetween, OreDictMaterial aSporadic, String... aWorlds) {
        super(aName, aWorlds);
        mMinY = aMinY;
        mMaxY = aMaxY;
        mWeight = aWeight;
        mSize = aSize;
        mTop = aTop;
        mBottom = aBottom;
        mBetween = aBetween;
        mSporadic = aSporadic;
    }
}
