/*
 * Registers a REI display category that shows each multiblock as an interactive 3D structure
 * preview. A dynamic display generator turns every MultiblockCatalog page into a Card and caches
 * that list until the client level's registry access object changes. Recipe lookups match an item
 * against each card's controller stack, and usage lookups also match it against the card's
 * ingredient list. For each shown card, setupDisplay builds a SceneWidget around a new
 * StructureScene, adds the controller output slot, adds layer, zoom and reset buttons that all
 * drive that same scene, and adds an ingredient grid. The widget turns drags into rotation,
 * scrolls into zoom or layer steps, and clicks on a block into a REI recipe or usage search.
 */
package com.renlarix.gtqualityneo.integration.multiblock;

import com.renlarix.gtqualityneo.integration.rei.ReiPreviewGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.display.DynamicDisplayGenerator;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.DisplaySerializer;
import me.shedaniel.rei.api.common.display.basic.BasicDisplay;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public final class ReiMultiblockCategory implements DisplayCategory<ReiMultiblockCategory.Card> {
    /**
     * Shared by the category, the generator and every Card, so REI can route generated cards to
     * this category.
     */
    private static final CategoryIdentifier<Card> ID = CategoryIdentifier.of("gtqualityneo", "multiblock");

    /**
     * Registers a generator instead of fixed displays, so cards are built on demand from whatever
     * level is loaded when REI first asks.
     */
    public void registerDisplays(DisplayRegistry registry) {
        registry.registerDisplayGenerator(ID, new DynamicDisplayGenerator<>() {
            // Registry access the cached cards were built from; it stays null until the first
            // build, so the first call with a level always builds.
            private RegistryAccess registries;
            private List<Card> cards = List.of();

            // The check and rebuild of both fields run as one synchronized step. With no level it
            // returns an empty list and leaves the cache alone. Any new RegistryAccess instance,
            // compared by reference, triggers a rebuild.
            private synchronized List<Card> cards() {
                var level = Minecraft.getInstance().level;
                if (level == null) return List.of();
                if (registries != level.registryAccess()) {
                    var currentRegistries = level.registryAccess();
                    cards = MultiblockCatalog.collect(currentRegistries).stream().map(Card::new).toList();
                    registries = currentRegistries;
                }
                return cards;
            }

            // Non-item stacks yield an empty Optional, while items always yield a present list,
            // which may be empty. Because && binds tighter than ||, the ingredient scan only runs
            // when looseMatch is true.
            private Optional<List<Card>> find(EntryStack<?> stack, boolean looseMatch) {
                if (stack.getType() != VanillaEntryTypes.ITEM) return Optional.empty();
                var query = (ItemStack) stack.castValue();
                return Optional.of(cards().stream()
                        .filter(card -> ItemStack.isSameItemSameComponents(query, card.page.controllerStack())
                                || looseMatch && card.page.ingredients.stream().anyMatch(part -> ItemStack.isSameItemSameComponents(query, part)))
                        .toList());
            }

            @Override
            public Optional<List<Card>> getRecipeFor(EntryStack<?> stack) {
                // Recipes for an item are the cards whose controller it is.
                return find(stack, false);
            }

            @Override
            public Optional<List<Card>> getUsageFor(EntryStack<?> stack) {
                // Usages also include cards that list the item among their parts.
                return find(stack, true);
            }

            @Override
            public Optional<List<Card>> generate(ViewSearchBuilder builder) {
                // Returns every card only when the view search names this category, and nothing
                // otherwise.
                return builder.getCategories().contains(ID) ? Optional.of(cards()) : Optional.empty();
            }
        });
    }

    @Override
    public CategoryIdentifier<Card> getCategoryIdentifier() {
        return ID;
    }

    @Override
    public Component getTitle() {
        return StructureScene.text("title");
    }

    @Override
    public Renderer getIcon() {
        return EntryStacks.of(Blocks.BRICKS);
    }

    @Override
    public int getDisplayWidth(Card display) {
        // 200 pixels of scene plus the 2 pixel inset on each side.
        return 204;
    }

    @Override
    public int getDisplayHeight() {
        // Covers the 140 pixel scene, the button row at 142 to 156, and the ingredient grid that
        // starts at 161.
        return 213;
    }

    @Override
    public List<Widget> setupDisplay(Card display, Rectangle bounds) {
        var widgets = new ArrayList<Widget>();
        widgets.add(Widgets.createRecipeBase(bounds));

        // Every widget below is placed at an offset from this point, 2 pixels inside the recipe
        // base.
        int originX = bounds.x + 2, originY = bounds.y + 2;
        // A fresh StructureScene is made each time the widgets are built, so rotation, zoom and
        // layer start from their defaults.
        var scene = new SceneWidget(display.page, originX, originY);
        widgets.add(scene);
        // Top right of the 18 pixel header strip above the viewport; the single output entry is
        // the controller stack.
        widgets.add(Widgets.createSlot(new Point(originX + 181, originY + 1))
                .entries(display.getOutputEntries().getFirst()).markOutput());

        // The label is read again on every render because nextLayer and shift-scrolling both
        // change the layer after the button is built.
        var layers = Widgets.createButton(new Rectangle(originX + 3, originY + 142, 105, 14), scene.preview.layerLabel());
        layers.onClick(button -> scene.preview.nextLayer());
        layers.onRender((graphics, button) -> button.setText(scene.preview.layerLabel()));
        widgets.add(Widgets.withTooltip(layers, StructureScene.text("layer_cycle")));
        // Each press multiplies or divides zoom by 1.15 within the scene's clamp.
        widgets.add(Widgets.withTooltip(Widgets.createButton(
                new Rectangle(originX + 113, originY + 142, 24, 14), Component.literal("−"))
                .onClick(button -> scene.preview.zoom(false)), StructureScene.text("zoom_out")));
        widgets.add(Widgets.withTooltip(Widgets.createButton(
                new Rectangle(originX + 141, originY + 142, 24, 14), Component.literal("+"))
                .onClick(button -> scene.preview.zoom(true)), StructureScene.text("zoom_in")));
        widgets.add(Widgets.withTooltip(Widgets.createButton(
                new Rectangle(originX + 169, originY + 142, 26, 14), Component.literal("↺"))
                .onClick(button -> scene.preview.reset()), StructureScene.text("reset")));

        // One grid cell per input ingredient, laid out below the button row.
        ReiPreviewGrid.add(widgets,
                display.getInputEntries().stream().map(stack -> new ReiPreviewGrid.Cell(stack, false)).toList(),
                originX + 5, originY + 161, 10);
        return widgets;
    }

    /**
     * Inputs hold one ingredient per page part stack and the single output is the controller. The
     * page is kept for building the scene.
     */
    public static final class Card extends BasicDisplay {
        private final MultiblockCatalog.Page page;

        private Card(MultiblockCatalog.Page page) {
            super(page.ingredients.stream().map(stack -> EntryIngredient.of(EntryStacks.of(stack))).toList(),
                    List.of(EntryIngredient.of(EntryStacks.of(page.controllerStack()))));
            this.page = page;
        }

        @Override
        public CategoryIdentifier<Card> getCategoryIdentifier() {
            return ID;
        }

        @Override
        public DisplaySerializer<Card> getSerializer() {
            return null;
        }
    }

    /**
     * Draws the scene in coordinates local to its origin. Its input area is the dark viewport at
     * local y 18 to 140, the same rectangle that StructureScene.draw fills and hit accepts.
     */
    private static final class SceneWidget extends Widget {
        private final MultiblockCatalog.Page page;
        private final StructureScene preview;
        private final int x, y;
        /**
         * Set by a drag so that releasing after a rotation does not also open a search.
         */
        private boolean dragged;

        SceneWidget(MultiblockCatalog.Page page, int x, int y) {
            this.page = page;
            this.preview = new StructureScene(page);
            this.x = x;
            this.y = y;
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return List.of();
        }

        @Override
        public boolean containsMouse(double mouseX, double mouseY) {
            // For origin (10, 20) this accepts x 10 to 209 and y 38 to 159.
            return mouseX >= x && mouseX < x + 200 && mouseY >= y + 18 && mouseY < y + 140;
        }

        @Override
        public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
            // Translating lets the scene draw in local coordinates. Popping in finally keeps the
            // pose stack balanced even if draw throws.
            graphics.pose().pushMatrix();
            graphics.pose().translate(x, y);
            try {
                preview.draw(graphics);
            } finally {
                graphics.pose().popMatrix();
            }
            // hit expects local coordinates, so the origin is subtracted first.
            var hovered = preview.hit(mouseX - x, mouseY - y);
            if (hovered != null) {
                Tooltip.create(new Point(mouseX, mouseY), page.stackAt(hovered).getHoverName()).queue();
            }
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
            // Consumes left and right presses inside the viewport and clears the drag flag for the
            // coming release.
            if (!containsMouse(click.x(), click.y()) || click.button() > 1) return false;
            dragged = false;
            return true;
        }

        @Override
        public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
            // Only left drags rotate, with the mouse offset added directly as degrees, one pixel
            // to one degree.
            if (click.button() != 0) return false;
            dragged = true;
            preview.rotate(offsetX, offsetY);
            return true;
        }

        @Override
        public boolean mouseReleased(MouseButtonEvent click) {
            // A left click without a drag opens recipes for the clicked block and a right click
            // opens its usages.
            if (dragged || !containsMouse(click.x(), click.y()) || click.button() > 1) return false;
            var hovered = preview.hit(click.x() - x, click.y() - y);
            if (hovered == null) return false;
            var entry = EntryStacks.of(page.stackAt(hovered));
            var search = ViewSearchBuilder.builder();
            return (click.button() == 0 ? search.addRecipesFor(entry) : search.addUsagesFor(entry)).open();
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
            // Scrolls with only a horizontal part are ignored.
            if (scrollY == 0 || !containsMouse(mouseX, mouseY)) return false;
            preview.scroll(scrollY, Minecraft.getInstance().hasShiftDown());
            return true;
        }
    }
}
