// Stand-in for JEI's IDrawable: something a category shows, such as its icon.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
