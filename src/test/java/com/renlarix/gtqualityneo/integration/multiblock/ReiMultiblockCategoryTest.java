package com.renlarix.gtqualityneo.integration.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.util.ST;

import java.util.List;

import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;
import me.shedaniel.rei.api.client.gui.widgets.Button;
import me.shedaniel.rei.api.client.gui.widgets.Slot;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.util.EntryStacks;
import me.shedaniel.rei.impl.ReiStarter;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class ReiMultiblockCategoryTest {
    private static final CategoryIdentifier<?> ID = CategoryIdentifier.of("gtqualityneo", "multiblock");

    private static List<Display> found(ViewSearchBuilder search) {
        return search.buildMap().entrySet().stream().filter(e -> e.getKey().getCategoryIdentifier() == ID).flatMap(e -> e.getValue().stream()).toList();
    }

    @Test
    void eachControllerHasACardMadeOnDemandFoundByControllerAndPart() {
        StandInLauncher.openWorld();
        MultiTileEntityRegistry registry = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        // Nothing is registered up front; the generator makes the cards, one per controller, its casings as inputs.
        assertFalse(DisplayRegistry.getInstance().getAll().containsKey(ID));
        List<Display> cards = found(ViewSearchBuilder.builder().addCategory(ID));
        ItemStack casing = registry.getItem(18000);
        assertEquals(List.of("17000 [18000 x26]", "17001 [18000 x26]"), cards.stream().map(card -> ST.meta_((ItemStack) card.getOutputEntries().getFirst().getFirst().getValue())
                + " " + card.getInputEntries().stream().map(in -> ST.meta_((ItemStack) in.getFirst().getValue()) + " x" + ((ItemStack) in.getFirst().getValue()).getCount()).toList()).toList());
        assertEquals(List.of(cards.get(1)), found(ViewSearchBuilder.builder().addRecipesFor(EntryStacks.of(registry.getItem(17001)))));
        assertEquals(List.of(cards.get(0)), found(ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(registry.getItem(17000)))));
        assertEquals(cards, found(ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(casing))));
        assertEquals(List.of(), found(ViewSearchBuilder.builder().addRecipesFor(EntryStacks.of(casing))));

        // The controller's slot top right, the buttons under the scene, the parts in the grid; the layer button steps the layers.
        List<Widget> widgets = ReiStarter.setup(cards.getFirst());
        assertEquals(List.of("slot 182,2", "Layer: All 5,144", "− 115,144", "+ 143,144", "↺ 171,144", "slot 6,162"), widgets.stream().map(w -> w instanceof Slot s ? "slot " + s.getBounds().x + "," + s.getBounds().y
                : w instanceof Widgets.WithTooltip t ? ((Button) t.getWidget()).getText().getString() + " " + t.getBounds().x + "," + t.getBounds().y : "").filter(line -> !line.isEmpty()).toList());
        var layers = (Widgets.WithTooltip) widgets.get(3);
        layers.mouseClicked(new MouseButtonEvent(6, 145, new MouseButtonInfo(0, 0)), false);
        layers.render(new GuiGraphics(), 0, 0, 0);
        assertEquals("Layer: 1", ((Button) layers.getWidget()).getText().getString());
    }
}
