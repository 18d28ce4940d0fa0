/*
 * Lays out one WorldgenCatalog page in JEI. setRecipe adds one slot per preview group.
 * createRecipeExtras then adds a button that lists every page, the type caption, a scroll grid
 * that takes over those slots, and a scrollable details box. All positions are fixed within a
 * 176x180 area. The button and the details box are each added both as a widget and as an input
 * handler, so one instance both draws and receives input.
 */
package com.renlarix.gtqualityneo.integration.worldgen;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.inputs.IJeiInputHandler;
import mezz.jei.api.gui.inputs.IJeiUserInput;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.Blocks;

/** JEI category showing one WorldgenCatalog page laid out like the REI one. */
public final class WorldgenCategory extends AbstractRecipeCategory<WorldgenCatalog.Page> {
    /**
     * The same type identifies this category, the pages the lookup returns, and the category the
     * AllPages button opens.
     */
    public static final IRecipeType<WorldgenCatalog.Page> TYPE = IRecipeType.create(
            "gtqualityneo",
            "worldgen",
            WorldgenCatalog.Page.class);
    /**
     * A supplier, because the JEI runtime only exists once JEI has started, after this category is
     * built.
     */
    private final Supplier<IJeiRuntime> runtime;

    public WorldgenCategory(IGuiHelper guiHelper, Supplier<IJeiRuntime> runtime) {
        // The REI size: 166-wide contents at x 5, and the details box ends 5 pixels above the
        // bottom.
        super(TYPE, text("title"), guiHelper.createDrawableItemLike(Blocks.GOLD_ORE), 176, 180);
        this.runtime = runtime;
    }

    @Override
    public Identifier getIdentifier(WorldgenCatalog.Page page) {
        // The identifier comes from the entry name alone, so page names must be unique and valid
        // in a resource path.
        return Identifier.fromNamespaceAndPath("gtqualityneo", "worldgen/" + page.id);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, WorldgenCatalog.Page page, IFocusGroup focuses) {
        // One slot per preview group, cycling through its stacks, all with the first row's text as
        // tooltip. Host groups are inputs and the rest outputs. Slots are placed at 0,0 because
        // they are moved into the grid below.
        for (List<WorldgenCatalog.Row> group : page.previewGroups()) {
            // A group is never empty, because previewGroups only creates a group when it adds a
            // row to it.
            WorldgenCatalog.Row first = group.getFirst();
            Component tooltip = Component.translatable(first.key, first.arguments);
            builder.addSlot(first.host() ? RecipeIngredientRole.INPUT : RecipeIngredientRole.OUTPUT, 0, 0)
                    .addItemStacks(group.stream().map(row -> row.stack).toList())
                    .addRichTooltipCallback((slot, lines) -> lines.add(tooltip));
        }
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, WorldgenCatalog.Page page, IFocusGroup focuses) {
        // One instance serves as both widget and input handler, so clicks reach the button it
        // draws.
        AllPages button = new AllPages();
        builder.addWidget(button);
        builder.addInputHandler(button);
        // The caption sits below the button, in an area as wide as the 166-pixel contents.
        builder.addText(List.of(text("type." + page.type)), 166, 10).setPosition(5, 21).setColor(0xFF404040).setShadow(false);
        // If every row is text only there are no slots, and the grid is left out.
        List<IRecipeSlotDrawable> slots = builder.getRecipeSlots().getSlots();
        // Eight columns and two visible rows, where the REI grid sits.
        if (!slots.isEmpty()) builder.addScrollGridWidget(slots, 8, 2).setPosition(6, 35);
        // Details wraps its text in its constructor, so it reflects the client level present when
        // the layout is built.
        Details details = new Details(page);
        builder.addWidget(details);
        builder.addInputHandler(details);
    }

    /**
     * Uses the same prefix as WorldgenCatalog's keys.
     */
    private static Component text(String key, Object... args) {
        return Component.translatable("gtqualityneo.jei.worldgen." + key, args);
    }

    /** The button at 5,4 that lists every page of this category. Not static, so it can reach runtime. */
    private final class AllPages implements IRecipeWidget, IJeiInputHandler {
        // Bounds start at 0,0, as JEI passes widget-relative coordinates.
        private final Button button = Button.builder(text("all_pages"), ignored -> {
            // The runtime can be null before JEI has finished starting.
            if (runtime.get() != null) runtime.get().getRecipesGui().showTypes(List.of(TYPE));
        }).bounds(0, 0, 166, 14).build();

        @Override
        public ScreenPosition getPosition() {
            // getPosition and getArea carry the 5,4 offset, while the vanilla button keeps its own
            // bounds.
            return new ScreenPosition(5, 4);
        }

