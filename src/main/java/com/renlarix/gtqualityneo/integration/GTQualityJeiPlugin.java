/*
 * Registers this mod's JEI features, each gated by config values. registerIngredients copies two
 * config flags into static fields, which the category, recipe, advanced and catalyst hooks then
 * consult. Machine, cooking and catalyst registration need query optimization, and merged crafting
 * needs both flags. The runtime is stored when JEI supplies it and passed on to machine recipes,
 * and to the multiblock and worldgen categories through suppliers. It is cleared, along with
 * cooking state, when JEI unloads.
 */
package com.renlarix.gtqualityneo.integration;

import com.renlarix.gtqualityneo.GTQualityNeo;
import com.renlarix.gtqualityneo.client.screen.CreativeTankScreen;
import com.renlarix.gtqualityneo.client.ui.FixedInventoryScreen;
import com.renlarix.gtqualityneo.integration.jei.crafting.CookingRecipes;
import com.renlarix.gtqualityneo.integration.jei.crafting.MergedCraftingRecipes;
import com.renlarix.gtqualityneo.integration.jei.machine.MachineRecipes;
import com.renlarix.gtqualityneo.integration.multiblock.MultiblockCategory;
import com.renlarix.gtqualityneo.integration.multiblock.MultiblockLookup;
import com.renlarix.gtqualityneo.integration.worldgen.WorldgenCategory;
import com.renlarix.gtqualityneo.integration.worldgen.WorldgenLookup;
import com.renlarix.gtqualityneo.scanner.ScannerIntegration;
import com.renlarix.gtqualityneo.scanner.ScannerItem;

import gregapi.data.TD;
import gregapi.gui.ContainerClient;
import gregapi.gui.ContainerCommon;
import gregapi.gui.Slot_Base;
import gregapi.tileentity.tools.MultiTileEntityAdvancedCraftingTable;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.transfer.IRecipeTransferInfo;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IAdvancedRegistration;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/** Optional JEI integration, loaded only when JEI itself is present. */
@JeiPlugin
public final class GTQualityJeiPlugin implements IModPlugin {
    /**
     * This one instance is shared by every registration hook and is also given the runtime.
     */
    private final MachineRecipes machines = new MachineRecipes();
    /**
     * Categories read this through suppliers at use time, so they see the current runtime, or null
     * between sessions.
     */
    private IJeiRuntime runtime;

    /**
     * These are static so other classes can query them through the accessors below. Optimization
     * counts as on, and crafting indexing as off, until registerIngredients reads the config.
     */
    private static boolean indexCrafting;
    private static boolean optimizeRecipeQueries = true;

    public static boolean indexCrafting() { return indexCrafting; }
    public static boolean optimizeRecipeQueries() { return optimizeRecipeQueries; }

    @Override public void registerItemSubtypes(final ISubtypeRegistration registration) {
        ScannerIntegration.SCANNERS.forEach(supplier -> { // fully charged scanners get their own subtype
            final ScannerItem scanner = supplier.get();
            // Gives a TRUE subtype only to a fully charged scanner in ingredient context, so it is
            // listed apart from uncharged ones; every other case gives null.
            registration.registerSubtypeInterpreter(scanner, (ingredient, context) ->
                        context == UidContext.Ingredient && scanner.getEnergyStored(TD.Energy.EU, ingredient) ==
                                scanner.getEnergyCapacity(TD.Energy.EU, ingredient) ? Boolean.TRUE : null);
        });
    }

    @Override public void registerExtraIngredients(final IExtraIngredientRegistration registration) {
        // Adds one fully charged stack per scanner so that subtype appears in the ingredient list.
        registration.addExtraItemStacks(ScannerIntegration.SCANNERS.stream().map(Supplier::get).map(ScannerItem::fullyChargedStack).toList());
    }

    @Override public void registerIngredients(final IModIngredientRegistration registration) {
        optimizeRecipeQueries = GTQualityNeo.JEI_RECIPE_QUERY_OPTIMIZATION.getAsBoolean();
        // Merged crafting is indexed only when recipe query optimization is also enabled.
        indexCrafting = optimizeRecipeQueries && GTQualityNeo.JEI_MERGE_CRAFTING.getAsBoolean();
    }

    @Override public void onRuntimeAvailable(final IJeiRuntime runtime) {
        this.runtime = runtime;
        this.machines.runtime(runtime);

    }

    @Override public void onRuntimeUnavailable() {
        this.runtime = null;
        this.machines.runtime(null);
        // Cooking state is reset here on unload and again before categories are registered.
        CookingRecipes.reset();
    }

    @Override public void registerCategories(final IRecipeCategoryRegistration registration) {
        CookingRecipes.reset();
        if (optimizeRecipeQueries) machines.registerCategories(registration);
        // The lambda reads this.runtime each time it is called, not once at registration.
        if (GTQualityNeo.JEI_MULTIBLOCKS.getAsBoolean()) registration.addRecipeCategories(new MultiblockCategory(registration.getJeiHelpers(), () -> this.runtime));
        if (GTQualityNeo.JEI_WORLDGEN.getAsBoolean()) registration.addRecipeCategories(new WorldgenCategory(registration.getJeiHelpers().getGuiHelper(), () -> this.runtime));
    }

