/*
 * Plugs the mod's drag targets, transfer handlers, entry filtering and recipe categories into
 * REI's client registration. registerCategories builds one machine category for each recipe map
 * that allows display and stores them in the categories map. registerDisplays reads that map to
 * attach prepared recipe displays, so it relies on running after registerCategories. At the end of
 * display registration, a snapshot from display name to category is published in the static
 * activeCategories, which show uses to open a category view by name from elsewhere in the mod.
 */
package com.renlarix.gtqualityneo.integration.rei;

import com.mojang.logging.LogUtils;
import com.renlarix.gtqualityneo.GTQualityNeo;
import com.renlarix.gtqualityneo.integration.jei.machine.MachineRecipePreparation;
import com.renlarix.gtqualityneo.integration.jei.machine.RecipeVariants;
import com.renlarix.gtqualityneo.integration.multiblock.ReiMultiblockCategory;
import com.renlarix.gtqualityneo.integration.worldgen.ReiWorldgenCategory;
import com.renlarix.gtqualityneo.scanner.ScannerIntegration;

import dev.architectury.fluid.FluidStack;

import gregapi.GT_API;
import gregapi.block.prefixblock.PrefixBlockItem;
import gregapi.data.CS;
import gregapi.data.MD;
import gregapi.fluid.FluidGT;
import gregapi.recipes.Recipe;
import gregapi.util.ST;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;
import me.shedaniel.rei.api.common.util.EntryStacks;
import me.shedaniel.rei.forge.REIPluginClient;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

@REIPluginClient
public final class GTQualityReiPlugin implements REIClientPlugin {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Replaced whole and never mutated. It is emptied when categories are rebuilt and reassigned
     * an immutable copy at the end of registerDisplays, so show returns false for every name in
     * between. It is volatile so readers on other threads see the latest assignment.
     */
    private static volatile Map<String, CategoryIdentifier<ReiMachineDisplay>> activeCategories = Map.of();

    /**
     * Insertion order follows RECIPE_MAP_LIST, which decides which map keeps a shared display name
     * in registerDisplays.
     */
    private final Map<Recipe.RecipeMap, CategoryIdentifier<ReiMachineDisplay>> categories = new LinkedHashMap<>();

    /**
     * This field and worldgen are null when their option is off. Both are set anew on each
     * registerCategories call and checked again in registerDisplays.
     */
    private ReiMultiblockCategory multiblock;

    private ReiWorldgenCategory worldgen;

    @Override
    public void registerScreens(ScreenRegistry registry) {
        registry.registerDraggableStackVisitor(new ReiGhostTargets());
    }

    @Override
    public void registerTransferHandlers(TransferHandlerRegistry transfers) {
        transfers.register(new ReiTableTransfer());
        transfers.register(new ReiWorkbenchTransfer(transfers));
    }

    @Override
    public void registerEntries(EntryRegistry registry) {
        // Removes fluid entries whose fluid is a FluidGT.Source. It also removes items in a greg
        // namespace that ST.hidden flags, and prefix-block items lacking a SUBTYPE_TYPE component.
        // Every other entry is kept.
        registry.removeEntryIf(entry -> {
            if (entry.getType() == VanillaEntryTypes.FLUID) {
                return ((FluidStack) entry.castValue()).getFluid() instanceof FluidGT.Source;
            }
            if (entry.getType() != VanillaEntryTypes.ITEM) {
                return false;
            }

            ItemStack stack = (ItemStack) entry.castValue();

            if (!CS.ModIDs.isGregNamespace(BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace())) {
                return false;
            }
            // The && binds tighter than ||, so the component check applies only to PrefixBlockItem
            // stacks.
            return ST.hidden(stack)
                    || stack.getItem() instanceof PrefixBlockItem
                    && !stack.has(GT_API.SUBTYPE_TYPE);
        });
        ScannerIntegration.SCANNERS.forEach(scanner -> registry.addEntry(EntryStacks.of(scanner.get().fullyChargedStack())));
    }

