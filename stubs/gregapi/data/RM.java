// Stand-in for GT6's RM: the machine recipe maps.
package gregapi.data;

import gregapi.recipes.Recipe.RecipeMap;

/**
 * Only eight recipe maps exist here, while GT6's RM defines many more machine maps.
 */
public final class RM {
    private RM() {}

    public static final RecipeMap
            Mortar = new RecipeMap("gt.recipe.mortar", "Mortar", null, "gregtech:textures/gui/machines/mortar.png", 1, 1, 0, 0, 1, "", 1, ""),
            Compressor = new RecipeMap("gt.recipe.compressor", "Compressor", null, "gregtech:textures/gui/machines/compressor.png", 1, 1, 0, 0, 1, "", 1, ""),
            Cutter = new RecipeMap("gt.recipe.cuttingsaw", "Cutting Saw", null, "gregtech:textures/gui/machines/cutter.png", 2, 4, 1, 0, 1, "", 1, ""),
            Shredder = new RecipeMap("gt.recipe.shredder", "Shredder", null, "gregtech:textures/gui/machines/shredder.png", 1, 6, 0, 0, 1, "", 1, ""),
            Crusher = new RecipeMap("gt.recipe.crusher", "Crusher", null, "gregtech:textures/gui/machines/crusher.png", 1, 6, 0, 0, 1, "", 1, ""),
            ToolHeads = new RecipeMap("gt.recipe.toolheads", "Tool Heads", null, "gregtech:textures/gui/machines/toolheads.png", 6, 1, 0, 0, 1, "", 1, ""),
            Mixer = new RecipeMap("gt.recipe.mixer", "Mixer", null, "gregtech:textures/gui/machines/mixer.png", 2, 1, 1, 0, 1, "", 1, ""),
            MixerFluids = new RecipeMap("gt.recipe.mixer.fluids", "Fluid Mixer", "gt.recipe.mixer", "gregtech:textures/gui/machines/mixer.png", 1, 0, 2, 1, 1, "", 1, "");
}
