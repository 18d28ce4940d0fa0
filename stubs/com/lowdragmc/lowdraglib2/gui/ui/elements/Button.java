// Stand-in for LDLib2's Button: a text that runs its click handler on a left mouse press.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class Button extends UIElement {
    public Component text = Component.literal("");
    private Consumer<UIEvent> onClick = event -> { };

    public Button() {
        addEventListener("mouseDown", event -> {
            if (event.button == 0) onClick.accept(event);
        });
    }

    public Button setText(Component text) { this.text = text; return this; }
    public Button setOnClick(Consumer<UIEvent> onClick) { this.onClick = onClick; return this; }

    @Override
    public void draw(GUIContext context) {
        super.draw(context);
        var font = context.mc.font;
        context.graphics.text(font, text, (int) (x + (width - font.width(text)) / 2), (int) (y + (height - 8) / 2), -1);
    }
}
