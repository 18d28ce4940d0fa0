// Stand-in for GT6's IRecipeMapHandler: generates a recipe map's recipes on demand.
package gregapi.recipes;

public interface IRecipeMapHandler {
    boolean addAllRecipes(Recipe.RecipeMap aMap);

    boolean isDone();
}
