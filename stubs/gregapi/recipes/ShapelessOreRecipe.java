// Stand-in for GT6's ShapelessOreRecipe: a shapeless recipe whose inputs take any stack of an ore dictionary name.
package gregapi.recipes;

import gregapi.util.CR;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public class ShapelessOreRecipe implements ICraftingRecipeGT {
    protected final ItemStack mOutput;
    protected final List<Object> mInput = new ArrayList<>();

    public ShapelessOreRecipe(ItemStack aResult, Object... aRecipe) {
        mOutput = aResult.copy();
        for (Object tInput : aRecipe) mInput.add(CR.choices(tInput));
    }

    public List<Object> getInput() {
        return mInput;
    }

    /** Every occupied slot takes a different input, and every input is taken. */
    @Override
    public boolean matches(CraftingInput aGrid) {
        List<Object> tLeft = new ArrayList<>(mInput);
        for (int i = 0; i < aGrid.size(); i++) {
            ItemStack tGiven = aGrid.getItem(i);
            if (tGiven.isEmpty()) continue;
            int tFound = -1;
            for (int j = 0; j < tLeft.size() && tFound < 0; j++) if (ICraftingRecipeGT.fits(tLeft.get(j), tGiven)) tFound = j;
            if (tFound < 0) return false;
            tLeft.remove(tFound);
        }
        return tLeft.isEmpty();
    }

    @Override
    public ItemStack getCraftingResult(CraftingInput aGrid) {
        return mOutput.copy();
    }

    @Override
    public ItemStack getRecipeOutput() {
        return mOutput.copy();
    }
}
