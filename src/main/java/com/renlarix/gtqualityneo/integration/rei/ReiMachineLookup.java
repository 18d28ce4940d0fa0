/*
 * Answers REI recipe and usage queries for one category from indexes built up front, so it does
 * not scan every display. The constructor maps each non-empty stack in every display's outputs and
 * inputs to the displays that contain it. Keys are compared fuzzily, so stacks that REI's fuzzy
 * comparison treats as equal share one list. Queries try the exact stack first and then
 * ReiItemLookup's wildcard form, which stays exact for GregTech items. A usage query on one of the
 * category's workstations returns every display.
 */
package com.renlarix.gtqualityneo.integration.rei;

import it.unimi.dsi.fastutil.Hash;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenCustomHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DynamicDisplayGenerator;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.util.EntryIngredients;
import me.shedaniel.rei.api.common.util.EntryStacks;

final class ReiMachineLookup implements DynamicDisplayGenerator<ReiMachineDisplay> {
    /**
     * Uses REI's fuzzy hash together with its fuzzy equality, which keeps the hash and equality
     * consistent; null keys hash to 0 and equal only null.
     */
    private static final Hash.Strategy<EntryStack<?>> FUZZY = new Hash.Strategy<>() {
        @Override
        public int hashCode(EntryStack<?> stack) {
            return stack == null ? 0 : Long.hashCode(EntryStacks.hashFuzzy(stack));
        }
        
        @Override
        public boolean equals(EntryStack<?> left, EntryStack<?> right) {
            return left == right || (left != null && right != null && EntryStacks.equalsFuzzy(left, right));
        }
    };
    
    private final CategoryIdentifier<ReiMachineDisplay> category;
    /**
     * The full list is returned as is for workstation and category queries.
     */
    private final List<ReiMachineDisplay> displays;
    private final Map<EntryStack<?>, List<ReiMachineDisplay>> inputs = new Object2ObjectOpenCustomHashMap<>(FUZZY);
    private final Map<EntryStack<?>, List<ReiMachineDisplay>> outputs = new Object2ObjectOpenCustomHashMap<>(FUZZY);
    
    ReiMachineLookup(CategoryIdentifier<ReiMachineDisplay> category, List<ReiMachineDisplay> displays) {
        this.category = category;
        this.displays = displays;
        for (ReiMachineDisplay display : displays) {
            index(inputs, display.getInputEntries(), display);
            index(outputs, display.getOutputEntries(), display);
        }
    }
    
    private static void index(Map<EntryStack<?>, List<ReiMachineDisplay>> index,
                              List<EntryIngredient> ingredients,
                              ReiMachineDisplay display) {
        for (EntryIngredient ingredient : ingredients) {
            for (EntryStack<?> stack : ingredient) {
                if (stack.isEmpty()) continue;
                List<ReiMachineDisplay> matches = index.computeIfAbsent(stack, key -> new ArrayList<>());
                // Each display appears at most once per key, even when several of its ingredients
                // hold the same stack. Displays are indexed one after another, so checking only
                // the last element is enough; for example, a recipe with water in two fluid slots
                // adds itself once.
                if (matches.isEmpty() || matches.getLast() != display) matches.add(display);
            }
        }
    }
    
    @Override
    public Optional<List<ReiMachineDisplay>> getRecipeFor(EntryStack<?> entry) {
        return find(outputs, entry);
    }
    
    @Override
    public Optional<List<ReiMachineDisplay>> getUsageFor(EntryStack<?> entry) {
        // Workstations are checked before the input index, both as given and in wildcard form, so
        // any stack of a workstation lists the whole category.
        List<EntryIngredient> workstations = CategoryRegistry.getInstance().get(category).getWorkstations();
        EntryStack<?> wildcard = ReiItemLookup.wildcard(entry);
        for (EntryIngredient workstation : workstations) {
            if (EntryIngredients.testFuzzy(workstation, entry) ||
                    EntryIngredients.testFuzzy(workstation, wildcard)) return Optional.of(displays);
        }
        return find(inputs, entry);
    }
    
    @Override
    public Optional<List<ReiMachineDisplay>> generate(ViewSearchBuilder builder) {
        // Only a search that names this category gets displays from here.
        return builder.getCategories().contains(category) ? Optional.of(displays) : Optional.empty();
    }
    
    private static Optional<List<ReiMachineDisplay>> find(Map<EntryStack<?>, List<ReiMachineDisplay>> index,
                                                          EntryStack<?> entry) {
        List<ReiMachineDisplay> matches = index.get(entry);
        // The wildcard index is tried only when the exact key is missing; for a GregTech item it
        // repeats the same key. The result is empty when neither key is indexed.
        return Optional.ofNullable(matches != null ? matches : index.get(ReiItemLookup.wildcard(entry)));
    }
}
