// Stand-in for GT6's Loader_Recipes_Chem: mixes dusts with fluids, and fluids with each other.
package gregtech.loaders.c;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictMaterial;
import gregapi.recipes.Recipe;
import gregapi.recipes.Recipe.RecipeMap;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public class Loader_Recipes_Chem implements Runnable {
    @Override
    public void run() {
        for (OreDictMaterial tSand : new OreDictMaterial[] {MT.OREMATS.Magnetite, MT.OREMATS.BasalticMineralSand}) mix(RM.Mixer, OP.dust.mat(tSand, 1), OP.crushed.mat(MT.OREMATS.Magnetite, 1), fluid(MT.Water, 1000));
        for (OreDictMaterial tLiquid : new OreDictMaterial[] {MT.Water, MT.Titanium}) mix(RM.Mixer, OP.dust.mat(MT.Aluminium, 1), OP.plate.mat(MT.Aluminium, 1), fluid(tLiquid, 144));
        mix(RM.Mixer, OP.dust.mat(MT.Thaumium, 1), OP.plate.mat(MT.Thaumium, 1), fluid(MT.Water, 1000));
        for (OreDictMaterial tLiquid : new OreDictMaterial[] {MT.Aluminium, MT.Thaumium}) {
            RM.MixerFluids.addRecipe(new Recipe(false, false, new ItemStack[] {OP.dust.mat(MT.Titanium, 1)}, null, null, null,
                    new FluidStack[] {fluid(MT.Water, 1000), fluid(tLiquid, 144)}, new FluidStack[] {fluid(MT.Titanium, 144)}, 200, 16, 0));
        }
    }

    private static void mix(RecipeMap aMap, ItemStack aInput, ItemStack aOutput, FluidStack aFluid) {
        aMap.addRecipe(new Recipe(false, false, new ItemStack[] {aInput}, new ItemStack[] {aOutput}, null, null, new FluidStack[] {aFluid}, null, 100, 8, 0));
    }

    private static FluidStack fluid(OreDictMaterial aMaterial, int aAmount) {
        return new FluidStack(aMaterial.mLiquid, aAmount);
    }
}
