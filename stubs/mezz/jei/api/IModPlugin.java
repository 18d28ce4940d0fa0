// Stand-in for JEI's IModPlugin: a mod's plugin, called by JEI once per registration phase.
package mezz.jei.api;

import mezz.jei.api.registration.IAdvancedRegistration;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.Identifier;

public interface IModPlugin {
    Identifier getPluginUid();
    default void registerItemSubtypes(ISubtypeRegistration registration) { }
    default void registerIngredients(IModIngredientRegistration registration) { }
    default void registerExtraIngredients(IExtraIngredientRegistration registration) { }
    default void registerCategories(IRecipeCategoryRegistration registration) { }
    default void registerRecipes(IRecipeRegistration registration) { }
    default void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) { }
    default void registerRecipeCatalysts(IRecipeCatalystRegistration registration) { }
    default void registerGuiHandlers(IGuiHandlerRegistration registration) { }
    default void registerAdvanced(IAdvancedRegistration registration) { }
    default void onRuntimeAvailable(IJeiRuntime runtime) { }
    default void onRuntimeUnavailable() { }
}
