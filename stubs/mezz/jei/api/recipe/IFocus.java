// Stand-in for JEI's IFocus: an ingredient looked up in a role (recipes of it, or its uses).
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.ITypedIngredient;

public interface IFocus<V> {
    RecipeIngredientRole getRole();
    ITypedIngredient<V> getTypedValue();
}
