// Stand-in for LDLib2's TextField: an editable text that tells its responder each change.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

/**
 * Holds no key or character handling, so text changes only through setText, unlike LDLib2's field,
 * which edits as the player types.
 */
public class TextField extends UIElement {
    public String text = "";
    public final TextFieldStyle textFieldStyle = new TextFieldStyle();
    private Consumer<String> responder = text -> { };

    public TextField setText(String text) {
        this.text = text;
        responder.accept(text);
        return this;
    }

    public TextField setTextResponder(Consumer<String> responder) { this.responder = responder; return this; }
    public TextField textFieldStyle(Consumer<TextFieldStyle> change) { change.accept(textFieldStyle); return this; }

    @Override
    public void draw(GUIContext context) {
        super.draw(context);
        Component shown = text.isEmpty() && textFieldStyle.placeholder != null ? textFieldStyle.placeholder : Component.literal(text);
        context.graphics.text(context.mc.font, shown, (int) getContentX(), (int) getContentY(), -1);
    }

    public static class TextFieldStyle {
        public Component placeholder;

        public TextFieldStyle placeholder(Component text) { placeholder = text; return this; }
    }
}
