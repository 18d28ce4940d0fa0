// Stand-in for Minecraft's Recipe: a recipe over an input kind, with the displays a recipe viewer shows.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.crafting.display.RecipeDisplay;

public interface Recipe<T> {
    default List<RecipeDisplay> display() { return List.of(); }

    default boolean showNotification() { return true; }

    default String group() { return ""; }

    record CommonInfo(boolean showNotification) {
    }
}
