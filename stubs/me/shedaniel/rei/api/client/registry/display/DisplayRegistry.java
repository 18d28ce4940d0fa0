// Stand-in for REI's DisplayRegistry: the displays per category, the dynamic generators and the visibility predicates.
package me.shedaniel.rei.api.client.registry.display;

import dev.architectury.event.EventResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.visibility.DisplayVisibilityPredicate;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.impl.ReiStarter;

public final class DisplayRegistry {
    private static final DisplayRegistry INSTANCE = new DisplayRegistry();
    private final Map<CategoryIdentifier<?>, List<Display>> displays = new LinkedHashMap<>();
    private final Map<CategoryIdentifier<?>, List<DynamicDisplayGenerator<?>>> generators = new LinkedHashMap<>();
    private final List<DisplayVisibilityPredicate> visibilityPredicates = new ArrayList<>();

    public static DisplayRegistry getInstance() {
        return INSTANCE;
    }

    public void add(Display display) {
        displays.computeIfAbsent(display.getCategoryIdentifier(), id -> new ArrayList<>()).add(display);
    }

    public <D extends Display> void registerDisplayGenerator(CategoryIdentifier<D> category, DynamicDisplayGenerator<D> generator) {
        generators.computeIfAbsent(category, id -> new ArrayList<>()).add(generator);
    }

    public void registerVisibilityPredicate(DisplayVisibilityPredicate predicate) {
        visibilityPredicates.add(predicate);
    }

    /** Turns a vanilla recipe display into REI displays, as REI's vanilla plugin does. */
    public Collection<Display> tryFillDisplay(Object value) {
        return ReiStarter.fill(value);
    }

    public Map<CategoryIdentifier<?>, List<Display>> getAll() {
        return displays;
    }

    public Map<CategoryIdentifier<?>, List<DynamicDisplayGenerator<?>>> getCategoryDisplayGenerators() {
        return generators;
    }

    /** The first predicate that interrupts decides; otherwise the display is visible. */
    public boolean isDisplayVisible(Display display) {
        DisplayCategory<?> category = CategoryRegistry.getInstance().get(display.getCategoryIdentifier()).getCategory();
        // Predicates are asked in registration order here, while REI sorts them by priority first.
        for (DisplayVisibilityPredicate predicate : visibilityPredicates) {
            EventResult result = predicate.handleDisplay(category, display);
            if (result.interruptsFurtherEvaluation()) return result.value() != Boolean.FALSE;
        }
        return true;
    }
}
