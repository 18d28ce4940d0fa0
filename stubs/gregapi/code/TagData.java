// Stand-in for GT6's TagData: a named tag (energy types, prefix and material properties).
package gregapi.code;

import gregapi.data.LH;

public final class TagData {
    public final String mName;

    private TagData(String aName) {
        mName = aName;
    }

    public static TagData createTagData(String aName) {
        return new TagData(aName);
    }

    /** The short name a player reads, e.g. "EU" for ENERGY.ELECTRICITY. */
    public String getTranslatableNameShort() {
        return LH.get("gt.tagdata.short." + mName, mName.substring(mName.lastIndexOf('.') + 1));
    }

    @Override
    public String toString() {
        return mName;
    }
}
