// Stand-in for GT6's Loader_Recipes_Other: presses plates into foil in the compressor, and cuts titanium foil along a tungstensteel plate that is not used up.
package gregtech.loaders.c;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictMaterial;
import gregapi.recipes.Recipe;
import gregapi.util.ST;

import net.minecraft.world.item.ItemStack;

public class Loader_Recipes_Other implements Runnable {
    @Override
    public void run() {
        for (OreDictMaterial tMaterial : OreDictMaterial.MATERIAL_ARRAY) {
            ItemStack tPlate = tMaterial == null ? null : OP.plate.mat(tMaterial, 1), tFoil = ST.valid(tPlate) ? OP.foil.mat(tMaterial, 4) : null;
            if (ST.valid(tFoil)) RM.Compressor.addRecipe(new Recipe(false, false, new ItemStack[] {tPlate}, new ItemStack[] {tFoil}, null, null, null, null, 128, 4, 0));
        }
        RM.Cutter.addRecipe(new Recipe(false, false, new ItemStack[] {OP.plate.mat(MT.Titanium, 1), ST.amount(0, OP.plate.mat(MT.TungstenSteel, 1))},
                new ItemStack[] {OP.foil.mat(MT.Titanium, 4)}, null, null, null, null, 64, 16, 0));
    }
}
