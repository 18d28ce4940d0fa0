/*
 * Adds an REI category of worldgen pages taken from WorldgenCatalog. Each page becomes a Card
 * whose inputs are its host stacks, whose outputs are its resource stacks, and whose preview cells
 * group the page's rows. registerDisplays installs a dynamic generator that builds the cards
 * lazily on first use and filters them for recipe and usage lookups, by item query or by fluid.
 * setupDisplay lays out a button that opens every page, a type label, the preview grid and a
 * scrollable Details widget for the page's text.
 */
package com.renlarix.gtqualityneo.integration.worldgen;

import com.renlarix.gtqualityneo.integration.rei.ReiPreviewGrid;

import dev.architectury.fluid.FluidStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;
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
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;

public final class ReiWorldgenCategory implements DisplayCategory<ReiWorldgenCategory.Card> {

    /**
     * Cards are created only inside this class, through the generator's cards method.
     */
    public static final class Card extends BasicDisplay {

        private final WorldgenCatalog.Page page;
        private final List<ReiPreviewGrid.Cell> cells;

        private Card(WorldgenCatalog.Page page) {
            // Hosts become inputs and resources become outputs, so REI's ordinary input and output
            // matching also links a page to those stacks.
            super(page.hosts.stream().map(stack -> EntryIngredient.of(EntryStacks.of(stack))).toList(),
                    page.resources.stream().map(stack -> EntryIngredient.of(EntryStacks.of(stack))).toList());
            this.page = page;
            // Builds one cell per preview group, cycling through all of the group's stacks under
            // the first row's tooltip. The second Cell argument is false when the first row's key
            // ends in .host, .host_top, .host_bottom or .flower, and true for any other key.
            this.cells = page.previewGroups().stream()
                    .map(group -> {
                        WorldgenCatalog.Row first = group.getFirst();
                        boolean host = first.key.endsWith(".host")
                                || first.key.endsWith(".host_top")
                                || first.key.endsWith(".host_bottom")
                                || first.key.endsWith(".flower");
                        return new ReiPreviewGrid.Cell(
                                EntryIngredient.of(group.stream()
                                        .map(item -> EntryStacks.of(item.stack)
                                                .tooltip(Component.translatable(first.key, first.arguments)))
                                        .toList()),
                                !host);
                    })
                    .toList();
        }

        @Override
        public CategoryIdentifier<Card> getCategoryIdentifier() {
            return ID;
        }

        @Override
        public DisplaySerializer<Card> getSerializer() {
            // No serializer is supplied, so cards exist only as built by the generator in
            // registerDisplays.
            return null;
        }
    }

    private static final CategoryIdentifier<Card> ID = CategoryIdentifier.of("gtqualityneo", "worldgen");

    @Override
    public CategoryIdentifier<Card> getCategoryIdentifier() {
        return ID;
    }

    public void registerDisplays(DisplayRegistry registry) {
        registry.registerDisplayGenerator(ID, new DynamicDisplayGenerator<>() {
            // An empty list means the cards have not been built yet.
            private List<Card> cards = List.of();

            // synchronized keeps concurrent first lookups from collecting twice. If collect
            // returns nothing, the list stays empty and collection runs again on the next call.
            private synchronized List<Card> cards() {
                if (cards.isEmpty()) {
                    cards = WorldgenCatalog.collect().stream().map(Card::new).toList();
                }
                return cards;
            }

            // Item stacks match through page.matches, with usage choosing the lookup direction.
            // Fluids match by identity against page.fluid. Any other entry type gets an empty
            // Optional, meaning no answer.
            private Optional<List<Card>> find(EntryStack<?> stack, boolean usage) {
                if (stack.getType() == VanillaEntryTypes.ITEM) {
                    ItemStack item = (ItemStack) stack.castValue();
                    WorldgenCatalog.Query query = new WorldgenCatalog.Query(item);
                    return Optional.of(cards().stream().filter(card -> card.page.matches(query, usage)).toList());
                }
                if (stack.getType() == VanillaEntryTypes.FLUID) {
                    Fluid fluid = ((FluidStack) stack.castValue()).getFluid();
                    return Optional.of(cards().stream().filter(card -> card.page.fluid == fluid).toList());
                }
                return Optional.empty();
            }

            @Override
            public Optional<List<Card>> getRecipeFor(EntryStack<?> stack) {
                return find(stack, false);
            }

            @Override
            public Optional<List<Card>> getUsageFor(EntryStack<?> stack) {
                return find(stack, true);
            }

            @Override
            public Optional<List<Card>> generate(ViewSearchBuilder builder) {
                // All cards are listed only when the search names this category, which is what the
                // all-pages button does.
                return builder.getCategories().contains(ID) ? Optional.of(cards()) : Optional.empty();
            }
        });
    }

    @Override
    public Component getTitle() {
        return text("title");
    }

    @Override
    public Renderer getIcon() {
        return EntryStacks.of(Blocks.GOLD_ORE);
    }

