/*
 * Shows each multiblock Page as a JEI recipe: the controller is the output, the counted part
 * stacks are inputs, and a StructureScene draws the structure in a 200 by 196 panel. setRecipe
 * lays out the slots, then createRecipeExtras adds the scene, a row of four buttons bound to the
 * scene's layer, zoom and reset actions, and a scroll grid holding the input slots. Scene turns
 * clicks, scrolls and drags in the preview into scene calls, or into a JEI lookup of the clicked
 * block's item through the runtime supplier, which may yield null. Each ControlButton wraps a
 * vanilla Button and forwards JEI input to it.
 */
package com.renlarix.gtqualityneo.integration.multiblock;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.function.Supplier;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.inputs.IJeiInputHandler;
import mezz.jei.api.gui.inputs.IJeiUserInput;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.helpers.IJeiHelpers;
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
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public final class MultiblockCategory extends AbstractRecipeCategory<MultiblockCatalog.Page> {
    public static final IRecipeType<MultiblockCatalog.Page> TYPE = IRecipeType.create(
            "gtqualityneo",
            "multiblock",
            MultiblockCatalog.Page.class);
    private final IJeiHelpers helpers;
    private final Supplier<IJeiRuntime> runtime;

    public MultiblockCategory(
            IJeiHelpers helpers,
            Supplier<IJeiRuntime> runtime) {
        super(
                TYPE,
                StructureScene.text("title"),
                helpers.getGuiHelper().createDrawableItemLike(Blocks.BRICKS),
                200,
                196);
        this.helpers = helpers;
        this.runtime = runtime;
    }

    @Override
    public Identifier getIdentifier(
            MultiblockCatalog.Page page) {
        // The path is built from the controller's registry id, so id 1000 gives "multiblock/1000".
        return Identifier.fromNamespaceAndPath("gtqualityneo", "multiblock/" + page.id);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, MultiblockCatalog.Page page, IFocusGroup focuses) {
        // The controller is shown as the output at the top right, x 180.
        builder.addSlot(RecipeIngredientRole.OUTPUT,
                180,
                0).addItemStacks(List.of(page.controllerStack()));
        // An invisible input copy of the controller lets this page also be listed when the
        // controller is looked up as an ingredient.
        builder.addInvisibleIngredients(RecipeIngredientRole.INPUT).addItemStacks(List.of(page.controllerStack()));
        for (ItemStack stack : page.ingredients) {
            // Input slots are placed at the origin here because createRecipeExtras moves them into
            // a scroll grid.
            builder.addSlot(RecipeIngredientRole.INPUT, 0, 0).addItemStacks(List.of(stack));
        }
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, MultiblockCatalog.Page page, IFocusGroup focuses) {
        // The scene is registered both as a widget to draw and as an input handler, and the button
        // actions capture it, so they act on this page's preview.
        Scene scene = new Scene(page);
        builder.addWidget(scene);
        builder.addInputHandler(scene);
        // Buttons share the row at y 141: layer cycle spans x 4 to 110, then come zoom out, zoom
        // in and reset; the layer label is read again on every draw.
        addControl(builder, 4, 106, scene.preview::layerLabel, StructureScene.text("layer_cycle"), scene.preview::nextLayer);
        addControl(builder, 114, 24, () -> Component.literal("\u2212"), StructureScene.text("zoom_out"), () -> scene.preview.zoom(
                false));
        addControl(builder, 142, 24, () -> Component.literal("+"), StructureScene.text("zoom_in"), () -> scene.preview.zoom(true));
        addControl(builder, 170, 26, () -> Component.literal("\u21ba"), StructureScene.text("reset"), scene.preview::reset);
        // Only input slots go into the grid, leaving the controller output in its fixed place.
        List<IRecipeSlotDrawable> slots = builder.getRecipeSlots()
                .getSlots()
                .stream()
                .filter(slot -> slot.getRole() == RecipeIngredientRole.INPUT)
                .toList();
        // The grid shows 10 columns by 2 rows at y 157, below the buttons; with no input slots it
        // is omitted.
        if (!slots.isEmpty()) builder.addScrollGridWidget(slots, 10, 2).setPosition(4, 157);
    }

    private static void addControl(
            IRecipeExtrasBuilder builder,
            int x,
            int width,
            Supplier<Component> label,
            Component tooltip,
            Runnable action) {
        // The same object is added as widget and as input handler, so drawing and clicks use one
        // Button.
        ControlButton control = new ControlButton(x, width, label, tooltip, action);
        builder.addWidget(control);
        builder.addInputHandler(control);
    }

    private final class Scene implements IRecipeWidget, IJeiInputHandler {
        private final MultiblockCatalog.Page page;
        private final StructureScene preview;

        Scene(
                MultiblockCatalog.Page page) {
            this.page = page;
            this.preview = new StructureScene(page);
        }

        @Override
        public ScreenPosition getPosition() {
            return new ScreenPosition(0, 0);
        }

        @Override
        public ScreenRectangle getArea() {
            // Covers y 18 to 140, below the controller slot row and above the button row.
            return new ScreenRectangle(0, 18, 200, 122);
        }

        @Override
        public void drawWidget(
                GuiGraphicsExtractor graphics,
                double mouseX,
                double mouseY) {
            preview.draw(graphics);
        }

        @Override
        public void getTooltip(
                ITooltipBuilder tooltip,
                double x,
                double y) {
            // Hit-tests the cursor against the scene; a miss adds nothing to the tooltip.
            BlockPos pos = preview.hit(x, y);
            if (pos != null) tooltip.add(page.stackAt(pos).getHoverName());
        }

        @Override
        public boolean handleInput(
                double x,
                double y,
                IJeiUserInput input) {
            // Only the left (0) and right (1) mouse buttons are handled; keys and other buttons
            // fall through.
            if (input.getKey().getType() != InputConstants.Type.MOUSE || input.getKey().getValue() > 1) return false;
            // Adds the scene area's 18-pixel top offset before hit-testing, whereas getTooltip
            // passes its coordinates unchanged.
            y += 18D;
            BlockPos pos = preview.hit(x, y);
            // Clicks on empty space are still consumed, so they don't reach other handlers.
            if (pos == null) return true;
            // A simulated input only reports that the click would be taken; the lookup runs on the
            // real event, and only once the runtime is available.
            if (!input.isSimulate() && runtime.get() != null) {
                // A right click opens usages of the clicked block's item and a left click opens
                // its recipes, so right-clicking a part shows what uses that part.
                RecipeIngredientRole role = input.getKey().getValue() == 1 ? RecipeIngredientRole.INPUT
                        : RecipeIngredientRole.OUTPUT;
                runtime.get().getRecipesGui().show(List.of(helpers.getFocusFactory()
                        .createFocus(role, VanillaTypes.ITEM_STACK, page.stackAt(pos))));
            }
            return true;
        }

        @Override
        public boolean handleMouseScrolled(
                double x,
                double y,
                double dx,
                double dy) {
            // A zero vertical scroll is not consumed; otherwise the amount is forwarded together
            // with the shift state.
            if (dy == 0D) return false;
            preview.scroll(dy, Minecraft.getInstance().hasShiftDown());
            return true;
        }

        @Override
        public boolean handleMouseDragged(
                double x,
                double y,
                InputConstants.Key key,
                double dx,
                double dy) {
            // Only left-button drags at a y below 122 rotate the view; any other drag is left
            // unhandled.
            if (key.getValue() != 0 || y >= 122D) return false;
            preview.rotate(dx, dy);
            return true;
        }
    }

    /**
     * Wraps a vanilla Button for a JEI recipe layout: its label is refreshed from a supplier on
     * each draw, and clicks are forwarded to the button's press handler.
     */
    private static final class ControlButton implements IRecipeWidget, IJeiInputHandler {
        private final int x;
        private final Supplier<Component> label;
        private final Component tooltip;
        private final Button button;

        ControlButton(
                int x,
                int width,
                Supplier<Component> label,
                Component tooltip,
                Runnable action) {
            this.x = x;
            this.label = label;
            this.tooltip = tooltip;
            // The bounds sit at the origin, so hover and click checks compare against coordinates
            // local to the widget, while getPosition places it at x and y 141.
            this.button = Button.builder(label.get(), ignored -> action.run())
                    .bounds(0, 0, width, 14)
                    .build();
        }

        @Override
        public ScreenPosition getPosition() {
            return new ScreenPosition(x, 141);
        }

        @Override
        public ScreenRectangle getArea() {
            return new ScreenRectangle(x, 141, button.getWidth(), button.getHeight());
        }

        public ScreenRectangle getScreenRectangle() {
            return getArea();
        }

        @Override
        public void drawWidget(
                GuiGraphicsExtractor graphics,
                double mouseX,
                double mouseY) {
            // Refreshes the label every frame, so changing text such as the current layer stays up
            // to date.
            button.setMessage(label.get());
            button.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0F);
        }

        @Override
        public void getTooltip(
                ITooltipBuilder builder,
                double mouseX,
                double mouseY) {
            if (button.isMouseOver(mouseX, mouseY)) builder.add(tooltip);
        }

        @Override
        public boolean handleInput(
                double x,
                double y,
                IJeiUserInput input) {
            // Only an unsimulated left click over the button presses it; the simulated pass just
            // claims the click.
            if (input.getKey().getType() != InputConstants.Type.MOUSE || input.getKey().getValue() != 0 || !button.isMouseOver(
                    x,
                    y)) return false;
            if (!input.isSimulate()) {
                button.playDownSound(Minecraft.getInstance().getSoundManager());
                button.onPress(new MouseButtonInfo(0, 0));
            }
            return true;
        }
    }
}
