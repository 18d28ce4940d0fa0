// Stand-in for GT6's TD: the tag data constants.
package gregapi.data;

import gregapi.code.TagData;

/**
 * Only five tags exist here, while GT6's TD defines many more.
 */
public final class TD {
    private TD() {}

    public static final class Energy {
        public static final TagData EU = TagData.createTagData("ENERGY.ELECTRICITY"), HU = TagData.createTagData("ENERGY.HEAT"), RU = TagData.createTagData("ENERGY.ROTATION");
    }

    public static final class Prefix {
        public static final TagData DUST_BASED = TagData.createTagData("PREFIX.DUST_BASED");
    }

    public static final class Properties {
        public static final TagData AUTO_MATERIAL = TagData.createTagData("PROPERTIES.AUTO_MATERIAL");
    }
}
