// Stand-in for GT6's Loader_Recipes_Vanilla: workbench recipes, plates from four dusts, foil from a plate of any material, crushed ore from an ore and a drill that stays in the grid.
package gregtech.loaders.c;

import gregapi.data.CS;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.recipes.AdvancedCrafting1ToY;
import gregapi.util.CR;
import gregapi.util.ST;

public class Loader_Recipes_Vanilla implements Runnable {
    /** GT registers this content once, at the first world that loads. */
    private static boolean sLoaded;

    @Override
    public void run() {
        if (sLoaded) return;
        sLoaded = true;
        for (OreDictMaterial tMaterial : new OreDictMaterial[] {MT.Titanium, MT.Thaumium}) CR.shaped(OP.plate.mat(tMaterial, 1), new Object[] {"DD", "DD", 'D', OP.dust.mNameInternal + tMaterial.mNameInternal});
        CR.BUFFER.add(new AdvancedCrafting1ToY(OP.plate, OP.foil, 2, 4));
        CR.shaped(OP.crushed.mat(MT.OREMATS.Magnetite, 2), new Object[] {"T", "O", 'T', ST.make(CS.ToolsGT.sMetaTool, 1, 100), 'O', OP.ore.mNameInternal + MT.OREMATS.Magnetite.mNameInternal});
    }
}
