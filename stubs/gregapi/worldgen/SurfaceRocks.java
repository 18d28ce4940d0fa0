// Stand-in for GT6's surface rocks: rocks of one material lying on the ground, a number per chunk.
package gregapi.worldgen;

import gregapi.oredict.OreDictMaterial;

public class SurfaceRocks extends WorldgenEntry {
    public final OreDictMaterial mMaterial;
    public final int mAmount;

    public SurfaceRocks(String aName, OreDictMaterial aMaterial, int aAmount, String... aWorlds) {
        super(aName, aWorlds);
        mMaterial = aMaterial;
        mAmount = aAmount;
    }
}
