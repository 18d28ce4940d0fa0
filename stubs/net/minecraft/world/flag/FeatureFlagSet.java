// Stand-in for Minecraft's FeatureFlagSet: a set of (experimental) feature names.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
    public static final FeatureFlagSet EMPTY = new FeatureFlagSet(Set.of());
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet(Set.of("vanilla"));

    public boolean isSubsetOf(FeatureFlagSet other) { return other.flags.containsAll(flags); }
}