    @Override public void registerRecipes(final IRecipeRegistration registration) {
        if (optimizeRecipeQueries) {
            CookingRecipes.register(registration);
            machines.registerRecipes(registration);
        }
        if (indexCrafting) MergedCraftingRecipes.register(registration);
    }

    @Override public void registerAdvanced(final IAdvancedRegistration registration) {
        if (optimizeRecipeQueries) machines.registerAdvanced(registration);
        if (GTQualityNeo.JEI_MULTIBLOCKS.getAsBoolean()) registration.addSimpleRecipeManagerPlugin(MultiblockCategory.TYPE, new MultiblockLookup());
        if (GTQualityNeo.JEI_WORLDGEN.getAsBoolean()) registration.addSimpleRecipeManagerPlugin(WorldgenCategory.TYPE, new WorldgenLookup());
    }

    @Override public Identifier getPluginUid() { return Identifier.fromNamespaceAndPath("gtqualityneo", "qol"); }

    @Override public void registerRecipeCatalysts(final IRecipeCatalystRegistration registration) {
        if (optimizeRecipeQueries) machines.registerCatalysts(registration);
    }

    @Override public void registerRecipeTransferHandlers(final IRecipeTransferRegistration registration) {
        // The crafting transfer handler is registered whatever the config says.
        registration.addRecipeTransferHandler(new TableTransfer<>(RecipeTypes.CRAFTING));
    }

    @Override public void registerGuiHandlers(final IGuiHandlerRegistration registration) {
        if (GTQualityNeo.CREATIVE_TANK.getAsBoolean()) registration.addGhostIngredientHandler(CreativeTankScreen.class, new TankGhost());
        if (GTQualityNeo.FILTER_GHOST.getAsBoolean()) { // drop onto GT2 slots to configure filters
            // Registered for both screen classes, because StorageUiIntegration can replace a
            // ContainerClient screen with a FixedInventoryScreen.
            registration.addGhostIngredientHandler(ContainerClient.class, new FilterGhostHandler<>());
            registration.addGhostIngredientHandler(FixedInventoryScreen.class, new FilterGhostHandler<>());
        }
    }

    /** GT2's advanced crafting table takes recipes in slots 21-29 and draws from its slots up to 20 and the player inventory. */
    record TableTransfer<R>(IRecipeType<R> type) implements IRecipeTransferInfo<ContainerCommon, R> {
        @Override public Class<? extends ContainerCommon> getContainerClass() { return MultiTileEntityAdvancedCraftingTable.MultiTileEntityGUICommonAdvancedCraftingTable.class; }
        /**
         * The menu type is the shared ContainerCommon type, so canHandle narrows again to the
         * crafting table container.
         */
        @Override public Optional<MenuType<ContainerCommon>> getMenuType() { return Optional.of(ContainerCommon.MENU_TYPE.get()); }
        @Override public IRecipeType<R> getRecipeType() { return type; }

        @Override public boolean canHandle(final ContainerCommon container, final R recipe) {
            return container instanceof MultiTileEntityAdvancedCraftingTable.MultiTileEntityGUICommonAdvancedCraftingTable;
        }

        @Override public List<Slot> getRecipeSlots(final ContainerCommon container, final R recipe) {
            // Recipe slots are the table's own Slot_Base slots numbered 21 to 29, sorted by index
            // so their order follows slot numbering.
            return container.slots.stream().filter(s -> s instanceof final Slot_Base gt && gt.mInventory == container.mTileEntity &&
                    s.getSlotIndex() >= 21 && s.getSlotIndex() <= 29).sorted(Comparator.comparingInt(Slot::getSlotIndex)).toList();
        }

        @Override public List<Slot> getInventorySlots(final ContainerCommon container, final R recipe) {
            // Ingredients are drawn from any player inventory slot and from the table's own slots
            // numbered up to 20.
            return container.slots.stream().filter(s -> s.container == container.mInventoryPlayer ||
                    s instanceof final Slot_Base gt && gt.mInventory == container.mTileEntity && s.getSlotIndex() <= 20).toList();
        }
    }

    private static final class TankGhost implements IGhostIngredientHandler<CreativeTankScreen> {
        @Override
        public <I> List<Target<I>> getTargetsTyped(final CreativeTankScreen screen, final ITypedIngredient<I> ingredient, final boolean doStart) {
            final Object value = ingredient.getIngredient();
            if (!(value instanceof FluidStack) && !(value instanceof ItemStack)) return List.of();
            return List.of(new Target<I>() {
                // A single fixed 18x18 target at offset (7, 19) from the screen origin.
                @Override public Rect2i getArea() { return new Rect2i(screen.getLeftPos() + 7, screen.getTopPos() + 19, 18, 18); }

                @Override public void accept(final I selected) {
                    // Fluids and items go to separate selection methods on the screen; any other
                    // value is ignored.
                    if (selected instanceof final FluidStack fluid) screen.selectFluid(fluid);
                    else if (selected instanceof final ItemStack stack) screen.select(stack);
                }
            });
        }

        @Override public void onComplete() { }
    }
}
