// Stand-in for JEI's IIngredientAcceptor: takes the ingredients of a recipe slot.
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.world.item.ItemStack;

public interface IIngredientAcceptor<T extends IIngredientAcceptor<T>> {
    <I> T add(IIngredientType<I> type, I ingredient);
    T add(ItemStack stack);
    T addItemStacks(List<ItemStack> stacks);
}
