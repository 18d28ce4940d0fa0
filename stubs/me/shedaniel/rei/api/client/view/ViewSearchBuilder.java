// Stand-in for REI's ViewSearchBuilder: a search for whole categories, recipes of stacks and usages of stacks.
package me.shedaniel.rei.api.client.view;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.impl.ReiStarter;

public final class ViewSearchBuilder {
    private final Set<CategoryIdentifier<?>> categories = new LinkedHashSet<>();
    private final List<EntryStack<?>> recipesFor = new ArrayList<>();
    private final List<EntryStack<?>> usagesFor = new ArrayList<>();

    public static ViewSearchBuilder builder() {
        return new ViewSearchBuilder();
    }

    public ViewSearchBuilder addCategory(CategoryIdentifier<?> category) {
        categories.add(category);
        return this;
    }

    public ViewSearchBuilder addRecipesFor(EntryStack<?> stack) {
        recipesFor.add(stack);
        return this;
    }

    public ViewSearchBuilder addUsagesFor(EntryStack<?> stack) {
        usagesFor.add(stack);
        return this;
    }

    public Set<CategoryIdentifier<?>> getCategories() {
        return categories;
    }

    public List<EntryStack<?>> getRecipesFor() {
        return recipesFor;
    }

    public List<EntryStack<?>> getUsagesFor() {
        return usagesFor;
    }

    /** The visible displays found, per category in registration order. */
    public Map<DisplayCategory<?>, List<Display>> buildMap() {
        return ReiStarter.search(this);
    }

    /** Opens the recipe view; false when nothing was found. */
    public boolean open() {
        return ReiStarter.open(this);
    }
}
