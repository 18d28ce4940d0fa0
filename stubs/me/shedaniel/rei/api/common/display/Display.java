// Stand-in for REI's Display: one recipe page, with its category and its input and output ingredients.
package me.shedaniel.rei.api.common.display;

import java.util.List;
import java.util.stream.IntStream;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.entry.InputIngredient;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface Display {
    CategoryIdentifier<?> getCategoryIdentifier();

    List<EntryIngredient> getInputEntries();

    List<EntryIngredient> getOutputEntries();

    DisplaySerializer<? extends Display> getSerializer();

    default List<InputIngredient<EntryStack<?>>> getInputIngredients(AbstractContainerMenu menu, Player player) {
        List<EntryIngredient> inputs = getInputEntries();
        return IntStream.range(0, inputs.size()).mapToObj(i -> InputIngredient.<EntryStack<?>>of(i, inputs.get(i))).toList();
    }
}
