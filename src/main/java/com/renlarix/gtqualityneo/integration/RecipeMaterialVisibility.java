/*
 * Decides whether GT materials, stacks and recipes are hidden. Item stacks are mapped to a
 * material through ore-dictionary data, and fluids through the fluid map by registry name; the
 * material check then decides. A recipe is visible only if it is enabled and not hidden, and none
 * of its inputs, outputs, fluids or special item maps to a hidden material.
 */
package com.renlarix.gtqualityneo.integration;

import com.renlarix.gtqualityneo.GTQualityNeo;

import gregapi.data.CS;
import gregapi.data.FL;
import gregapi.data.MD;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictMaterialStack;
import gregapi.recipes.Recipe;
import gregapi.util.OM;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/** Decides which materials, stacks and recipes count as hidden. */
public final class RecipeMaterialVisibility {
    private RecipeMaterialVisibility() { }

    public static boolean hidden(final OreDictMaterial material) { // hidden materials only show when their mod is loaded
        // Once the client config is loaded with the hide option off, nothing is hidden; before it
        // loads, the material rules below apply.
        if (GTQualityNeo.CLIENT_CONFIG.isLoaded() && !GTQualityNeo.HIDE_INVISIBLE_MATERIALS.getAsBoolean()) return false;
        // A material is hidden only when the global show flag is off, it is marked hidden, and it
        // comes from an unloaded mod other than MD.GAPI.
        return !CS.SHOW_HIDDEN_MATERIALS && material != null && material.mHidden &&
                material.mOriginalMod != null && material.mOriginalMod != MD.GAPI && !material.mOriginalMod.mLoaded;
    }

    public static boolean hidden(final ItemStack stack) {
        // Null stacks, stacks without material data, and empty fluids never count as hidden.
        if (stack == null) return false;
        final OreDictItemData data = OM.anydata_(stack);
        return data != null && data.mMaterial != null && hidden(data.mMaterial.mMaterial);
    }

    public static boolean hidden(final FluidStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        final OreDictMaterialStack material = OreDictMaterial.FLUID_MAP.get(FL.regName(stack.getFluid()));
        return material != null && hidden(material.mMaterial);
    }

    public static boolean visible(final Recipe recipe) {
        if (!recipe.mEnabled || recipe.mHidden) return false;
        for (final ItemStack stack : recipe.mInputs) if (hidden(stack)) return false;
        for (final ItemStack stack : recipe.mOutputs) if (hidden(stack)) return false;
        for (final FluidStack stack : recipe.mFluidInputs) if (hidden(stack)) return false;
        for (final FluidStack stack : recipe.mFluidOutputs) if (hidden(stack)) return false;
        // mSpecialItems is checked only when it holds an ItemStack; other values leave the recipe
        // visible.
        return !(recipe.mSpecialItems instanceof final ItemStack stack) || !hidden(stack);
    }
}
