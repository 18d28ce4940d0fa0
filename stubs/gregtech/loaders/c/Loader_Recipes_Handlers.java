// Stand-in for GT6's Loader_Recipes_Handlers: gives the recipe maps the handlers that generate their recipes.
package gregtech.loaders.c;

import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.recipes.handlers.RecipeMapHandlerCrushing;
import gregapi.recipes.handlers.RecipeMapHandlerPrefix;
import gregapi.recipes.handlers.RecipeMapHandlerPrefixShredding;

public class Loader_Recipes_Handlers implements Runnable {
    /** GT registers this content once, at the first world that loads. */
    private static boolean sLoaded;

    @Override
    public void run() {
        if (sLoaded) return;
        sLoaded = true;
        RM.Mortar.mRecipeMapHandlers.add(new RecipeMapHandlerPrefix(OP.gem, 1, OP.dust, 1, 64, 0));
        RM.Compressor.mRecipeMapHandlers.add(new RecipeMapHandlerPrefix(OP.dust, 1, OP.plate, 1, 256, 2));
        RM.Cutter.mRecipeMapHandlers.add(new RecipeMapHandlerPrefix(OP.plate, 1, OP.foil, 4, 128, 8));
        RM.Shredder.mRecipeMapHandlers.add(new RecipeMapHandlerPrefixShredding(OP.plate, 1, 64, 16));
        RM.Crusher.mRecipeMapHandlers.add(new RecipeMapHandlerCrushing());
    }
}
