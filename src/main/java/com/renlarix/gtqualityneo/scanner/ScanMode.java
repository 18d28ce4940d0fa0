/*
 * Lists the scan modes and tells which data source each mode reads and whether it yields fluids.
 */
package com.renlarix.gtqualityneo.scanner;

import java.util.Locale;

public enum ScanMode {
    /**
     * Ordinals are sent over the network, so reordering these constants changes their meaning on
     * the wire.
     */
    LARGE, SMALL, DENSE_AND_NORMAL, BEDROCK, FLUID_BEDROCK, ROCK, FLUID, OREDICT;

    public String translationKey() {
        return "gtqualityneo.scanner.mode." + name().toLowerCase(Locale.ROOT);
    }

    public boolean fluid() { return this == FLUID || this == FLUID_BEDROCK; }

    public enum Source { ORE_INDEX, BLOCK_ENTITIES, BLOCK_SECTIONS }

    public Source source() {
        return switch (this) {
            case LARGE, SMALL, BEDROCK -> Source.ORE_INDEX;
            case ROCK, FLUID_BEDROCK -> Source.BLOCK_ENTITIES;
            case DENSE_AND_NORMAL, FLUID, OREDICT -> Source.BLOCK_SECTIONS;
        };
    }
}