    @Override
    public int getDisplayWidth(Card card) {
        // The widgets fit this width: the button starts 5 in and is 166 wide, ending at 171 of
        // 176.
        return 176;
    }

    @Override
    public int getDisplayHeight() {
        // The Details box starts 4 + 86 = 90 down and is 85 tall, ending at 175 of 180.
        return 180;
    }

    @Override
    public List<Widget> setupDisplay(Card card, Rectangle bounds) {
        List<Widget> widgets = new ArrayList<>();
        widgets.add(Widgets.createRecipeBase(bounds));
        int x = bounds.x + 5;
        int y = bounds.y + 4;
        // Opening a view of only this category makes generate return every card.
        widgets.add(Widgets.createButton(new Rectangle(x, y, 166, 14), text("all_pages"))
                .onClick(button -> ViewSearchBuilder.builder()
                        .addCategory(ID)
                        .open()));
        widgets.add(Widgets.createLabel(new Point(x, y + 17), text("type." + card.page.type)).leftAligned());
        ReiPreviewGrid.add(widgets, card.cells, x + 1, y + 31, 8);
        widgets.add(new Details(new Rectangle(x, y + 86, 166, 85), card.page));
        return widgets;
    }

    private static Component text(String key, Object... args) {
        return Component.translatable("gtqualityneo.jei.worldgen." + key, args);
    }

    /**
     * Wraps the page's text details into lines once, at construction, then draws a scrollable
     * window of them with a proportional scrollbar.
     */
    private static final class Details extends Widget {

        private final Rectangle bounds;
        private final List<FormattedCharSequence> lines = new ArrayList<>();
        private final int visibleLines;
        /**
         * Index of the first drawn line, kept between 0 and lines.size() - visibleLines.
         */
        private int offset;

        Details(Rectangle bounds, WorldgenCatalog.Page page) {
            this.bounds = bounds;
            Minecraft minecraft = Minecraft.getInstance();
            ClientLevel level = minecraft.level;
            List<Component> details = new ArrayList<>();
            // Height details need a loaded level, and the attempts line appears only when the
            // window's amount is positive.
            if (page.window != null && level != null) {
                details.add(text("modern_height", level.dimension().identifier().toString(), page.window.height(level)));
                if (page.window.amount() > 0) {
                    details.add(text("modern_attempts", page.window.attempts(level)));
                }
            }
            for (WorldgenCatalog.Row row : page.rows) {
                // Rows without a stack are shown here as plain text.
                if (row.stack == null) {
                    details.add(Component.translatable(row.key, row.arguments));
                }
            }
            details.add(text("configured_rules"));
            details.add(text("source", page.id));
            details.add(text("worlds", page.worlds.stream()
                    .map(world -> text("world." + world).getString())
                    .collect(Collectors.joining(", "))));
            for (Component detail : details) {
                // Wrapping 8 pixels short of the width leaves room for the 3-pixel scrollbar and
                // the 2-pixel left inset.
                lines.addAll(minecraft.font.split(detail, bounds.width - 8));
            }
            // Lines are 10 pixels apart with 2 pixels of padding at the top and bottom, so an
            // 85-pixel box shows (85 - 4) / 10 = 8 lines.
            visibleLines = (bounds.height - 4) / 10;
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return List.of();
        }

        @Override
        public boolean containsMouse(double mouseX, double mouseY) {
            return bounds.contains(mouseX, mouseY);
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double amountX, double amountY) {
            // Returns false when the pointer is outside, there is no vertical scroll, or every
            // line already fits, so the event can go elsewhere.
            if (!containsMouse(mouseX, mouseY) || amountY == 0 || lines.size() <= visibleLines) return false;
            // Scrolling up moves back two lines and scrolling down moves forward two. With 20
            // lines and 8 visible, the offset is clamped to 0..12.
            offset = Math.clamp(offset + (amountY > 0 ? -2 : 2), 0, lines.size() - visibleLines);
            return true;
        }

        @Override
        public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
            Font font = Minecraft.getInstance().font;
            // Stops at the last line, even when fewer than visibleLines remain.
            for (int i = 0; i < visibleLines && offset + i < lines.size(); i++) {
                graphics.text(font, lines.get(offset + i),
                        bounds.x + 2, bounds.y + 2 + i * 10, 0xFF555555, false);
            }
            if (lines.size() > visibleLines) {
                // The thumb is proportional to the visible share: 85 * 8 / 20 = 34 pixels. At
                // offset 12 of 12, its top is y + 51 and its bottom sits flush at y + 85. The
                // divisor is never zero, because this branch needs more lines than fit.
                int height = bounds.height * visibleLines / lines.size();
                int top = bounds.y + (bounds.height - height) * offset
                        / (lines.size() - visibleLines);
                graphics.fill(bounds.getMaxX() - 3, top, bounds.getMaxX(),
                        top + height, 0xFF777777);
            }
        }
    }
}
