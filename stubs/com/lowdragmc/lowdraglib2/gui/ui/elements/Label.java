// Stand-in for LDLib2's Label: an element showing a text.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class Label extends UIElement {
    public Component text = Component.literal("");
    public final TextStyle textStyle = new TextStyle();

    public Label setText(Component text) { this.text = text; return this; }
    public Label textStyle(Consumer<TextStyle> change) { change.accept(textStyle); return this; }

    @Override
    public void draw(GUIContext context) {
        super.draw(context);
        context.graphics.text(context.mc.font, text, (int) getContentX(), (int) getContentY(), textStyle.textColor, textStyle.textShadow);
    }

    public static class TextStyle {
        public int textColor = -1;
        public boolean textShadow = true;

        public TextStyle textColor(int color) { textColor = color; return this; }
        public TextStyle textShadow(boolean shadow) { textShadow = shadow; return this; }
    }
}
