// Stand-in for JEI's IRecipeExtrasBuilder: where a category adds widgets and input handlers to a laid-out recipe.
package mezz.jei.api.gui.widgets;

import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawablesView;
import mezz.jei.api.gui.inputs.IJeiInputHandler;

import net.minecraft.network.chat.Component;

public interface IRecipeExtrasBuilder {
    IRecipeSlotDrawablesView getRecipeSlots();
    void addWidget(IRecipeWidget widget);
    void addInputHandler(IJeiInputHandler handler);
    IScrollGridWidget addScrollGridWidget(List<IRecipeSlotDrawable> slots, int columns, int rows);
    ITextWidget addText(List<Component> text, int maxWidth, int maxHeight);
}
