// Stand-in for GT6's RecipeMapHandlerPrefixShredding: the prefix handler that shreds a prefix into dust.
package gregapi.recipes.handlers;

import gregapi.data.OP;
import gregapi.oredict.OreDictPrefix;

public class RecipeMapHandlerPrefixShredding extends RecipeMapHandlerPrefix {
    public RecipeMapHandlerPrefixShredding(OreDictPrefix aInput, long aInputAmount, long aDuration, long aEUt) {
        super(aInput, aInputAmount, OP.dust, aInputAmount, aDuration, aEUt);
    }
}
