/*
 * Checks the multiblock category in JEI: one page per controller from the recipe lookup, lookups
 * by controller and by casing in each role, and a scene widget that players can change. The found
 * helper sets a single focus and reads the category's shown pages. The scene helper draws the
 * widget, takes the structure state from the frame's last picture, and renders the frame to count
 * the items submitted. Layout clicks change the scene's layers and scale between draws.
 */
package com.renlarix.gtqualityneo.integration.multiblock;

import static mezz.jei.api.recipe.RecipeIngredientRole.INPUT;
import static mezz.jei.api.recipe.RecipeIngredientRole.OUTPUT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlarix.gtqualityneo.mixin.client.GuiGraphicsAccessor;

import gregapi.block.multitileentity.MultiTileEntityRegistry;

import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiStarter;
import mezz.jei.library.Layout;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class MultiblockCategoryTest {
    private static List<?> found(JeiStarter jei, RecipeIngredientRole role, ItemStack stack) {
        jei.show(List.of(jei.createFocus(role, VanillaTypes.ITEM_STACK, stack)));
        // Returns an empty list when the focus showed no page of this category.
        return jei.shown.getOrDefault(MultiblockCategory.TYPE, List.of());
    }

    /** The drawn scene: its cells, their layers, the scale and the items the frame's renderer submits. */
    private static String scene(IRecipeWidget widget) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        widget.drawWidget(graphics, 0, 0);
        GuiRenderState frame = ((GuiGraphicsAccessor) graphics).gtqualityneo$renderState();
        // The widget's structure state is the last picture that drawWidget added to the frame.
        var state = (StructureRenderState) frame.pictures.getLast();
        List<?> submitted = Minecraft.getInstance().gameRenderer.getFeatureRenderDispatcher().getSubmitNodeStorage().items;
        // The shared submit list is cleared before rendering, so the count covers only this frame.
        submitted.clear();
        Minecraft.getInstance().gameRenderer.guiRenderer.render(frame);
        // Produces, for example, "26 cells at [64, 65, 66] x20, 26 submitted": the cell count, the
        // distinct Y layers, the rounded scale and the number of submitted items.
        return state.cells().size() + " cells at " + state.cells().stream().map(cell -> cell.pos().getY()).distinct().sorted().toList() + " x" + Math.round(state.scale()) + ", " + submitted.size() + " submitted";
    }

    @Test
    void eachControllerHasAPageFoundByControllerAndPartWithAScenePlayersCanChange() {
        StandInLauncher.openWorld();
        JeiStarter jei = JeiStarter.get();
        MultiTileEntityRegistry registry = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        List<MultiblockCatalog.Page> pages = jei.createRecipeLookup(MultiblockCategory.TYPE).get().toList();
        // One page per controller, its captured 3x3x3 cube giving 26 casings.
        assertEquals(List.of(17000, 17001), pages.stream().map(page -> page.id).toList());
        ItemStack casing = registry.getItem(18000);
        // Each page lists 26 of the casing; the ingredients are compared through their string
        // form.
        for (var page : pages) assertEquals(List.of(casing.copyWithCount(26)).toString(), page.ingredients.toString());
        assertEquals(List.of(pages.get(1)), found(jei, OUTPUT, registry.getItem(17001)));
        assertEquals(List.of(pages.get(0)), found(jei, INPUT, registry.getItem(17000)));
        // A casing is never an output of a page, but as an input it finds both pages.
        assertEquals(List.of(), found(jei, OUTPUT, casing));
        assertEquals(pages, found(jei, INPUT, casing));

        Layout layout = Layout.of((MultiblockCategory) jei.categories.get(MultiblockCategory.TYPE), pages.getFirst());
        assertEquals(10, layout.grids.getFirst().columns);
        IRecipeWidget scene = layout.widgets.getFirst();
        // The whole cube is drawn first: three layers at scale 20.
        assertEquals("26 cells at [64, 65, 66] x20, 26 submitted", scene(scene));
        layout.click(10, 145, 0);
        // A click at (10, 145) cuts the scene down to the bottom layer of 8 cells.
        assertEquals("8 cells at [64] x20, 8 submitted", scene(scene));
        layout.click(150, 145, 0);
        // A click at (150, 145) raises the scale to 23 and keeps the single layer.
        assertEquals("8 cells at [64] x23, 8 submitted", scene(scene));
        layout.click(180, 145, 0);
        // A click at (180, 145) brings back the full cube at the starting scale.
        assertEquals("26 cells at [64, 65, 66] x20, 26 submitted", scene(scene));
        // A right click on a block of the scene shows what it is used in.
        layout.click(100, 79, 1);
        assertEquals(pages, jei.shown.get(MultiblockCategory.TYPE));
    }
}
