// Stand-in for JEI's IRecipesGui: opens the recipe screen on focuses or on whole types.
package mezz.jei.api.runtime;

import java.util.List;

import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.types.IRecipeType;

public interface IRecipesGui {
    void show(List<IFocus<?>> focuses);
    void showTypes(List<IRecipeType<?>> types);
}
