// Stand-in for LDLib2's MCSprites: the vanilla-look sprites panels use.
package com.lowdragmc.lowdraglib2.gui.ui.styletemplate;

import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;

public final class MCSprites {
    public static final SpriteTexture RECT = SpriteTexture.of("ldlib2:textures/gui/rect.png");
    public static final SpriteTexture RECT_BLACK = SpriteTexture.of("ldlib2:textures/gui/rect_black.png");
    public static final SpriteTexture TAB_ON = SpriteTexture.of("ldlib2:textures/gui/tab_on.png");
}
