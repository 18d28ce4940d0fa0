/*
 * Turns a GregTech Recipe into REI input and output ingredient lists, and keeps the recipe and
 * category id for drawing. The input list holds `mInputItemsCount` item ingredients, then
 * `mInputFluidCount` fluid ingredients, then one special-item ingredient. The output list holds
 * item ingredients, then fluid ingredients. Empty ingredients keep every position in place, which
 * ReiMachineCategory relies on when it reads entries by index and ReiMachineLookup when it indexes
 * every stack. Fluid ingredients also carry display-item icons, and each fluid entry is drawn
 * through its icon.
 */
package com.renlarix.gtqualityneo.integration.rei;

import com.renlarix.gtqualityneo.integration.jei.machine.RecipeVariants;

import gregapi.data.FL;
import gregapi.data.LH;
import gregapi.recipes.Recipe;
import gregapi.util.ST;
import gregapi.util.UT;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.entry.renderer.EntryRenderer;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.TooltipContext;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.DisplaySerializer;
import me.shedaniel.rei.api.common.display.basic.BasicDisplay;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

final class ReiMachineDisplay extends BasicDisplay {
    final CategoryIdentifier<ReiMachineDisplay> category;
    /**
     * Kept so that the category can draw the map's visuals and info lines for this exact recipe.
     */
    final Recipe recipe;
    
    ReiMachineDisplay(CategoryIdentifier<ReiMachineDisplay> category,
                      Recipe.RecipeMap map,
                      Recipe recipe) {
        super(inputs(map, recipe), outputs(map, recipe));
        this.category = category;
        this.recipe = recipe;
    }

    @Override
    public CategoryIdentifier<ReiMachineDisplay> getCategoryIdentifier() {
        return category;
    }

    @Override
    public DisplaySerializer<ReiMachineDisplay> getSerializer() {
        return null;
    }
    
    private static List<EntryIngredient> inputs(Recipe.RecipeMap map, Recipe recipe) {
        List<EntryIngredient> entries = new ArrayList<>();
        for (int slot = 0; slot < map.mInputItemsCount; slot++) {
            // Every alternative stack that RecipeVariants offers for the slot goes into the same
            // ingredient.
            List<ItemStack> options = RecipeVariants.itemOptions(recipe, slot);
            entries.add(EntryIngredient.of(options.stream().map(stack -> {
                // Zero-size stacks mark items that are not consumed; they are shown with amount 1
                // and a note tooltip. Other stacks are copied, so the entry does not share the
                // recipe's stack.
                if (!ST.zerosize(stack)) return EntryStacks.of(stack.copy());
                return EntryStacks.of(ST.amount(1, stack))
                        .tooltip(Component.literal(LH.tt("Does not get consumed in the process")));
            }).filter(stack -> !stack.isEmpty()).toList()));
        }
        for (int slot = 0; slot < map.mInputFluidCount; slot++) {
            entries.add(fluids(RecipeVariants.inputOptions(recipe, slot), map.mUseBucketSizeIn));
        }
        // Exactly one special entry is always appended, empty unless `mSpecialItems` is a valid
        // ItemStack, so `getLast` in the category always finds it.
        entries.add(recipe.mSpecialItems instanceof ItemStack stack && ST.valid(stack) ?
                EntryIngredient.of(EntryStacks.of(stack.copy())) : EntryIngredient.empty());
        return List.copyOf(entries);
    }
    
    private static List<EntryIngredient> outputs(Recipe.RecipeMap map, Recipe recipe) {
        List<EntryIngredient> entries = new ArrayList<>();
        for (int slot = 0; slot < map.mOutputItemsCount; slot++) {
            ItemStack stack = recipe.getOutput(slot);
            if (stack == null || stack.isEmpty()) {
                // An empty placeholder keeps later outputs aligned with their slot indexes.
                entries.add(EntryIngredient.empty());
                continue;
            }
            EntryStack<ItemStack> entry = EntryStacks.of(stack);
            int chance = recipe.getOutputChance(slot), maximum = recipe.getMaxChance(slot);
            // Only chanced outputs get a tooltip: a chance of 0 or less, or one equal to the
            // maximum, adds nothing.
            if (chance > 0 && chance != maximum) {
                // The format reads `percent` as hundredths of a percent; for example, 1234 is
                // shown as "12.34%". A separate key is used for stacks of more than one item.
                long percent = UT.Code.units(chance, maximum, 10_000, false);
                entry.tooltip(Component.translatable(stack.getCount() > 1 ?
                        "gtqualityneo.jei.machine.chance_each" : "gtqualityneo.jei.machine.chance",
                        "%d.%02d%%".formatted(percent / 100, percent % 100)));
            }
            entries.add(EntryIngredient.of(entry));
        }
        for (int slot = 0; slot < map.mOutputFluidCount; slot++) {
            // Fluid slots past the end of the recipe's array, or holding null, become empty
            // placeholders.
            entries.add(slot < recipe.mFluidOutputs.length && recipe.mFluidOutputs[slot] != null ?
                    fluids(List.of(recipe.mFluidOutputs[slot]), map.mUseBucketSizeOut) :
                    EntryIngredient.empty());
        }
        return List.copyOf(entries);
    }
    
    private static EntryIngredient fluids(List<FluidStack> fluids, boolean bucketScale) {
        EntryIngredient.Builder entries = EntryIngredient.builder();
        for (FluidStack fluid : fluids) {
            if (fluid.isEmpty()) continue;
            // The NeoForge stack is rebuilt as the Architectury FluidStack that REI fluid entries
            // use, keeping the fluid, amount and component patch.
            dev.architectury.fluid.FluidStack nativeStack =
                    dev.architectury.fluid.FluidStack.create(fluid.getFluid(), fluid.getAmount(), fluid.getComponentsPatch());
            EntryStack<dev.architectury.fluid.FluidStack> entry = EntryStacks.of(nativeStack);
            entries.add(entry);
            ItemStack icon = FL.display(fluid, true, false, bucketScale);
            if (icon == null || icon.isEmpty()) continue;
            EntryStack<ItemStack> iconEntry = EntryStacks.of(icon);
            // The fluid entry draws and tooltips as its icon, and both stacks join the ingredient:
            // lookups index either one, while the category's slots filter the icon out.
            entry.withRenderer(new FluidIconRenderer(iconEntry));
            entries.add(iconEntry);
        }
        return entries.build();
    }

    /**
     * Delegates both rendering and tooltip of a fluid entry to the item icon entry it holds.
     */
    private record FluidIconRenderer(EntryStack<ItemStack> icon)
            implements EntryRenderer<dev.architectury.fluid.FluidStack> {
        @Override
        public void render(EntryStack<dev.architectury.fluid.FluidStack> entry,
                           GuiGraphics graphics,
                           Rectangle bounds,
                           int mouseX,
                           int mouseY,
                           float delta) {
            icon.render(graphics, bounds, mouseX, mouseY, delta);
        }
        
        @Override
        public Tooltip getTooltip(EntryStack<dev.architectury.fluid.FluidStack> entry, TooltipContext context) {
            return icon.getTooltip(context, false);
        }
    }
}
