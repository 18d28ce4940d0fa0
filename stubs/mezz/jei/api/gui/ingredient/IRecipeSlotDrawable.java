// Stand-in for JEI's IRecipeSlotDrawable: a visible recipe slot.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotDrawable extends IRecipeSlotView {
}
