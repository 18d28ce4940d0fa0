// Stand-in for JEI's IJeiRuntime: JEI once loaded.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IRecipesGui getRecipesGui();
    IRecipeManager getRecipeManager();
}
