// Stand-in for Minecraft's CraftingRecipe: a workbench recipe.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
}
