// Stand-in for GT6's ShapedOreRecipe: a shaped recipe whose cells take any stack of an ore dictionary name.
package gregapi.recipes;

import gregapi.util.CR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public class ShapedOreRecipe implements ICraftingRecipeGT {
    protected final ItemStack mOutput;
    /** Row by row: null for an empty cell, else the list of stacks the cell takes. */
    protected final Object[] mInput;
    protected final int mWidth, mHeight;

    /** Rows of key characters, then each key with its stack, item or ore dictionary name. */
    public ShapedOreRecipe(ItemStack aResult, Object... aRecipe) {
        mOutput = aResult.copy();
        List<String> tRows = new ArrayList<>();
        int i = 0;
        while (aRecipe[i] instanceof String tRow) {
            tRows.add(tRow);
            i++;
        }
        Map<Character, Object> tKeys = new HashMap<>();
        for (; i + 1 < aRecipe.length; i += 2) tKeys.put((Character) aRecipe[i], CR.choices(aRecipe[i + 1]));
        mHeight = tRows.size();
        mWidth = tRows.getFirst().length();
        mInput = new Object[mWidth * mHeight];
        for (int y = 0; y < mHeight; y++) for (int x = 0; x < mWidth; x++) mInput[y * mWidth + x] = tKeys.get(tRows.get(y).charAt(x));
    }

    public Object[] getInput() {
        return mInput;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** The grid, trimmed to its items, must have this shape, as it is or mirrored. */
    @Override
    public boolean matches(CraftingInput aGrid) {
        if (aGrid.width() != mWidth || aGrid.height() != mHeight) return false;
        for (boolean tMirror : new boolean[] {false, true}) {
            boolean tFits = true;
            for (int y = 0; y < mHeight; y++) for (int x = 0; x < mWidth; x++) {
                tFits &= ICraftingRecipeGT.fits(mInput[y * mWidth + (tMirror ? mWidth - 1 - x : x)], aGrid.getItem(y * mWidth + x));
            }
            if (tFits) return true;
        }
        return false;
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
