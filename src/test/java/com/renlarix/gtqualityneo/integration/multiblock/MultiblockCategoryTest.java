package com.renlarix.gtqualityneo.integration.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlarix.gtqualityneo.mixin.client.GuiGraphicsAccessor;

import gregapi.block.multitileentity.MultiTileEntityRegistry;

import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiStarter;
import mezz.jei.library.Layout;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class MultiblockCategoryTest {
    private static String scene(IRecipeWidget widget) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        widget.drawWidget(graphics, 0, 0);
        var state = (StructureRenderState) ((GuiGraphicsAccessor) graphics).gtqualityneo$renderState().pictures.getLast();
        return state.cells().size() + " cells at " + state.cells().stream().map(cell -> cell.pos().getY()).distinct().sorted().toList() + " x" + Math.round(state.scale());
    }

    @Test
    void eachControllerHasAPageFoundByControllerAndPartWithAScenePlayersCanChange() {
        StandInLauncher.openWorld();
        JeiStarter jei = JeiStarter.get();
        MultiTileEntityRegistry registry = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        List<MultiblockCatalog.Page> pages = jei.createRecipeLookup(MultiblockCategory.TYPE).get().toList();
        // Only the two controllers; the captured 3x3x3 cube around each gives 26 casings.
        assertEquals(List.of(17000, 17001), pages.stream().map(page -> page.id).toList());
        ItemStack casing = registry.getItem(18000);
        for (var page : pages) assertEquals("26 " + casing, page.ingredients.getFirst().getCount() + " " + casing, page.ingredients.toString());
        assertTrue(pages.stream().allMatch(page -> page.ingredients.size() == 1 && ItemStack.isSameItemSameComponents(page.ingredients.getFirst(), casing)));
        jei.show(List.of(jei.createFocus(RecipeIngredientRole.OUTPUT, VanillaTypes.ITEM_STACK, registry.getItem(17001))));
        assertEquals(List.of(pages.get(1)), jei.shown.get(MultiblockCategory.TYPE));
        jei.show(List.of(jei.createFocus(RecipeIngredientRole.OUTPUT, VanillaTypes.ITEM_STACK, casing)));
        assertFalse(jei.shown.containsKey(MultiblockCategory.TYPE));
        jei.show(List.of(jei.createFocus(RecipeIngredientRole.INPUT, VanillaTypes.ITEM_STACK, registry.getItem(17000))));
        assertEquals(List.of(pages.getFirst()), jei.shown.get(MultiblockCategory.TYPE));

        Layout layout = Layout.of((MultiblockCategory) jei.categories.get(MultiblockCategory.TYPE), pages.getFirst());
        assertEquals(10, layout.grids.getFirst().columns);
        IRecipeWidget scene = layout.widgets.getFirst();
        assertEquals("26 cells at [63, 64, 65] x20", scene(scene));
        layout.click(10, 145, 0);
        assertEquals("9 cells at [63] x20", scene(scene));
        layout.click(150, 145, 0);
        assertEquals("9 cells at [63] x23", scene(scene));
        layout.click(180, 145, 0);
        assertEquals("26 cells at [63, 64, 65] x20", scene(scene));
        // A right click on a block of the scene shows what it is used in.
        layout.click(100, 79, 1);
        assertEquals(pages, jei.shown.get(MultiblockCategory.TYPE));
    }
}
