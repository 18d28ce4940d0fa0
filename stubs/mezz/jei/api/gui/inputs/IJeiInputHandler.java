// Stand-in for JEI's IJeiInputHandler: handles clicks, scrolls and drags inside a recipe.
package mezz.jei.api.gui.inputs;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface IJeiInputHandler {
    ScreenRectangle getArea();
    boolean handleInput(double mouseX, double mouseY, IJeiUserInput input);
    default boolean handleMouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }
    default boolean handleMouseDragged(double mouseX, double mouseY, InputConstants.Key key, double dragX, double dragY) { return false; }
}
