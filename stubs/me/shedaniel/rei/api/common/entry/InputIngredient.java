// Stand-in for REI's InputIngredient: the alternatives for one input, with the grid index they go to.
package me.shedaniel.rei.api.common.entry;

import java.util.List;

import me.shedaniel.rei.api.common.entry.type.EntryType;

public interface InputIngredient<T> {
    int getIndex();

    List<T> get();

    static <T> InputIngredient<T> of(int index, List<T> ingredient) {
        return new Of<>(index, List.copyOf(ingredient));
    }

    static <T> InputIngredient<T> withType(InputIngredient<EntryStack<?>> ingredient, EntryType<T> type) {
        return of(ingredient.getIndex(), ingredient.get().stream()
                .filter(stack -> stack.getType() == type).map(stack -> stack.<T>castValue()).toList());
    }

    record Of<T>(int getIndex, List<T> get) implements InputIngredient<T> {
    }
}
