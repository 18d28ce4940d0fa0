/*
 * Builds the JEI picture and text for a GT recipe map. `layout` sizes a `RecipeLayout` from the
 * map's slot counts and how many info lines it may need. `draw` calls `layout` itself and, from
 * the map's GUI texture, paints the slot backgrounds, the optional special-item slot, the work
 * arrow with its looping fill and a divider above the info panel. `info` builds the text lines
 * shown in that panel.
 */
package com.renlarix.gtqualityneo.integration.jei.machine;

import com.renlarix.gtqualityneo.client.ui.MachineProgress;

import gregapi.data.LH;
import gregapi.data.RM;
import gregapi.recipes.Recipe;
import gregapi.util.ST;
import gregapi.util.UT;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class MachineRecipeVisuals {
    private MachineRecipeVisuals() {
    }

    /**
     * Each possible info line is given 10 pixels, plus 4 pixels of padding. For example, a map
     * that shows voltage, keeps power separate and has no special value gets 2 + 2 + 1 = 5 lines,
     * so `infoHeight` is 54. Only the ToolHeads map gets `squareInputs`, which places item inputs
     * two to a row.
     */
    public static RecipeLayout layout(Recipe.RecipeMap map) {
        int lines = 2 + (map.mShowVoltageAmperageInNEI ? 2 : 0) + (map.mCombinePower ? 0 : 1);
        // Two more lines are reserved when either affix of the special-value text is set, matching
        // the extra line that `info` adds in that case.
        if (UT.Code.stringValid(map.mNEISpecialValuePre) || UT.Code.stringValid(map.mNEISpecialValuePost)) {
            lines += 2;
        }
        return new RecipeLayout(
                map.mInputItemsCount,
                map.mOutputItemsCount,
                map.mInputFluidCount,
                map.mOutputFluidCount,
                lines * 10 + 4,
                map == RM.ToolHeads
        );
    }

    public static void draw(Recipe.RecipeMap map, Recipe recipe, GuiGraphicsExtractor graphics) {
        RecipeLayout layout = layout(map);
        // The path is lower-cased with `Locale.ROOT` before parsing, because resource identifiers
        // must be lower case.
        Identifier texture = Identifier.parse(map.mGUIPath.toLowerCase(Locale.ROOT));
        // Inputs are drawn first, then outputs. The same loop body serves both, and the flag picks
        // which counts, slots and texture sources apply.
        for (boolean output : new boolean[]{false, true}) {
            int items = output ? map.mOutputItemsCount : map.mInputItemsCount;
            int fluids = output ? map.mOutputFluidCount : map.mInputFluidCount;
            for (int i = 0; i < items; i++) {
                // The texture source depends on both the item and fluid counts, because the
                // machine GUI moves its item slots depending on those counts.
                slotTexture(graphics, texture, layout.slot(output, false, i), RecipeTextures.item(output, items, fluids, i));
            }
            for (int i = 0; i < fluids; i++) {
                slotTexture(graphics, texture, layout.slot(output, true, i), RecipeTextures.fluid(output, i));
            }
        }
        // Only a valid `ItemStack` counts as a special item, and only then is its slot drawn.
        boolean special = recipe.mSpecialItems instanceof ItemStack stack && ST.valid(stack);
        if (special) {
            slotTexture(graphics, texture, layout.special(), new RecipeTextures.Source(79, 42));
        }
        // The arrow sits on the machine GUI's own row when a special slot is shown, and is centred
        // on the strip otherwise.
        int y = layout.arrowY(special);
        // Draws the empty arrow as a 20×18 region read from (ARROW_X, 24) of the texture, which is
        // treated as 256×256.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, RecipeLayout.ARROW_X, y, RecipeLayout.ARROW_X, 24.0F, 20, 18, 256, 256);
        // Maps wall-clock time onto a 2-second loop scaled to 0..Short.MAX_VALUE. For example,
        // 1000 ms gives 1000 * 32767 / 1999 = 16391, about half progress.
        int phase = (int) ((System.nanoTime() / 1_000_000L % 2_000L) * Short.MAX_VALUE / 1_999L);
        // The frame is the filled part of the progress bar for this phase. The bar amount is
        // passed as an unsigned byte, so it runs from 0 to 255.
        MachineProgress.Frame frame = MachineProgress.frame(
                phase,
                map.mProgressBarDirection,
                Byte.toUnsignedInt(map.mProgressBarAmount)
        );
        // An empty frame, for example at phase 0, draws nothing.
        if (frame.width() > 0 && frame.height() > 0) {
            // The filled arrow sprite is read from the texture column that starts at x = WIDTH
            // (176), just right of the GUI background, and is shifted by the frame's offset.
            graphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    texture,
                    RecipeLayout.ARROW_X + frame.x(),
                    y + frame.y(),
                    RecipeLayout.WIDTH + frame.x(),
                    frame.y(),
                    frame.width(),
                    frame.height(),
                    256,
                    256
            );
        }
        // A one-pixel translucent grey line from x 5 to 171, four pixels above the info panel.
        graphics.fill(5, layout.infoY() - 4, 171, layout.infoY() - 3, 0x30707070);
    }

    /**
     * Copies one 18×18 slot background from the texture source to the given position.
     */
    private static void slotTexture(
            GuiGraphicsExtractor graphics,
            Identifier texture,
            RecipeLayout.Position position,
            RecipeTextures.Source source
    ) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, position.x(), position.y(), source.x(), source.y(), 18, 18, 256, 256);
    }

    /**
     * Lines come out in this order: time, total energy, per-tick rate, tier and power, then the
     * special value. A line is left out whenever its condition fails.
     */
    public static List<Component> info(Recipe.RecipeMap map, Recipe recipe) {
        List<Component> lines = new ArrayList<>();
        long duration = recipe.mDuration;
        // Integer division picks the unit. Under 1200 ticks the raw count is shown, under 36000
        // whole seconds (ticks/20), and otherwise whole minutes (ticks/1200). For example, 2400
        // gives "120 secs" and 72000 gives "60 mins".
        if (duration > 0L) {
            lines.add(Component.literal(LH.tt("Time: ") + (
                    duration < 1_200L ? UT.Code.makeString(duration) + LH.tt(" ticks") :
                            duration < 36_000L ? UT.Code.makeString(duration / 20L) + LH.tt(" secs") :
                                    UT.Code.makeString(duration / 1_200L) + LH.tt(" mins")
            )));
        }
        // A positive rate is a cost and a negative one a gain. The text always shows the
        // magnitude.
        long energy = recipe.mEUt;
        if (energy == 0L) {
            if (map.mShowVoltageAmperageInNEI) {
                lines.add(Component.literal(LH.tt("Tier: unspecified")));
            }
        } else {
            long amount = Math.abs(energy);
            // The total is rate × duration, so 32 GU/t over 200 ticks gives 6400 GU. A recipe with
            // no positive duration shows 0 GU here.
            lines.add(Component.literal(LH.tt(energy > 0L ? "Costs: " : "Gain: ") +
                    UT.Code.makeString(amount * duration) + " GU"));
            // The per-tick line is shown only when power is not combined and either voltage
            // display is on or the rate differs from 1.
            if (!map.mCombinePower && (map.mShowVoltageAmperageInNEI || amount != 1L)) {
                lines.add(Component.literal(LH.tt(energy > 0L ? "Usage: " : "Output: ") +
                        UT.Code.makeString(amount) + " GU/t"));
            }
            if (map.mShowVoltageAmperageInNEI) {
                // The tier is the rate divided by `mPower` using integer division. For example,
                // 128 GU/t with `mPower` 4 gives 32.
                lines.add(Component.literal(LH.tt("Tier: ") + UT.Code.makeString(amount / map.mPower) + " GU"));
                lines.add(Component.literal(LH.tt("Power: ") + UT.Code.makeString(map.mPower)));
            }
        }
        if (UT.Code.stringValid(map.mNEISpecialValuePre) || UT.Code.stringValid(map.mNEISpecialValuePost)) {
            // The special value is scaled by the map's multiplier and placed between the prefix
            // and suffix.
            lines.add(Component.literal(
                    map.mNEISpecialValuePre +
                            UT.Code.makeString(recipe.mSpecialValue * map.mNEISpecialValueMultiplier) +
                            map.mNEISpecialValuePost
            ));
        }
        return lines;
    }

}
