// Stand-in for JEI's IScrollGridWidget: a scrolling grid of recipe slots.
package mezz.jei.api.gui.widgets;

public interface IScrollGridWidget {
    IScrollGridWidget setPosition(int x, int y);
}
