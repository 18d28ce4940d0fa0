// Stand-in for GT6's Loader_Recipes_Furnace: blasts crushed ores into dust and smokes surface rocks dry into crushed ores.
package gregtech.loaders.c;

import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.recipes.FurnaceRecipes;
import gregapi.util.ST;

import net.minecraft.world.item.ItemStack;

public class Loader_Recipes_Furnace implements Runnable {
    /** GT registers this content once, at the first world that loads. */
    private static boolean sLoaded;

    @Override
    public void run() {
        if (sLoaded) return;
        sLoaded = true;
        for (OreDictMaterial tMaterial : OreDictMaterial.MATERIAL_ARRAY) {
            ItemStack tCrushed = tMaterial == null ? null : OP.crushed.mat(tMaterial, 1), tDust = ST.valid(tCrushed) ? OP.dust.mat(tMaterial, 1) : null;
            if (ST.valid(tDust)) FurnaceRecipes.blasting().add(tCrushed, tDust, 0.1F);
            if (ST.valid(tDust)) FurnaceRecipes.smoking().add(OP.rockGt.mat(tMaterial, 1), tCrushed, 0.1F);
        }
    }
}