        @Override
        public ScreenRectangle getArea() {
            return new ScreenRectangle(5, 4, 166, 14);
        }

        @Override
        public void drawWidget(GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
            // The mouse coordinates are truncated to ints for the vanilla button.
            button.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0F);
        }

        @Override
        public void getTooltip(ITooltipBuilder tooltip, double mouseX, double mouseY) {}

        @Override
        public boolean handleInput(double x, double y, IJeiUserInput input) {
            // Only a left click inside counts, pressed once on the non-simulated pass.
            if (input.getKey().getType() != InputConstants.Type.MOUSE || input.getKey().getValue() != 0
                    || !button.isMouseOver(x, y)) return false;
            if (!input.isSimulate()) {
                button.playDownSound(Minecraft.getInstance().getSoundManager());
                // onPress runs the builder's lambda, which opens every page of TYPE.
                button.onPress(new MouseButtonInfo(0, 0));
            }
            // True is returned on both passes, marking the click as consumed even on the simulated
            // pass, which does nothing.
            return true;
        }
    }

    /**
     * The 166x85 details box at 5,90, scrollable. Lines are wrapped once when the widget is built,
     * at 10 pixels per line, so (85-4)/10 = 8 are visible.
     */
    private static final class Details implements IRecipeWidget, IJeiInputHandler {
        private static final int VISIBLE = 8;
        private final List<FormattedCharSequence> lines = new ArrayList<>();
        /**
         * Index of the first visible line; the clamp keeps it between 0 and lines.size() -
         * VISIBLE.
         */
        private int offset;

        Details(WorldgenCatalog.Page page) {
            Minecraft minecraft = Minecraft.getInstance();
            ClientLevel level = minecraft.level;
            List<Component> details = new ArrayList<>();
            // Height and attempts depend on the current dimension, so they need a client level.
            if (page.window != null && level != null) {
                // The dimension id names the level that the height range was scaled to.
                details.add(text("modern_height", level.dimension().identifier().toString(), page.window.height(level)));
                // Veins carry amount 0, so they show a height line but no attempts line.
                if (page.window.amount() > 0) details.add(text("modern_attempts", page.window.attempts(level)));
            }
            // Rows with a stack are already in the grid.
            for (WorldgenCatalog.Row row : page.rows) {
                if (row.stack == null) details.add(Component.translatable(row.key, row.arguments));
            }
            details.add(text("configured_rules"));
            details.add(text("source", page.id));
            // World names are resolved to strings here because they are joined into a single
            // argument.
            details.add(text("worlds", page.worlds.stream()
                    .map(world -> text("world." + world).getString())
                    .collect(Collectors.joining(", "))));
            // Wrapping 8 pixels short of the width keeps text clear of the 3-pixel scrollbar.
            for (Component detail : details) lines.addAll(minecraft.font.split(detail, 158));
        }

        @Override
        public ScreenPosition getPosition() {
            return new ScreenPosition(5, 90);
        }

        @Override
        public ScreenRectangle getArea() {
            return new ScreenRectangle(5, 90, 166, 85);
        }

        @Override
        public void drawWidget(GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
            // Draws lines offset through offset + 7, 2 pixels in from the left and 10 pixels
            // apart.
            for (int i = 0; i < VISIBLE && offset + i < lines.size(); i++) {
                graphics.text(Minecraft.getInstance().font, lines.get(offset + i), 2, 2 + i * 10, 0xFF555555, false);
            }
            if (lines.size() > VISIBLE) {
                // The thumb is proportional to the visible share and reaches the bottom at the
                // last offset.
                int height = 85 * VISIBLE / lines.size();
                int top = (85 - height) * offset / (lines.size() - VISIBLE);
                // The thumb is 3 pixels wide along the right edge.
                graphics.fill(163, top, 166, top + height, 0xFF777777);
            }
        }

        @Override
        public void getTooltip(ITooltipBuilder tooltip, double mouseX, double mouseY) {}

        @Override
        public boolean handleInput(double x, double y, IJeiUserInput input) {
            // Clicks are never consumed, so they pass through to whatever lies beneath.
            return false;
        }

        @Override
        public boolean handleMouseScrolled(double x, double y, double dx, double dy) {
            // Each notch moves 2 lines; the scroll passes on when the text fits.
            if (dy == 0D || lines.size() <= VISIBLE) return false;
            // Example: with 12 lines and offset 0, each downward notch (dy < 0) moves the offset
            // to 2, then 4. Further notches stay at 4, which is 12 - 8.
            offset = Math.clamp(offset + (dy > 0 ? -2 : 2), 0, lines.size() - VISIBLE);
            return true;
        }
    }
}
