// Stand-in for Minecraft's HolderLookup: access to registry contents.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
