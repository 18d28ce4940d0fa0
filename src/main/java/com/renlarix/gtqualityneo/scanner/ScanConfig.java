/*
 * Builds the NeoForge config spec once in a static initializer. It holds a global tick budget, an
 * energy cost multiplier, a chunk-loading switch and one scan range for each tier from 2 to 5.
 */
package com.renlarix.gtqualityneo.scanner;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ScanConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue BUDGET_MS;
    public static final ModConfigSpec.IntValue CONSUMPTION;
    public static final ModConfigSpec.BooleanValue LOAD_CHUNKS;
    public static final List<ModConfigSpec.IntValue> RANGES;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        BUDGET_MS = b.comment("Global server tick budget, shared by all scans.")
                .defineInRange("tickBudgetMs", 5, 1, 20);
        CONSUMPTION = b.comment("EU cost = this multiplier times tier voltage.")
                .defineInRange("consumptionMultiplier", 50, 0, 8000);
        LOAD_CHUNKS = b.comment("Allow scans to load/generate chunks. Can exceed tick budget during generation.",
                        "Default: scan loaded chunks only; unavailable chunks are visibly marked.")
                .define("loadChunks", false);
        ArrayList<ModConfigSpec.IntValue> ranges = new ArrayList<>();
        // The default range is tier*2+5, so tiers 2 to 5 default to 9, 11, 13 and 15; the cap of
        // 31 matches ScanGrid's maximum width.
        for (int tier = 2; tier <= 5; tier++)
            ranges.add(b.defineInRange("rangeTier" + tier, tier * 2 + 5, 1, 31));
        RANGES = List.copyOf(ranges);
        SPEC = b.build();
    }

    /**
     * Only tiers 2 to 5 are valid; any other tier indexes outside RANGES and throws.
     */
    public static int range(int tier) { return RANGES.get(tier - 2).get(); }

    private ScanConfig() {}
}
