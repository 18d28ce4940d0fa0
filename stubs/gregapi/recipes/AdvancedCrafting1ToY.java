// Stand-in for GT6's AdvancedCrafting1ToY: one item of a prefix crafts into Y of another prefix, for any material.
package gregapi.recipes;

import gregapi.oredict.OreDictPrefix;

public class AdvancedCrafting1ToY extends AdvancedCraftingXToY {
    /** The grid cell (0 to 8) the input is shown in. */
    public final int mEmpty;

    public AdvancedCrafting1ToY(OreDictPrefix aInput, OreDictPrefix aOutput, int aOutputCount, int aEmpty) {
        super(aInput, 1, aOutput, aOutputCount);
        mEmpty = aEmpty;
    }
}
