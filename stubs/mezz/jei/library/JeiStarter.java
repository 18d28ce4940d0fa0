// Stand-in for JEI itself: runs the plugins' registration phases in JEI's order, records what they register and answers recipe lookups from it.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeLookup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;
import mezz.jei.api.recipe.category.IRecipeCategory;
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
import mezz.jei.api.runtime.IRecipesGui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.fluids.FluidStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** One object takes every registration phase, serves as JEI's helpers and is the runtime handed to the plugins. */
public final class JeiStarter implements ISubtypeRegistration, IModIngredientRegistration, IExtraIngredientRegistration,
        IRecipeCategoryRegistration, IRecipeRegistration, IRecipeTransferRegistration, IRecipeCatalystRegistration,
        IGuiHandlerRegistration, IAdvancedRegistration, IJeiHelpers, IGuiHelper, IFocusFactory, IJeiRuntime, IRecipesGui, IRecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("JEI");
    private static JeiStarter current;

    public final List<IModPlugin> plugins;
    public final Map<Item, ISubtypeInterpreter<ItemStack>> subtypes = new LinkedHashMap<>();
    public final List<ItemStack> extraIngredients = new ArrayList<>();
    public final Map<IRecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<IRecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final List<IRecipeTransferInfo<?, ?>> transferHandlers = new ArrayList<>();
    public final Map<IRecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final Map<Class<?>, List<IGhostIngredientHandler<?>>> ghostHandlers = new LinkedHashMap<>();
    public final Map<IRecipeType<?>, List<ISimpleRecipeManagerPlugin<?>>> advanced = new LinkedHashMap<>();
    /** What the recipes screen was last asked to show: each type with its recipes. */
    public final Map<IRecipeType<?>, List<?>> shown = new LinkedHashMap<>();
    private final Map<Object, Layout> layouts = new IdentityHashMap<>();

    private JeiStarter(List<IModPlugin> plugins) {
        this.plugins = List.copyOf(plugins);
    }

    /** The last run, for the loader and tests. */
    public static JeiStarter get() { return current; }

    public static void run(List<IModPlugin> plugins) {
        JeiStarter jei = current = new JeiStarter(plugins);
        jei.each(p -> p.registerItemSubtypes(jei));
        jei.each(p -> p.registerIngredients(jei));
        jei.each(p -> p.registerExtraIngredients(jei));
        jei.addRecipeCategories(new Crafting());
        jei.each(p -> p.registerCategories(jei));
        jei.each(p -> p.registerAdvanced(jei));
        jei.each(p -> p.registerRecipes(jei));
        jei.each(p -> p.registerRecipeTransferHandlers(jei));
        jei.each(p -> p.registerRecipeCatalysts(jei));
        jei.each(p -> p.registerGuiHandlers(jei));
        jei.each(p -> p.onRuntimeAvailable(jei));
    }

    /** Leaving the world: the runtime goes away. */
    public static void stop() { current.each(IModPlugin::onRuntimeUnavailable); }

    /** As JEI does, a plugin that fails one phase is logged and the others go on. */
    private void each(Consumer<IModPlugin> phase) {
        for (IModPlugin plugin : plugins) {
            try { phase.accept(plugin); }
            catch (RuntimeException | LinkageError e) { LOGGER.error("Caught an error from mod plugin: {}", plugin.getPluginUid(), e); }
        }
    }

    public static <T> ITypedIngredient<T> typed(T value) { return () -> value; }

    @Override public void registerSubtypeInterpreter(Item item, ISubtypeInterpreter<ItemStack> interpreter) { subtypes.put(item, interpreter); }
    @Override public void addExtraItemStacks(Collection<ItemStack> stacks) { extraIngredients.addAll(stacks); }
    @Override public IJeiHelpers getJeiHelpers() { return this; }

    @Override public void addRecipeCategories(IRecipeCategory<?>... added) {
        // A second category for a type that is already present silently replaces the first here,
        // while JEI rejects the duplicate registration with an error.
        for (IRecipeCategory<?> category : added) categories.put(category.getRecipeType(), category);
    }

    @Override public <T> void addRecipes(IRecipeType<T> type, List<T> added) { recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added); }
    @Override public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferInfo<C, R> info) { transferHandlers.add(info); }
    @Override public void addCraftingStation(IRecipeType<?> type, ItemStack... stations) { catalysts.computeIfAbsent(type, t -> new ArrayList<>()).addAll(List.of(stations)); }

    @Override public <T extends Screen> void addGhostIngredientHandler(Class<T> screenClass, IGhostIngredientHandler<T> handler) {
        ghostHandlers.computeIfAbsent(screenClass, c -> new ArrayList<>()).add(handler);
    }

    @Override public <T> void addSimpleRecipeManagerPlugin(IRecipeType<T> type, ISimpleRecipeManagerPlugin<T> plugin) {
        advanced.computeIfAbsent(type, t -> new ArrayList<>()).add(plugin);
    }

    public record Drawable(int width, int height, Object content) implements IDrawable {
    }

    @Override public IGuiHelper getGuiHelper() { return this; }
    @Override public IFocusFactory getFocusFactory() { return this; }
    @Override public IDrawable createBlankDrawable(int width, int height) { return new Drawable(width, height, null); }
    @Override public IDrawable createDrawableItemStack(ItemStack stack) { return new Drawable(16, 16, stack); }
    @Override public IDrawable createDrawableItemLike(ItemLike item) { return new Drawable(16, 16, item); }

    record Focus<V>(RecipeIngredientRole getRole, ITypedIngredient<V> getTypedValue) implements IFocus<V> {
    }

    /**
     * The type argument is ignored here, so the focus keeps only the bare value; JEI keeps the
     * value together with its ingredient type.
     */
    @Override public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> type, V value) { return new Focus<>(role, typed(value)); }
    @Override public IRecipesGui getRecipesGui() { return this; }
    @Override public IRecipeManager getRecipeManager() { return this; }

    /**
     * Nothing is opened here, and the matches are only recorded in shown for a caller to read; JEI
     * brings up its recipes screen instead.
     */
    @Override public void show(List<IFocus<?>> focuses) {
        shown.clear();
        for (IRecipeType<?> type : categories.keySet()) {
            List<?> found = lookup(type, focuses);
            if (!found.isEmpty()) shown.put(type, found);
        }
    }

    @Override public void showTypes(List<IRecipeType<?>> types) {
        shown.clear();
        for (IRecipeType<?> type : types) if (categories.containsKey(type)) shown.put(type, lookup(type, List.of()));
    }

    @Override public <R> IRecipeLookup<R> createRecipeLookup(IRecipeType<R> type) {
        List<IFocus<?>> focuses = new ArrayList<>();
        return new IRecipeLookup<>() {
            @Override public IRecipeLookup<R> limitFocus(Collection<? extends IFocus<?>> added) {
                focuses.addAll(added);
                return this;
            }

            @Override public Stream<R> get() { return lookup(type, focuses).stream(); }
        };
    }

    /**
     * All recipes of the type without focuses; else those holding a focus in its role in their layout, or given by
     * the type's plugins; all of them for a catalyst of the type looked up as catalyst or for its uses.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <R> List<R> lookup(IRecipeType<R> type, List<IFocus<?>> focuses) {
        List<R> own = (List<R>) recipes.getOrDefault(type, List.of());
        List<ISimpleRecipeManagerPlugin<R>> lookups = (List) advanced.getOrDefault(type, List.of());
        IRecipeCategory<R> category = (IRecipeCategory<R>) categories.get(type);
        Set<R> found = new LinkedHashSet<>();
        for (IFocus<?> focus : focuses) {
            ITypedIngredient<?> value = focus.getTypedValue();
            RecipeIngredientRole role = focus.getRole();
            if (role != RecipeIngredientRole.OUTPUT && catalysts.getOrDefault(type, List.of()).stream().anyMatch(c -> matches(c, value.getIngredient()))) {
                return lookup(type, List.of());
            }
            if (category != null) for (R recipe : own) {
                Layout layout = layouts.computeIfAbsent(recipe, r -> {
                    Layout l = new Layout();
                    category.setRecipe(l, recipe, Layout.NO_FOCUS);
                    return l;
                });
                if (layout.slots.stream().anyMatch(s -> s.role == role && s.ingredients.stream().anyMatch(i -> matches(i, value.getIngredient())))) found.add(recipe);
            }
            for (ISimpleRecipeManagerPlugin<R> plugin : lookups) {
                if (role == RecipeIngredientRole.INPUT && plugin.isHandledInput(value)) found.addAll(plugin.getRecipesForInput(value));
                if (role == RecipeIngredientRole.OUTPUT && plugin.isHandledOutput(value)) found.addAll(plugin.getRecipesForOutput(value));
            }
        }
        if (focuses.isEmpty()) {
            found.addAll(own);
            lookups.forEach(plugin -> found.addAll(plugin.getAllRecipes()));
        }
        return List.copyOf(found);
    }

    /**
     * JEI's basic transfer into an empty grid: the recipe's inputs, as its category lays them out, each move one item from a
     * matching inventory slot of the menu's handler into its recipe slot; false (nothing moved) when no handler takes the menu
     * and recipe, the grid is not empty or an input is missing.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean transfer(AbstractContainerMenu menu, Object recipe) {
        for (IRecipeTransferInfo info : transferHandlers) {
            if (!info.getContainerClass().isInstance(menu) || !info.canHandle(menu, recipe)) continue;
            List<Slot> targets = info.getRecipeSlots(menu, recipe), sources = info.getInventorySlots(menu, recipe);
            // Here a grid that already holds items refuses the whole transfer; JEI first tries to
            // move those items back into the inventory and fails only when there is no room.
            if (targets.stream().anyMatch(Slot::hasItem)) return false;
            List<Layout.Slot> inputs = Layout.of((IRecipeCategory) categories.get(info.getRecipeType()), recipe).slots.stream().filter(s -> s.visible && s.role == RecipeIngredientRole.INPUT).toList();
            Map<Slot, Integer> taken = new IdentityHashMap<>();
            Map<Slot, Slot> moves = new LinkedHashMap<>();
            for (int i = 0; i < inputs.size() && i < targets.size(); i++) {
                List<Object> wanted = inputs.get(i).ingredients;
                if (wanted.isEmpty()) continue;
                Slot from = sources.stream().filter(s -> s.getItem().getCount() > taken.getOrDefault(s, 0) && wanted.stream().anyMatch(w -> matches(w, s.getItem()))).findFirst().orElse(null);
                if (from == null) return false;
                taken.merge(from, 1, Integer::sum);
                moves.put(targets.get(i), from);
            }
            // Slots are changed directly on this side, one item each; JEI sends the transfer to
            // the server, which can also move a full stack per slot for a maximum transfer.
            moves.forEach((to, from) -> {
                to.set(from.getItem().copyWithCount(1));
                from.getItem().shrink(1);
                from.setChanged();
            });
            return true;
        }
        return false;
    }

    /** JEI's own crafting category: the inputs in a 3x3 grid (a shaped recipe row by row in its width), then the output. */
    static final class Crafting implements IRecipeCategory<RecipeHolder<CraftingRecipe>> {
        @Override public IRecipeType<RecipeHolder<CraftingRecipe>> getRecipeType() { return RecipeTypes.CRAFTING; }
        /**
         * The title is fixed English text here, while JEI's crafting category uses a translatable
         * title.
         */
        @Override public Component getTitle() { return Component.literal("Crafting"); }
        @Override public IDrawable getIcon() { return new Drawable(16, 16, Items.CRAFTING_TABLE); }
        @Override public int getWidth() { return 116; }
        @Override public int getHeight() { return 54; }

        @Override public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<CraftingRecipe> recipe, IFocusGroup focuses) {
            RecipeDisplay display = recipe.value().display().getFirst();
            List<SlotDisplay> inputs = display instanceof ShapedCraftingRecipeDisplay shaped ? shaped.ingredients() : ((ShapelessCraftingRecipeDisplay) display).ingredients();
            // Shapeless inputs always fill rows of three here, so four inputs land in grid slots
            // 0, 1, 2 and 3; JEI instead packs two to four shapeless inputs into a 2x2 square,
            // which puts four inputs in slots 0, 1, 3 and 4.
            int width = display instanceof ShapedCraftingRecipeDisplay shaped ? shaped.width() : 3;
            List<IRecipeSlotBuilder> grid = new ArrayList<>();
            for (int i = 0; i < 9; i++) grid.add(builder.addSlot(RecipeIngredientRole.INPUT, i % 3 * 18, i / 3 * 18));
            for (int i = 0; i < inputs.size(); i++) grid.get(i / width * 3 + i % width).addItemStacks(stacks(inputs.get(i)));
            builder.addSlot(RecipeIngredientRole.OUTPUT, 94, 18).addItemStacks(stacks(display.result()));
        }

        private static List<ItemStack> stacks(SlotDisplay slot) {
            if (slot instanceof SlotDisplay.ItemStackSlotDisplay stack) return List.of(stack.stack().create());
            // Only plain stack displays and composites of them give stacks here; any other
            // display, such as a tag, yields an empty list and leaves its slot blank, while JEI
            // shows every stack the display resolves to.
            return slot instanceof SlotDisplay.Composite composite ? composite.contents().stream().flatMap(part -> stacks(part).stream()).toList() : List.of();
        }
    }

    /** Items match by item and, where a subtype interpreter is registered, by its recipe subtype; fluids by fluid. */
    private boolean matches(Object a, Object b) {
        if (a instanceof ItemStack x && b instanceof ItemStack y) {
            ISubtypeInterpreter<ItemStack> subtype = subtypes.get(x.getItem());
            return x.getItem() == y.getItem() && (subtype == null ||
                    Objects.equals(subtype.getSubtypeData(x, UidContext.Recipe), subtype.getSubtypeData(y, UidContext.Recipe)));
        }
        if (a instanceof FluidStack x && b instanceof FluidStack y) return x.getFluid() == y.getFluid();
        return a.equals(b);
    }
}
