package com.renlarix.gtqualityneo.integration.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.architectury.fluid.FluidStack;

import gregapi.data.MT;
import gregapi.data.OP;

import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;
import me.shedaniel.rei.api.client.gui.widgets.Label;
import me.shedaniel.rei.api.client.gui.widgets.Slot;
import me.shedaniel.rei.api.client.gui.widgets.TooltipContext;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.util.EntryStacks;
import me.shedaniel.rei.impl.ReiStarter;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class ReiWorldgenCategoryTest {
    private static final CategoryIdentifier<?> ID = CategoryIdentifier.of("gtqualityneo", "worldgen");

    private static List<Display> found(ViewSearchBuilder search) {
        return search.buildMap().entrySet().stream().filter(e -> e.getKey().getCategoryIdentifier() == ID).flatMap(e -> e.getValue().stream()).toList();
    }

    private static String firstLine(Widget details) {
        GuiGraphics graphics = new GuiGraphics();
        details.render(graphics, 0, 0, 0);
        return graphics.drawn.getFirst();
    }

    @Test
    void eachWorldgenEntryHasACardFoundByOreHostOrFluidShowingItsGridAndDetails() {
        StandInLauncher.openWorld();
        // The vein, the small ores, the rocks and the spring; an ore finds what yields it, a stone what forms in it, a fluid its spring.
        List<Display> cards = found(ViewSearchBuilder.builder().addCategory(ID));
        EntryStack<?> water = EntryStacks.of(FluidStack.create(MT.Water.mLiquid, 1, DataComponentPatch.EMPTY));
        assertEquals(4, cards.size());
        assertEquals(List.of(List.of(0), List.of(), List.of(0, 1, 3), List.of(1), List.of(3), List.of(3)), List.of(
                ViewSearchBuilder.builder().addRecipesFor(EntryStacks.of(OP.ore.mat(MT.OREMATS.Magnetite, 1))), ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(OP.ore.mat(MT.OREMATS.Magnetite, 1))),
                ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(Items.STONE)), ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(Items.NETHERRACK)),
                ViewSearchBuilder.builder().addRecipesFor(water), ViewSearchBuilder.builder().addUsagesFor(water)).stream().map(search -> found(search).stream().map(cards::indexOf).toList()).toList());

        // The type, the ores as outputs and the stone as input with their rows' text, then the details box, which scrolls.
        List<Widget> widgets = ReiStarter.setup(cards.getFirst());
        assertEquals(List.of("Large ore vein", "5,34 out Upper layers: Magnetite", "23,34 out Lower layers: Basaltic Mineral Sand", "41,34 out Between the layers: Aluminium",
                "59,34 out Scattered through the vein: Titanium", "77,34 in Forms in this stone"), widgets.stream().map(w -> w instanceof Label label ? label.getMessage().getString()
                : w instanceof Slot slot ? slot.getBounds().x + "," + slot.getBounds().y + (slot.getNoticeMark() == Slot.OUTPUT ? " out " : " in ")
                + slot.getEntries().getFirst().getTooltip(TooltipContext.of(new Point(0, 0)), false).lines().getLast().getString() : "").filter(line -> !line.isEmpty()).toList());
        Widget details = widgets.getLast();
        assertEquals("text 7,92 #ff555555 Height in", firstLine(details));
        details.mouseScrolled(10, 100, 0, -1);
        // Two lines a notch, but no further than the last line.
        assertEquals("text 7,92 #ff555555 minecraft:overworld: Y -4", firstLine(details));
    }
}
