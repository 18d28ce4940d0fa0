// Stand-in for Minecraft's RecipeDisplay: how a recipe viewer shows a recipe.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();

    SlotDisplay craftingStation();
}
