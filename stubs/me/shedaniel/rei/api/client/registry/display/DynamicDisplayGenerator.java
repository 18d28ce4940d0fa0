// Stand-in for REI's DynamicDisplayGenerator: makes displays at lookup time instead of registering them.
package me.shedaniel.rei.api.client.registry.display;

import java.util.List;
import java.util.Optional;

import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryStack;

public interface DynamicDisplayGenerator<T extends Display> {
    Optional<List<T>> getRecipeFor(EntryStack<?> entry);

    Optional<List<T>> getUsageFor(EntryStack<?> entry);

    Optional<List<T>> generate(ViewSearchBuilder builder);
}
