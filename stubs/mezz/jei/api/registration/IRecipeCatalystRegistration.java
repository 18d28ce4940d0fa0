// Stand-in for JEI's IRecipeCatalystRegistration: where plugins name the stations of a recipe type.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.world.item.ItemStack;

public interface IRecipeCatalystRegistration {
    void addCraftingStation(IRecipeType<?> type, ItemStack... stations);
}
