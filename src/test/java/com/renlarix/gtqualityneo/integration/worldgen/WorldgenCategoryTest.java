package com.renlarix.gtqualityneo.integration.worldgen;

import static mezz.jei.api.recipe.RecipeIngredientRole.INPUT;
import static mezz.jei.api.recipe.RecipeIngredientRole.OUTPUT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import gregapi.data.MT;
import gregapi.data.OP;

import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.inputs.IJeiInputHandler;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiStarter;
import mezz.jei.library.Layout;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class WorldgenCategoryTest {
    private static List<String> found(JeiStarter jei, RecipeIngredientRole role, Object value) {
        // Builds a single focus with the fluid type when the value is a FluidStack and otherwise
        // casts it to ItemStack, so any other kind of value fails here with a cast error.
        jei.show(List.of(value instanceof FluidStack fluid ? jei.createFocus(role, NeoForgeTypes.FLUID_STACK, fluid) : jei.createFocus(role, VanillaTypes.ITEM_STACK, (ItemStack) value)));
        // Reads the ids of the worldgen pages the focus brought up; a category absent from
        // jei.shown gives an empty list, which is how "no page" is asserted.
        return jei.shown.getOrDefault(WorldgenCategory.TYPE, List.of()).stream().map(page -> ((WorldgenCatalog.Page) page).id).toList();
    }

    private static String text(IRecipeWidget widget) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        widget.drawWidget(graphics, 0, 0);
        // Keeps only drawn lines that start with "text" and takes their fourth space-separated
        // field; the split limit of 4 keeps the text's own spaces intact, and the pieces are
        // joined with single spaces, so wrapped lines compare as one string.
        return String.join(" ", graphics.drawn.stream().filter(line -> line.startsWith("text")).map(line -> line.split(" ", 4)[3]).toList());
    }

    @Test
    void eachWorldgenEntryHasAPageFoundByOreHostOrFluidShowingTypeGridAndDetails() {
        StandInLauncher.openWorld();
        JeiStarter jei = JeiStarter.get();
        List<WorldgenCatalog.Page> pages = jei.createRecipeLookup(WorldgenCategory.TYPE).get().toList();
        // The lookup's order fixes the page order that the later list assertions, and the click at
        // the end, depend on.
        assertEquals(List.of("vein.magnetite", "small.titanium", "rock.aluminium", "spring.water"), pages.stream().map(page -> page.id).toList());
        // Ores are what a page yields, stones where it forms; a fluid finds its spring either way.
        assertEquals(List.of("vein.magnetite"), found(jei, OUTPUT, OP.ore.mat(MT.OREMATS.Magnetite, 1)));
        // The same ore in the input role finds nothing, since no page lists an ore as the stone it
        // forms in.
        assertEquals(List.of(), found(jei, INPUT, OP.ore.mat(MT.OREMATS.Magnetite, 1)));
        assertEquals(List.of("vein.magnetite", "small.titanium", "spring.water"), found(jei, INPUT, new ItemStack(Items.STONE)));
        // Netherrack narrows to the one page that forms there, while stone matched three pages.
        assertEquals(List.of("small.titanium"), found(jei, INPUT, new ItemStack(Items.NETHERRACK)));
        assertEquals(List.of("spring.water"), found(jei, OUTPUT, new FluidStack(MT.Water.mLiquid, 1)));
        assertEquals(List.of("spring.water"), found(jei, INPUT, new FluidStack(MT.Water.mLiquid, 1)));

        // Lays out the first page, the magnetite vein, so the texts, grids, slots and widgets read
        // below are that page's.
        Layout layout = Layout.of((WorldgenCategory) jei.categories.get(WorldgenCategory.TYPE), pages.getFirst());
        assertEquals("Large ore vein", layout.texts.getFirst().lines.getFirst().getString());
        assertEquals(8, layout.grids.getFirst().columns);
        assertEquals(List.of("OUTPUT Upper layers: Magnetite", "OUTPUT Lower layers: Basaltic Mineral Sand", "OUTPUT Between the layers: Aluminium",
                "OUTPUT Scattered through the vein: Titanium", "INPUT Forms in this stone"), layout.slots.stream().map(slot -> slot.role + " " + slot.tooltip().getFirst().getString()).toList());
        // The details box shows eight lines and scrolls.
        var details = layout.widgets.getLast();
        assertEquals("Height in minecraft:overworld: Y -4 to 116 Vein size: 32 Weight: 160 As set in GregTech's worldgen config. Source: vein.magnetite", text(details));
        ((IJeiInputHandler) details).handleMouseScrolled(0, 0, 0, -1);
        assertEquals("minecraft:overworld: Y -4 to 116 Vein size: 32 Weight: 160 As set in GregTech's worldgen config. Source: vein.magnetite Worlds: Overworld", text(details));
        // A left click at 10, 8 of the layout leaves jei.shown holding every worldgen page, in the
        // lookup's order.
        layout.click(10, 8, 0);
        assertEquals(pages, jei.shown.get(WorldgenCategory.TYPE));
    }
}