    @Override
    public void registerCategories(CategoryRegistry registry) {
        // Clearing both first keeps a repeated registration from serving stale categories through
        // show or carrying old maps into registerDisplays.
        activeCategories = Map.of();
        categories.clear();

        multiblock = GTQualityNeo.JEI_MULTIBLOCKS.get() ? new ReiMultiblockCategory() : null;
        worldgen = GTQualityNeo.JEI_WORLDGEN.get() ? new ReiWorldgenCategory() : null;
        if (multiblock != null) {
            registry.add(multiblock);
        }
        if (worldgen != null) {
            registry.add(worldgen);
        }

        // Holds display names already taken. A name is added only after its category registers, so
        // a map that throws leaves the name free for the next map.
        HashSet<String> visibleNames = new HashSet<>();
        for (Recipe.RecipeMap recipeMap : Recipe.RecipeMap.RECIPE_MAP_LIST) {
            if (!recipeMap.mNEIAllowed) {
                continue;
            }
            try {
                // A second map sharing a display name falls back to its internal name.
                CategoryIdentifier<ReiMachineDisplay> category = CategoryIdentifier.of(MD.GT.mID,
                        visibleNames.contains(recipeMap.mNameNEI) ? recipeMap.mNameInternal : recipeMap.mNameNEI);
                // For example, if two maps share a display name, the first gets that name as its
                // category path under the MD.GT.mID namespace and the second gets its internal
                // name. A third map sharing the name would also fall back to its internal name.
                registry.add(new ReiMachineCategory(recipeMap, category));
                categories.put(recipeMap, category);
                visibleNames.add(recipeMap.mNameNEI);

                for (ItemStack machine : recipeMap.mRecipeMachineList) {
                    registry.addWorkstations(category, EntryStacks.of(machine));
                }
            } catch (RuntimeException ex) {
                // A failing map is logged and left out of categories, so registerDisplays never
                // sees it and it gets no displays.
                LOGGER.error("Could not register REI category for {}", recipeMap.mNameInternal, ex);
            }
        }
    }

    @Override
    public void registerDisplays(DisplayRegistry registry) {
        // REI checks every display against ReiItemLookup.filterDisplay before showing it.
        registry.registerVisibilityPredicate(ReiItemLookup::filterDisplay);

        RecipeVariants.Mode mode = new RecipeVariants.Mode(
                GTQualityNeo.JEI_FLUID_VARIANTS.get(),
                GTQualityNeo.JEI_OREDICT_VARIANTS.get());
        LinkedHashMap<String, CategoryIdentifier<ReiMachineDisplay>> activeNames = new LinkedHashMap<>();
        // Runs in registration order. putIfAbsent keeps the first category for each display name,
        // so show with a shared name opens the first map's category. A map whose recipes fail to
        // prepare never enters activeNames.
        categories.forEach((recipeMap, category) -> {
            try {
                List<ReiMachineDisplay> displays = MachineRecipePreparation.prepare(recipeMap, mode).stream()
                        .map(recipe -> new ReiMachineDisplay(category, recipeMap, recipe))
                        .toList();
                // Displays are built eagerly here and handed to a ReiMachineLookup generator for
                // the category.
                registry.registerDisplayGenerator(category, new ReiMachineLookup(category, displays));
                activeNames.putIfAbsent(recipeMap.mNameNEI, category);
            } catch (Exception ex) {
                LOGGER.error("Could not register REI recipes for {}", recipeMap.mNameInternal, ex);
            }
        });

        ReiCraftingRecipes.register(registry);
        ReiCookingRecipes.register(registry);

        if (multiblock != null) {
            multiblock.registerDisplays(registry);
        }
        if (worldgen != null) {
            worldgen.registerDisplays(registry);
        }

        // Published last, so show only reaches categories whose displays were registered.
        activeCategories = Map.copyOf(activeNames);
    }

    /**
     * Returns false for a null or unknown name, including a map whose recipes failed. Otherwise it
     * opens a REI view of that category and returns whether it opened.
     */
    public static boolean show(String name) {
        CategoryIdentifier<ReiMachineDisplay> category = name == null
                ? null
                : activeCategories.get(name);
        return category != null && ViewSearchBuilder.builder().addCategory(category).open();
    }
}
