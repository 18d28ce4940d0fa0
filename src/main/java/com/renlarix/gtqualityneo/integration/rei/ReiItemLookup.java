/*
 * Decides how item entries are matched in REI lookups so that GregTech items keep their exact
 * subtype instead of collapsing into a wildcard. `wildcard` widens the stacks that
 * ReiMachineLookup queries with, and `filterDisplay` vetoes displays that a GregTech search
 * reached only through the wildcard. Both rely on `isGtItem`, which checks the item's registry
 * namespace against GregTech's namespaces. The private helpers compare query stacks with display
 * ingredients using REI's fuzzy comparison.
 */
package com.renlarix.gtqualityneo.integration.rei;

import dev.architectury.event.EventResult;

import gregapi.data.CS;

import java.util.Collection;
import java.util.List;

import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.client.view.Views;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;
import me.shedaniel.rei.api.common.util.EntryIngredients;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Browsing of REI items.
 */
final class ReiItemLookup {
    private ReiItemLookup() {}
    
    /// Use the wildcard form of non-GregTech items for recipe lookup; GregTech items
    /// keep their exact subtype.
    static EntryStack<?> wildcard(EntryStack<?> entry) {
        // A GregTech stack comes back unchanged, so a lookup made with it is still exact. Any
        // other stack, including non-item entries, is widened to REI's wildcard form.
        return isGtItem(entry) ? entry : entry.wildcard();
    }
    
    /// Hide displays that only match a searched GregTech item through its wildcard
    /// and not through its exact subtype.
    static EventResult filterDisplay(DisplayCategory<?> category, Display display) {
        ViewSearchBuilder query = Views.getInstance().getContext();
        // A missing search context passes. So does a display in a category that was itself
        // searched for, since browsing a category should list all of its displays.
        if (query == null || query.getCategories().contains(category.getCategoryIdentifier())) {
            return EventResult.pass();
        }
        
        List<EntryStack<?>> recipes = query.getRecipesFor();
        List<EntryStack<?>> usages = query.getUsagesFor();
        // Searches that hold no GregTech item cannot hit the subtype problem, so they pass before
        // any ingredients are scanned.
        if (recipes.stream().noneMatch(ReiItemLookup::isGtItem)
                && usages.stream().noneMatch(ReiItemLookup::isGtItem)) {
            return EventResult.pass();
        }
        
        List<EntryIngredient> outputs = display.getOutputEntries();
        List<EntryIngredient> inputs = display.getInputEntries();
        // Workstations only matter for usage searches, so the registry lookup is skipped when
        // there are no usage entries.
        List<EntryIngredient> workstations = usages.isEmpty() ? List.of() :
                CategoryRegistry.getInstance().get(category.getCategoryIdentifier()).getWorkstations();
        
        boolean wrongSubtype = matchesFallback(recipes, outputs) ||
                matchesFallback(usages, inputs) ||
                matchesFallback(usages, workstations);
        boolean exactItem = matches(recipes, outputs) ||
                matches(usages, inputs) ||
                matches(usages, workstations);
        // A display is hidden only when it holds the wildcard of a searched GregTech item and
        // matches no searched stack exactly. In every other case `pass` leaves the decision to
        // other filters.
        return wrongSubtype && !exactItem ? EventResult.interruptFalse() : EventResult.pass();
    }
    
    private static boolean matchesFallback(List<EntryStack<?>> query, Collection<EntryIngredient> ingredients) {
        for (EntryStack<?> entry : query) {
            if (!isGtItem(entry)) continue;
            EntryStack<?> wildcard = entry.wildcard();
            // The check is skipped when the wildcard is fuzzy-equal to the entry, because then a
            // wildcard hit would also be an exact hit.
            if (!EntryStacks.equalsFuzzy(entry, wildcard) && contains(ingredients, wildcard)) return true;
        }
        return false;
    }
    
    private static boolean matches(List<EntryStack<?>> query, Collection<EntryIngredient> ingredients) {
        for (EntryStack<?> entry : query) {
            // Non-GregTech entries also count through their wildcard, so a display found for such
            // an entry always counts as an exact match and stays visible.
            if (contains(ingredients, entry) || (!isGtItem(entry) && contains(ingredients, entry.wildcard()))) return true;
        }
        return false;
    }
    
    private static boolean contains(Collection<EntryIngredient> ingredients, EntryStack<?> entry) {
        return ingredients.stream().anyMatch(ingredient -> EntryIngredients.testFuzzy(ingredient, entry));
    }
    
    private static boolean isGtItem(EntryStack<?> entry) {
        // Only item entries can be GregTech items; fluids and other entry types return false.
        if (entry.getType() != VanillaEntryTypes.ITEM) return false;
        ItemStack stack = entry.castValue();
        return CS.ModIDs.isGregNamespace(BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace());
    }
}
