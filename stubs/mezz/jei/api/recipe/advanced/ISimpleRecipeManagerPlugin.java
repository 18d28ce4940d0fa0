// Stand-in for JEI's ISimpleRecipeManagerPlugin: answers lookups for one recipe type itself.
package mezz.jei.api.recipe.advanced;

import java.util.List;

import mezz.jei.api.ingredients.ITypedIngredient;

public interface ISimpleRecipeManagerPlugin<T> {
    boolean isHandledInput(ITypedIngredient<?> input);
    boolean isHandledOutput(ITypedIngredient<?> output);
    List<T> getRecipesForInput(ITypedIngredient<?> input);
    List<T> getRecipesForOutput(ITypedIngredient<?> output);
    List<T> getAllRecipes();
}
