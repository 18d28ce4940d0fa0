// Stand-in for JEI's recipe layout: records the slots, widgets and input handlers a category lays out for one recipe; nothing draws.
package mezz.jei.library;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawablesView;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.inputs.IJeiInputHandler;
import mezz.jei.api.gui.inputs.IJeiUserInput;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.gui.widgets.IScrollGridWidget;
import mezz.jei.api.gui.widgets.ITextWidget;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class Layout implements IRecipeLayoutBuilder, IRecipeExtrasBuilder, IRecipeSlotsView, IRecipeSlotDrawablesView {
    static final IFocusGroup NO_FOCUS = new IFocusGroup() { };
    /** Visible and invisible slots, in the order the category added them. */
    public final List<Slot> slots = new ArrayList<>();
    public final List<IRecipeWidget> widgets = new ArrayList<>();
    public final List<IJeiInputHandler> inputHandlers = new ArrayList<>();
    public final List<Grid> grids = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    /** Lays out one recipe as JEI's recipe screen would: slots first, then extras. */
    public static <T> Layout of(IRecipeCategory<T> category, T recipe) {
        Layout layout = new Layout();
        category.setRecipe(layout, recipe, NO_FOCUS);
        category.createRecipeExtras(layout, recipe, NO_FOCUS);
        return layout;
    }

    @Override public Slot addSlot(RecipeIngredientRole role, int x, int y) { return add(new Slot(role, x, y, true)); }
    @Override public Slot addInvisibleIngredients(RecipeIngredientRole role) { return add(new Slot(role, 0, 0, false)); }

    private Slot add(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** A mouse click at x, y of the recipe, as JEI hands it on: to the input handlers under it, relative to their area, simulated first. */
    public void click(int x, int y, int button) {
        for (IJeiInputHandler handler : inputHandlers) {
            ScreenRectangle area = handler.getArea();
            int left = area.position().x(), top = area.position().y();
            if (x < left || y < top || x >= left + area.width() || y >= top + area.height()) continue;
            for (boolean simulate : new boolean[] {true, false}) handler.handleInput(x - left, y - top, new IJeiUserInput() {
                @Override public InputConstants.Key getKey() { return new InputConstants.Key(InputConstants.Type.MOUSE, button); }
                @Override public boolean isSimulate() { return simulate; }
            });
        }
    }

    @Override public IRecipeSlotDrawablesView getRecipeSlots() { return this; }
    @Override public List<IRecipeSlotDrawable> getSlots() { return slots.stream().filter(s -> s.visible).map(IRecipeSlotDrawable.class::cast).toList(); }
    @Override public void addWidget(IRecipeWidget widget) { widgets.add(widget); }
    @Override public void addInputHandler(IJeiInputHandler handler) { inputHandlers.add(handler); }

    /**
     * This only records the slots, size and position, and the slots keep the places they were
     * added at; JEI's grid widget lays the slots out in rows and columns and scrolls them.
     */
    @Override public Grid addScrollGridWidget(List<IRecipeSlotDrawable> slots, int columns, int rows) {
        Grid grid = new Grid(List.copyOf(slots), columns, rows);
        grids.add(grid);
        return grid;
    }

    /**
     * The text is only stored; nothing here wraps or cuts it to maxWidth and maxHeight, as JEI's
     * text widget does.
     */
    @Override public Text addText(List<Component> text, int maxWidth, int maxHeight) {
        Text widget = new Text(List.copyOf(text), maxWidth, maxHeight);
        texts.add(widget);
        return widget;
    }

    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotDrawable {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final boolean visible;
        public final List<Object> ingredients = new ArrayList<>();
        private final List<IRecipeSlotRichTooltipCallback> tooltips = new ArrayList<>();
        public String name;

        Slot(RecipeIngredientRole role, int x, int y, boolean visible) {
            this.role = role;
            this.x = x;
            this.y = y;
            this.visible = visible;
        }

        /** The lines the slot's tooltip callbacks add. */
        public List<Component> tooltip() {
            List<Component> lines = new ArrayList<>();
            tooltips.forEach(callback -> callback.onRichTooltip(this, lines::add));
            return lines;
        }

        @Override public RecipeIngredientRole getRole() { return role; }

        /**
         * The type argument is dropped and only the ingredient object is kept, so ingredients
         * holds mixed types in the order they were added.
         */
        @Override public <I> Slot add(IIngredientType<I> type, I ingredient) {
            ingredients.add(ingredient);
            return this;
        }

        @Override public Slot add(ItemStack stack) { return add(VanillaTypes.ITEM_STACK, stack); }

        @Override public Slot addItemStacks(List<ItemStack> stacks) {
            stacks.forEach(this::add);
            return this;
        }

        @Override public Slot setSlotName(String name) {
            this.name = name;
            return this;
        }

        @Override public Slot addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            tooltips.add(callback);
            return this;
        }
    }

    public static final class Grid implements IScrollGridWidget {
        public final List<IRecipeSlotDrawable> slots;
        public final int columns, rows;
        public int x, y;

        Grid(List<IRecipeSlotDrawable> slots, int columns, int rows) {
            this.slots = slots;
            this.columns = columns;
            this.rows = rows;
        }

        @Override public Grid setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }
    }

    public static final class Text implements ITextWidget {
        public final List<Component> lines;
        public final int width, height;
        public int x, y, color, lineSpacing;
        public boolean shadow = true;

        Text(List<Component> lines, int width, int height) {
            this.lines = lines;
            this.width = width;
            this.height = height;
        }

        @Override public Text setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        @Override public Text setColor(int color) {
            this.color = color;
            return this;
        }

        @Override public Text setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        @Override public Text setLineSpacing(int spacing) {
            this.lineSpacing = spacing;
            return this;
        }
    }
}
