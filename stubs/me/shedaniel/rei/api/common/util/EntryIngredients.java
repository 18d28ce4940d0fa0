// Stand-in for REI's EntryIngredients: tests a stack against an ingredient's alternatives.
package me.shedaniel.rei.api.common.util;

import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;

public final class EntryIngredients {
    private EntryIngredients() {
    }

    public static boolean testFuzzy(EntryIngredient ingredient, EntryStack<?> stack) {
        return ingredient.stream().anyMatch(option -> EntryStacks.equalsFuzzy(option, stack));
    }
}
