// Stand-in for JEI's ITextWidget: a block of text in a recipe.
package mezz.jei.api.gui.widgets;

public interface ITextWidget {
    ITextWidget setPosition(int x, int y);
    ITextWidget setColor(int color);
    ITextWidget setShadow(boolean shadow);
    ITextWidget setLineSpacing(int spacing);
}
