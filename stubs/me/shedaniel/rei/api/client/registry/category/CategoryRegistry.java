// Stand-in for REI's CategoryRegistry: the registered categories, in order, each with its workstations.
package me.shedaniel.rei.api.client.registry.category;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;

public final class CategoryRegistry implements Iterable<CategoryRegistry.CategoryConfiguration<?>> {
    private static final CategoryRegistry INSTANCE = new CategoryRegistry();
    private final Map<CategoryIdentifier<?>, CategoryConfiguration<?>> categories = new LinkedHashMap<>();

    public static CategoryRegistry getInstance() {
        return INSTANCE;
    }

    public <T extends Display> void add(DisplayCategory<T> category) {
        categories.put(category.getCategoryIdentifier(), new CategoryConfiguration<>(category));
    }

    public void addWorkstations(CategoryIdentifier<?> category, EntryStack<?>... stations) {
        for (EntryStack<?> station : stations) categories.get(category).workstations.add(EntryIngredient.of(station));
    }

    @SuppressWarnings("unchecked")
    public <T extends Display> CategoryConfiguration<T> get(CategoryIdentifier<T> category) {
        return (CategoryConfiguration<T>) categories.get(category);
    }

    @Override
    public Iterator<CategoryConfiguration<?>> iterator() {
        return categories.values().iterator();
    }

    public static final class CategoryConfiguration<T extends Display> {
        private final DisplayCategory<T> category;
        private final List<EntryIngredient> workstations = new ArrayList<>();

        private CategoryConfiguration(DisplayCategory<T> category) {
            this.category = category;
        }

        public DisplayCategory<T> getCategory() {
            return category;
        }

        public List<EntryIngredient> getWorkstations() {
            return workstations;
        }
    }
}
