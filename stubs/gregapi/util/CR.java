// Stand-in for GT6's CR: GT's crafting recipe lists, adding and removing crafting recipes.
package gregapi.util;

import gregapi.code.ArrayListNoNulls;
import gregapi.oredict.OreDictManager;
import gregapi.recipes.AdvancedCraftingShaped;
import gregapi.recipes.ICraftingRecipeGT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.ItemLike;

public final class CR {
    private CR() {}

    public static final List<ICraftingRecipeGT> LIST = new ArrayList<>();
    /** Recipes added since the buffer was last built into LIST. */
    public static final ArrayListNoNulls<ICraftingRecipeGT> BUFFER = new ArrayListNoNulls<>(1000);

    public static List<ICraftingRecipeGT> list() {
        List<ICraftingRecipeGT> rList = new ArrayList<>(LIST);
        rList.addAll(BUFFER);
        return rList;
    }

    public static boolean shaped(ItemStack aResult, Object[] aRecipe) {
        // Always adds the recipe to the buffer with fixed settings and takes no bitmask, unlike
        // GT6's shaped, whose flags choose mirroring, buffering and the removal of clashing
        // recipes.
        return ST.valid(aResult) && BUFFER.add(new AdvancedCraftingShaped(aResult, true, aRecipe));
    }

    /** Removes the first removable recipe that the grid (up to 9 stacks, row by row) crafts, and returns what it made. */
    public static ItemStack remove(ItemStack... aRecipe) {
        CraftingInput tGrid = CraftingInput.of(3, 3, Arrays.stream(Arrays.copyOf(aRecipe, 9)).map(ST::nn).toList());
        List<ICraftingRecipeGT> tRecipes = list();
        // Only GT's own LIST and BUFFER are searched, unlike GT6, whose remove goes through the
        // game's whole crafting recipe list.
        for (int i = 0; i < tRecipes.size(); i++) {
            ICraftingRecipeGT tRecipe = tRecipes.get(i);
            if (!tRecipe.isRemovableByGT() || !tRecipe.matches(tGrid)) continue;
            if (!BUFFER.remove(tRecipe)) LIST.remove(tRecipe);
            return tRecipe.getCraftingResult(tGrid);
        }
        return ItemStack.EMPTY;
    }

    /** What a recipe ingredient stands for: stacks, items, "namespace:item" ids and ore dictionary names become lists of stacks. */
    public static List<ItemStack> choices(Object aIngredient) {
        if (aIngredient instanceof ItemStack tStack) return ST.valid(tStack) ? List.of(tStack.copy()) : List.of();
        if (aIngredient instanceof ItemLike tItem) return List.of(new ItemStack(tItem));
        String tName = aIngredient.toString();
        if (!tName.contains(":")) return OreDictManager.INSTANCE.getStacks(tName);
        return BuiltInRegistries.ITEM.containsKey(Identifier.parse(tName)) ? List.of(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(tName)))) : List.of();
    }
}
