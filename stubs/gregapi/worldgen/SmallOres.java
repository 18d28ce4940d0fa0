// Stand-in for GT6's small ores: single ores of one material, a number per chunk between two heights.
package gregapi.worldgen;

import gregapi.oredict.OreDictMaterial;

public class SmallOres extends WorldgenEntry {
    public final OreDictMaterial mMaterial;
    public final int mMinY, mMaxY, mAmount;

    public SmallOres(String aName, OreDictMaterial aMaterial, int aMinY, int aMaxY, int aAmount, String... aWorlds) {
        super(aName, aWorlds);
        mMaterial = aMaterial;
        mMinY = aMinY;
        mMaxY = aMaxY;
        mAmount = aAmount;
    }
}
