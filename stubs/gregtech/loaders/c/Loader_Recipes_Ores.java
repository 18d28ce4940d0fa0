// Stand-in for GT6's Loader_Recipes_Ores: grinds crushed ores into dust in the mortar.
package gregtech.loaders.c;

import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictMaterial;
import gregapi.recipes.Recipe;
import gregapi.util.ST;

import net.minecraft.world.item.ItemStack;

public class Loader_Recipes_Ores implements Runnable {
    @Override
    public void run() {
        for (OreDictMaterial tMaterial : OreDictMaterial.MATERIAL_ARRAY) {
            ItemStack tCrushed = tMaterial == null ? null : OP.crushed.mat(tMaterial, 1), tDust = ST.valid(tCrushed) ? OP.dust.mat(tMaterial, 1) : null;
            if (ST.valid(tDust)) RM.Mortar.addRecipe(new Recipe(false, false, new ItemStack[] {tCrushed}, new ItemStack[] {tDust}, null, null, null, null, 64, 0, 0));
        }
    }
}
