// Stand-in for GT6's ICraftingRecipeGT: a crafting table recipe that GT keeps in its own list.
package gregapi.recipes;

import gregapi.util.ST;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public interface ICraftingRecipeGT {
    boolean matches(CraftingInput aGrid);

    ItemStack getCraftingResult(CraftingInput aGrid);

    /** The fixed output, or an empty stack when it depends on the grid. */
    ItemStack getRecipeOutput();

    default boolean isRemovableByGT() {
        return true;
    }

    /** Whether a grid stack fits a cell: null wants an empty slot, a list of stacks any one of them. */
    @SuppressWarnings("unchecked")
    static boolean fits(Object aCell, ItemStack aGiven) {
        if (aCell == null) return aGiven.isEmpty();
        return !aGiven.isEmpty() && ((List<ItemStack>) aCell).stream().anyMatch(tChoice -> ST.equal(tChoice, aGiven, true));
    }
}
