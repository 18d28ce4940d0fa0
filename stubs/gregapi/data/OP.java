// Stand-in for GT6's OP: the ore dictionary prefixes.
package gregapi.data;

import static gregapi.data.CS.U;

import gregapi.oredict.OreDictPrefix;

public final class OP {
    private OP() {}

    public static final OreDictPrefix
            ore = new OreDictPrefix("ore", U), oreSmall = new OreDictPrefix("oreSmall", U), oreBedrock = new OreDictPrefix("oreBedrock", U),
            crushed = new OreDictPrefix("crushed", U), dust = new OreDictPrefix("dust", U, TD.Prefix.DUST_BASED), dustSmall = new OreDictPrefix("dustSmall", U / 4, TD.Prefix.DUST_BASED),
            dustTiny = new OreDictPrefix("dustTiny", U / 9, TD.Prefix.DUST_BASED), gem = new OreDictPrefix("gem", U),
            plate = new OreDictPrefix("plate", U), foil = new OreDictPrefix("foil", U / 4), rockGt = new OreDictPrefix("rockGt", U);
}
