// Stand-in for Minecraft's Component: chat text, literal or translated, with appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String getString();

    List<Component> getSiblings();

    MutableComponent copy();

    static MutableComponent empty() { return literal(""); }
    static MutableComponent literal(String text) { return new MutableComponent(text, null, null); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args, null); }
    static MutableComponent translatableWithFallback(String key, String fallback) { return new MutableComponent(key, new Object[0], fallback); }
}
