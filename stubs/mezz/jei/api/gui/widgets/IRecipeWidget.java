// Stand-in for JEI's IRecipeWidget: a widget placed in a recipe.
package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.builder.ITooltipBuilder;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenPosition;

public interface IRecipeWidget {
    ScreenPosition getPosition();
    void drawWidget(GuiGraphicsExtractor graphics, double mouseX, double mouseY);
    void getTooltip(ITooltipBuilder tooltip, double mouseX, double mouseY);
}
