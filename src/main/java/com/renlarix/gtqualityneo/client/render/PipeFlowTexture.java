/*
 * Builds a pipe face texture by stacking up to four arrow icons over a base texture, one for each
 * border of the face. withArrows uses BORDER_SIDES to choose, for the given face, which bit of
 * disabledInputs enables each ARROWS slot. The base texture and any chosen arrows go into one
 * BlockTextureMulti.
 */
package com.renlarix.gtqualityneo.client.render;

import gregapi.old.Textures;
import gregapi.render.BlockTextureDefault;
import gregapi.render.BlockTextureMulti;
import gregapi.render.IIconContainer;
import gregapi.render.ITexture;

public final class PipeFlowTexture {
    /**
     * One row per face index 0 to 5 and one column per ARROWS slot; each value is a bit index into
     * disabledInputs. A face outside 0 to 5 throws.
     */
    private static final byte[][] BORDER_SIDES = {
            {2, 3, 4, 5},
            {2, 3, 4, 5},
            {1, 0, 5, 4},
            {1, 0, 4, 5},
            {1, 0, 2, 3},
            {1, 0, 3, 2}
    };
    private static final IIconContainer[] ARROWS = {
            new Textures.BlockIcons.CustomIcon("gtqualityneo:block/pipe/flow_up"),
            new Textures.BlockIcons.CustomIcon("gtqualityneo:block/pipe/flow_down"),
            new Textures.BlockIcons.CustomIcon("gtqualityneo:block/pipe/flow_left"),
            new Textures.BlockIcons.CustomIcon("gtqualityneo:block/pipe/flow_right")
    };

    private PipeFlowTexture() {
    }

    public static ITexture withArrows(ITexture base, byte face, int disabledInputs) {
        // Layer 0 is the base; arrow slots whose bit is clear stay null.
        var layers = new ITexture[5];
        layers[0] = base;
        for (int i = 0; i < 4; i++) {
            // For face 2, slot 0 reads row value 1, so the up arrow is drawn when bit 1 (mask 2)
            // is set.
            if ((disabledInputs & 1 << BORDER_SIDES[face][i]) != 0) {
                layers[i + 1] = new BlockTextureDefault(
                        ARROWS[i],
                        new short[]{255, 255, 255, 255},
                        true, false, false, true);
            }
        }
        return new BlockTextureMulti(layers);
    }
}
