// Stand-in for JEI's IAdvancedRegistration: where plugins add recipe manager plugins.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;
import mezz.jei.api.recipe.types.IRecipeType;

public interface IAdvancedRegistration {
    <T> void addSimpleRecipeManagerPlugin(IRecipeType<T> type, ISimpleRecipeManagerPlugin<T> plugin);
}
