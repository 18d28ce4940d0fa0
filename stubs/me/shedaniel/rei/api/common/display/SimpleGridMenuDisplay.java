// Stand-in for REI's SimpleGridMenuDisplay: a display whose inputs fill a crafting grid.
package me.shedaniel.rei.api.common.display;

public interface SimpleGridMenuDisplay extends Display {
    int getInputWidth(int craftingWidth, int craftingHeight);

    int getInputHeight(int craftingWidth, int craftingHeight);
}
