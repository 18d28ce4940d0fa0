// Stand-in for GT6's OP: the ore dictionary prefixes.
package gregapi.data;

import static gregapi.data.CS.U;

import gregapi.oredict.OreDictPrefix;

/**
 * Only eleven prefixes exist here, and most carry no tags, while GT6's OP defines many more
 * prefixes, each with many tags.
 */
public final class OP {
    private OP() {}

    public static final OreDictPrefix
            ore = new OreDictPrefix("ore", "%s Ore", U), oreSmall = new OreDictPrefix("oreSmall", "Small %s Ore", U), oreBedrock = new OreDictPrefix("oreBedrock", "Bedrock %s Ore", U),
            crushed = new OreDictPrefix("crushed", "Crushed %s", U), dust = new OreDictPrefix("dust", "%s Dust", U, TD.Prefix.DUST_BASED), dustSmall = new OreDictPrefix("dustSmall", "Small Pile of %s Dust", U / 4, TD.Prefix.DUST_BASED),
            dustTiny = new OreDictPrefix("dustTiny", "Tiny Pile of %s Dust", U / 9, TD.Prefix.DUST_BASED), gem = new OreDictPrefix("gem", "%s Gem", U),
            plate = new OreDictPrefix("plate", "%s Plate", U), foil = new OreDictPrefix("foil", "%s Foil", U / 4), rockGt = new OreDictPrefix("rockGt", "%s Rock", U);
}
