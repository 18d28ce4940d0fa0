// Stand-in for LDLib2's basic style: an element's background, tooltips and clipping.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.data.Clip;

import java.util.List;

import net.minecraft.network.chat.Component;

public class BasicStyle {
    public IGuiTexture background;
    /**
     * Nothing in this stub shows these on hover, unlike LDLib2.
     */
    public List<Component> tooltips = List.of();
    public Clip clip = Clip.NONE;

    public BasicStyle background(IGuiTexture texture) { background = texture; return this; }
    public BasicStyle tooltips(Component... lines) { tooltips = List.of(lines); return this; }
    public BasicStyle clip(Clip clip) { this.clip = clip; return this; }
}
