// Stand-in for JEI's IExtraIngredientRegistration: where plugins add stacks to the ingredient list.
package mezz.jei.api.registration;

import java.util.Collection;

import net.minecraft.world.item.ItemStack;

public interface IExtraIngredientRegistration {
    void addExtraItemStacks(Collection<ItemStack> stacks);
}
