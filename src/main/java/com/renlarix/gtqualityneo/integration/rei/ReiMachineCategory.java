/*
 * Defines the REI category for one GregTech recipe map and builds each recipe's screen from a
 * RecipeLayout computed once for that map. `setupDisplay` draws the recipe base and the map's
 * shared visuals, shifted to the display bounds. It then places slot widgets at layout positions,
 * filled from ReiMachineDisplay's entry lists, and finishes with info lines. It depends on the
 * entry order ReiMachineDisplay produces: item ingredients, then fluid ingredients, with one
 * special-item ingredient last among the inputs.
 */
package com.renlarix.gtqualityneo.integration.rei;

import com.renlarix.gtqualityneo.integration.jei.machine.MachineRecipeVisuals;
import com.renlarix.gtqualityneo.integration.jei.machine.RecipeLayout;

import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.widgets.Slot;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

record ReiMachineCategory(Recipe.RecipeMap map,
                          CategoryIdentifier<ReiMachineDisplay> id,
                          RecipeLayout layout) implements DisplayCategory<ReiMachineDisplay> {
    ReiMachineCategory(Recipe.RecipeMap map, CategoryIdentifier<ReiMachineDisplay> id) {
        // The layout is derived once from the map and stored in the record, so every display of
        // this category shares it.
        this(map, id, MachineRecipeVisuals.layout(map));
    }
    
    @Override
    public CategoryIdentifier<ReiMachineDisplay> getCategoryIdentifier() {
        return id;
    }
    
    @Override
    public Component getTitle() {
        return Component.translatableWithFallback(map.mNameInternal, map.mNameLocal);
    }
    
    @Override
    public Renderer getIcon() {
        // The map's first machine serves as the icon; an empty stack is used when the map lists no
        // machines.
        return EntryStacks.of(map.mRecipeMachineList.isEmpty() ? ItemStack.EMPTY : map.mRecipeMachineList.getFirst());
    }
    
    @Override
    public int getDisplayWidth(ReiMachineDisplay display) {
        // The width is the same for every map; only the height varies with the layout.
        return RecipeLayout.WIDTH;
    }
    
    @Override
    public int getDisplayHeight() {
        return layout.height();
    }
    
    @Override
    public List<Widget> setupDisplay(ReiMachineDisplay display, Rectangle bounds) {
        List<Widget> widgets = new ArrayList<>();
        widgets.add(Widgets.createRecipeBase(bounds));
        widgets.add(Widgets.createDrawableWidget((graphics, mouseX, mouseY, delta) -> {
            // The push and pop keep the translation from leaking into later widgets; the `finally`
            // block pops even when drawing throws.
            graphics.pose().pushMatrix();
            graphics.pose().translate(bounds.x, bounds.y);
            try {
                MachineRecipeVisuals.draw(map, display.recipe, graphics);
            } finally {
                graphics.pose().popMatrix();
            }
        }));
        
        // `addSlots` reads entries by position, so each list must start with `items` item
        // ingredients followed by `fluids` fluid ingredients.
        addSlots(widgets, bounds, display.getInputEntries(), false,
                layout.inputItems(), layout.inputFluids());
        addSlots(widgets, bounds, display.getOutputEntries(), true,
                layout.outputItems(), layout.outputFluids());
        
        // The special item is the last input entry, after all item and fluid slots. An empty
        // ingredient means the recipe has none, and no slot is added.
        EntryIngredient special = display.getInputEntries().getLast();
        if (!special.isEmpty()) {
            addSlot(widgets, bounds, layout.special(), special, false);
        }
        
        // Info lines start at the layout's `infoY`, 5 px from the left edge and 10 px apart; for
        // example, the third line sits at `bounds.y + infoY + 20`.
        int y = bounds.y + layout.infoY();
        for (Component line : MachineRecipeVisuals.info(map, display.recipe)) {
            widgets.add(Widgets.createLabel(new Point(bounds.x + 5, y), line).leftAligned());
            y += 10;
        }
        return widgets;
    }
    
    private void addSlots(List<Widget> widgets,
                          Rectangle bounds,
                          List<EntryIngredient> entries,
                          boolean output,
                          int items,
                          int fluids) {
        for (int i = 0; i < items; i++) {
            addSlot(widgets, bounds, layout.slot(output, false, i), entries.get(i), output);
        }
        for (int i = 0; i < fluids; i++) {
            // Fluid ingredients also carry item icons, so the filter keeps only the fluid stacks
            // in the slot. With 3 item slots, the second fluid is read from index 3 + 1 = 4.
            EntryIngredient fluidsOnly = entries.get(items + i)
                    .filter(stack -> stack.getType() == VanillaEntryTypes.FLUID);
            addSlot(widgets, bounds, layout.slot(output, true, i), fluidsOnly, output);
        }
    }
    
    private static void addSlot(List<Widget> widgets,
                                Rectangle bounds,
                                RecipeLayout.Position position,
                                EntryIngredient entries,
                                boolean output) {
        // Empty ingredients get no widget, so unused layout positions stay blank.
        if (entries.isEmpty()) return;
        // Layout positions are relative to the display, so the bounds origin is added, plus one
        // pixel on each axis.
        Slot widget = Widgets.createSlot(new Point(bounds.x + position.x() + 1, bounds.y + position.y() + 1))
                .disableBackground()
                .entries(entries);
        widgets.add(output ? widget.markOutput() : widget.markInput());
    }
}
