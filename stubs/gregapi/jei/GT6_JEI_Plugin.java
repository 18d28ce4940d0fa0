// Stand-in for GT6's JEI plugin: subtypes of GT's meta items, GT's recipe map categories and recipes, and the lookups of GT's crafting and furnace recipes.
package gregapi.jei;

import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.IL;
import gregapi.data.MD;
import gregapi.recipes.IRecipeMapHandler;
import gregapi.recipes.Recipe;
import gregapi.recipes.Recipe.RecipeMap;
import gregapi.util.ST;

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
import mezz.jei.api.registration.ISubtypeRegistration;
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

    /** GT's items that stand for several things tell them apart by meta: the fluid display item and the multi tile entity items. */
    @Override
    public void registerItemSubtypes(ISubtypeRegistration aRegistration) {
        aRegistration.registerSubtypeInterpreter(IL.Display_Fluid.get(1).getItem(), (aStack, aContext) -> ST.meta_(aStack));
        for (int i = 0; MultiTileEntityRegistry.getRegistry(i) != null; i++) aRegistration.registerSubtypeInterpreter(MultiTileEntityRegistry.getRegistry(i).getItem(0).getItem(), (aStack, aContext) -> ST.meta_(aStack));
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
        aRegistration.addSimpleRecipeManagerPlugin(RecipeTypes.SMOKING, new GT6_JEI_FurnaceRecipes<>(true));
        aRegistration.addSimpleRecipeManagerPlugin(RecipeTypes.BLASTING, new GT6_JEI_FurnaceRecipes<>(false));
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
