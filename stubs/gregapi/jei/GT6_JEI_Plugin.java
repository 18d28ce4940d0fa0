// Stand-in for GT6's JEI plugin: GT's recipe map categories and recipes, and the lookup of GT's crafting recipes.
package gregapi.jei;

import gregapi.data.MD;
import gregapi.recipes.IRecipeMapHandler;
import gregapi.recipes.Recipe;
import gregapi.recipes.Recipe.RecipeMap;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IAdvancedRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.Identifier;

@JeiPlugin
public class GT6_JEI_Plugin implements IModPlugin {
    private static final Map<RecipeMap, IRecipeType<Recipe>> TYPES = new LinkedHashMap<>();
    private static IJeiRuntime sRuntime;

    @Override
    public Identifier getPluginUid() {
        return Identifier.fromNamespaceAndPath(MD.GT.mID, "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration aRegistration) {
        TYPES.clear();
        for (RecipeMap tMap : RecipeMap.RECIPE_MAP_LIST) {
            if (!tMap.mNEIAllowed) continue;
            IRecipeType<Recipe> tType = IRecipeType.create(MD.GT.mID, tMap.mNameInternal, Recipe.class);
            TYPES.put(tMap, tType);
            aRegistration.addRecipeCategories(new GT6_JEI_RecipeMapCategory(tMap, tType, aRegistration.getJeiHelpers().getGuiHelper()));
        }
    }

    @Override
    public void registerRecipes(IRecipeRegistration aRegistration) {
        TYPES.forEach((tMap, tType) -> {
            for (IRecipeMapHandler tHandler : tMap.mRecipeMapHandlers) tHandler.addAllRecipes(tMap);
            aRegistration.addRecipes(tType, tMap.getNEIAllRecipes());
        });
    }

    @Override
    public void registerAdvanced(IAdvancedRegistration aRegistration) {
        aRegistration.addSimpleRecipeManagerPlugin(RecipeTypes.CRAFTING, new GT6_JEI_CraftingRecipes());
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime aRuntime) {
        sRuntime = aRuntime;
    }

    /** Opens the category of the recipe map with that NEI name; false if there is none or JEI is not running. */
    public static boolean showRecipeCategory(String aNEI) {
        for (Map.Entry<RecipeMap, IRecipeType<Recipe>> tEntry : TYPES.entrySet()) {
            if (sRuntime == null || !tEntry.getKey().mNameNEI.equals(aNEI)) continue;
            sRuntime.getRecipesGui().showTypes(List.of(tEntry.getValue()));
            return true;
        }
        return false;
    }
}
