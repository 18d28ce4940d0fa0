// Stand-in for AE2's FuzzyMode: how damage is compared in fuzzy matching.
package appeng.api.config;

public enum FuzzyMode {
    /**
     * Only IGNORE_ALL exists here; AE2's FuzzyMode also has percentage modes.
     */
    IGNORE_ALL
}
