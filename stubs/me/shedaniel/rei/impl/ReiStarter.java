// Stand-in for REI itself: runs the plugins' registrations in REI's order and answers searches from the registries.
package me.shedaniel.rei.impl;

import dev.architectury.fluid.FluidStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.widgets.Slot;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.display.DynamicDisplayGenerator;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.display.DisplaySerializer;
import me.shedaniel.rei.api.common.display.SimpleGridMenuDisplay;
import me.shedaniel.rei.api.common.display.basic.BasicDisplay;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.entry.InputIngredient;
import me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry;
import me.shedaniel.rei.api.common.plugins.REIPlugin;
import me.shedaniel.rei.api.common.util.EntryIngredients;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class ReiStarter {
    /** REI's vanilla categories; a furnace display goes to the one whose workstation is its station. */
    private static final List<VanillaCategory> VANILLA = List.of(
            new VanillaCategory(CategoryIdentifier.of("minecraft", "plugins/crafting"), "Crafting", Items.CRAFTING_TABLE),
            new VanillaCategory(CategoryIdentifier.of("minecraft", "plugins/smoking"), "Smoking", Items.SMOKER),
            new VanillaCategory(CategoryIdentifier.of("minecraft", "plugins/blasting"), "Blasting", Items.BLAST_FURNACE));
    /** Tooltips queued by widgets, in order. */
    public static final List<Tooltip> TOOLTIPS = new ArrayList<>();
    /** The search being answered, for Views.getContext(). */
    public static ViewSearchBuilder context;
    /** What the last opened view showed. */
    public static Map<DisplayCategory<?>, List<Display>> openView;
    /** The plugins REI ran, in order. */
    public static List<? extends REIPlugin> plugins = List.of();

    private ReiStarter() {
    }

    public static void run(List<? extends REIPlugin> plugins) {
        ReiStarter.plugins = plugins;
        plugins.forEach(plugin -> plugin.registerItemComparators(ItemComparatorRegistry.getInstance()));
        List<REIClientPlugin> client = plugins.stream()
                .filter(REIClientPlugin.class::isInstance).map(REIClientPlugin.class::cast).toList();
        EntryRegistry entries = EntryRegistry.getInstance();
        // Only each item's default stack is listed, so variants such as the separate potions REI
        // lists are absent.
        for (Item item : BuiltInRegistries.ITEM) {
            ItemStack stack = new ItemStack(item);
            if (!stack.isEmpty()) entries.addEntry(EntryStacks.of(stack));
        }
        for (Fluid fluid : BuiltInRegistries.FLUID) {
            if (fluid != Fluids.EMPTY) entries.addEntry(EntryStacks.of(FluidStack.create(fluid, 1000, DataComponentPatch.EMPTY)));
        }
        client.forEach(plugin -> plugin.registerEntries(entries));
        CategoryRegistry categories = CategoryRegistry.getInstance();
        // Only three of REI's vanilla categories exist here; smelting, campfire, stonecutting and
        // the rest are not registered.
        for (VanillaCategory category : VANILLA) {
            categories.add(category);
            categories.addWorkstations(category.id(), EntryStacks.of(new ItemStack(category.station())));
        }
        client.forEach(plugin -> plugin.registerCategories(categories));
        client.forEach(plugin -> plugin.registerDisplays(DisplayRegistry.getInstance()));
        client.forEach(plugin -> plugin.registerScreens(ScreenRegistry.getInstance()));
        client.forEach(plugin -> plugin.registerTransferHandlers(TransferHandlerRegistry.getInstance()));
    }

    /**
     * Per category: all its displays if the category is asked for, the displays that output a searched
     * recipe stack or take a searched usage stack (or all of them if that stack is a workstation), and
     * what its generators give; then the visibility predicates filter them.
     */
    public static Map<DisplayCategory<?>, List<Display>> search(ViewSearchBuilder builder) {
        DisplayRegistry displays = DisplayRegistry.getInstance();
        Map<DisplayCategory<?>, List<Display>> view = new LinkedHashMap<>();
        context = builder;
        try {
            for (CategoryRegistry.CategoryConfiguration<?> config : CategoryRegistry.getInstance()) {
                CategoryIdentifier<?> id = config.getCategory().getCategoryIdentifier();
                Set<Display> found = new LinkedHashSet<>();
                for (Display display : displays.getAll().getOrDefault(id, List.of())) {
                    if (builder.getCategories().contains(id)
                            || matches(builder.getRecipesFor(), display.getOutputEntries())
                            || matches(builder.getUsagesFor(), display.getInputEntries())
                            || matches(builder.getUsagesFor(), config.getWorkstations())) found.add(display);
                }
                for (DynamicDisplayGenerator<?> generator : displays.getCategoryDisplayGenerators().getOrDefault(id, List.of())) {
                    builder.getRecipesFor().forEach(stack -> generator.getRecipeFor(stack).ifPresent(found::addAll));
                    builder.getUsagesFor().forEach(stack -> generator.getUsageFor(stack).ifPresent(found::addAll));
                    generator.generate(builder).ifPresent(found::addAll);
                }
                found.removeIf(display -> !displays.isDisplayVisible(display));
                if (!found.isEmpty()) view.put(config.getCategory(), List.copyOf(found));
            }
        } finally {
            context = null;
        }
        return view;
    }

    private static boolean matches(List<EntryStack<?>> query, List<EntryIngredient> ingredients) {
        return query.stream().anyMatch(stack -> ingredients.stream().anyMatch(ingredient -> EntryIngredients.testFuzzy(ingredient, stack)));
    }

    public static boolean open(ViewSearchBuilder builder) {
        Map<DisplayCategory<?>, List<Display>> view = search(builder);
        if (view.isEmpty()) return false;
        // Only records what would be shown; no screen opens, while REI opens its recipe screen.
        openView = view;
        return true;
    }

    /**
     * REI's transfer button (a plain click): the handlers by priority, skipping those not applicable; the first success or blocking
     * answer ends it, else the first failure is shown.
     */
    public static TransferHandler.Result transfer(AbstractContainerScreen<?> screen, Display display) {
        TransferHandler.Context context = TransferHandler.Context.create(true, false, screen, display);
        TransferHandler.Result failed = TransferHandler.Result.createNotApplicable();
        for (TransferHandler handler : TransferHandlerRegistry.getInstance()) {
            if (!handler.checkApplicable(context).isSuccessful()) continue;
            TransferHandler.Result result = handler.handle(context);
            if (result.isSuccessful() || result.isBlocking()) return result;
            if (result.isApplicable() && !failed.isApplicable()) failed = result;
        }
        return failed;
    }

    /** Lays a display out at the origin, as the recipe screen does. */
    @SuppressWarnings("unchecked")
    public static List<Widget> setup(Display display) {
        var category = (DisplayCategory<Display>) CategoryRegistry.getInstance().get(display.getCategoryIdentifier()).getCategory();
        return category.setupDisplay(display, new Rectangle(0, 0, category.getDisplayWidth(display), category.getDisplayHeight()));
    }

    /** REI's vanilla fillers: crafting and furnace recipe displays. */
    public static Collection<Display> fill(Object value) {
        if (value instanceof ShapedCraftingRecipeDisplay shaped) {
            return List.of(new GridDisplay(VANILLA.getFirst().id(), ingredients(shaped.ingredients()), shaped.result(), shaped.width(), shaped.height()));
        }
        if (value instanceof ShapelessCraftingRecipeDisplay shapeless) {
            int count = shapeless.ingredients().size(), width = count <= 1 ? 1 : count <= 4 ? 2 : 3;
            return List.of(new GridDisplay(VANILLA.getFirst().id(), ingredients(shapeless.ingredients()), shapeless.result(), width, (count + width - 1) / width));
        }
        if (value instanceof FurnaceRecipeDisplay furnace) {
            EntryIngredient station = ingredient(furnace.craftingStation());
            // A display whose station is a plain furnace or a campfire matches none of the three
            // categories and gives an empty list, while REI shows it under its smelting or
            // campfire category.
            return VANILLA.stream().filter(category -> EntryIngredients.testFuzzy(station, EntryStacks.of(new ItemStack(category.station()))))
                    .map(category -> (Display) new GridDisplay(category.id(), List.of(ingredient(furnace.ingredient())), furnace.result(), 1, 1)).toList();
        }
        return List.of();
    }

    private static List<EntryIngredient> ingredients(List<SlotDisplay> slots) {
        return slots.stream().map(ReiStarter::ingredient).toList();
    }

    private static EntryIngredient ingredient(SlotDisplay slot) {
        return switch (slot) {
            case SlotDisplay.ItemStackSlotDisplay stack -> EntryIngredient.of(EntryStacks.of(stack.stack().create()));
            case SlotDisplay.ItemSlotDisplay item -> EntryIngredient.of(EntryStacks.of(new ItemStack(item.item())));
            case SlotDisplay.Composite composite -> EntryIngredient.of(composite.contents().stream().flatMap(part -> ingredient(part).stream()).toList());
            // Tag and other slot displays fall to an empty ingredient; REI fills a tag's slot with
            // the tag's items.
            default -> EntryIngredient.empty();
        };
    }

    /** A vanilla recipe as REI shows it: inputs filling a width x height grid, one output. */
    private static final class GridDisplay extends BasicDisplay implements SimpleGridMenuDisplay {
        private final CategoryIdentifier<?> category;
        private final int width, height;

        GridDisplay(CategoryIdentifier<?> category, List<EntryIngredient> inputs, SlotDisplay result, int width, int height) {
            super(inputs, List.of(ingredient(result)));
            this.category = category;
            this.width = width;
            this.height = height;
        }

        @Override
        public CategoryIdentifier<?> getCategoryIdentifier() {
            return category;
        }

        @Override
        public DisplaySerializer<? extends Display> getSerializer() {
            // No serializer here; REI's vanilla crafting and cooking displays have one.
            return null;
        }

        @Override
        public int getInputWidth(int craftingWidth, int craftingHeight) {
            return width;
        }

        @Override
        public int getInputHeight(int craftingWidth, int craftingHeight) {
            return height;
        }

        /** Input i sits at column i % width, row i / width of the menu's grid. */
        @Override
        public List<InputIngredient<EntryStack<?>>> getInputIngredients(AbstractContainerMenu menu, Player player) {
            int gridWidth = menu instanceof AbstractCraftingMenu crafting ? crafting.getGridWidth() : 3;
            return IntStream.range(0, inputs.size())
                    .mapToObj(i -> InputIngredient.<EntryStack<?>>of(i % width + i / width * gridWidth, inputs.get(i))).toList();
        }
    }

    private record VanillaCategory(CategoryIdentifier<Display> id, String title, Item station) implements DisplayCategory<Display> {
        @Override
        public CategoryIdentifier<Display> getCategoryIdentifier() {
            return id;
        }

        @Override
        public Component getTitle() {
            return Component.literal(title);
        }

        @Override
        public Renderer getIcon() {
            return EntryStacks.of(new ItemStack(station));
        }

        /** Input slots in their grid on the left, the output slot to the right. */
        @Override
        public List<Widget> setupDisplay(Display display, Rectangle bounds) {
            // Only the base, the input slots and the output slot are added, with no arrow, and
            // cooking displays get this same grid layout; REI's vanilla categories draw an arrow
            // and lay cooking recipes out in their own way.
            List<Widget> widgets = new ArrayList<>(List.of(Widgets.createRecipeBase(bounds)));
            int width = display instanceof SimpleGridMenuDisplay grid ? grid.getInputWidth(3, 3) : 1;
            List<EntryIngredient> inputs = display.getInputEntries();
            for (int i = 0; i < inputs.size(); i++) {
                widgets.add(Widgets.createSlot(new Point(bounds.x + 8 + i % width * 18, bounds.y + 6 + i / width * 18))
                        .entries(inputs.get(i)).markInput());
            }
            Slot output = Widgets.createSlot(new Point(bounds.x + 95, bounds.y + 24)).entries(display.getOutputEntries().getFirst());
            widgets.add(output.markOutput());
            return widgets;
        }
    }
}
