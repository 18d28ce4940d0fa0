/*
 * Builds the client config spec. It holds whether the HUD chunk list is shown and its top-left
 * position in GUI-scaled pixels, each limited to 0 to 8192. The HUD reads these values every frame
 * and also clamps them to the window.
 */
package com.renlarix.gtqualityneo.scanner.client;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client placement of the optional chunk resource list on the HUD. */
public final class HudConfig {

    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue X;
    public static final ModConfigSpec.IntValue Y;
    public static final ModConfigSpec.BooleanValue LIST;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        LIST = b.define("showChunkResources", true);
        X = b.defineInRange("x", 8, 0, 8192);
        Y = b.defineInRange("y", 20, 0, 8192);
        SPEC = b.build();
    }

    private HudConfig() { }
}
