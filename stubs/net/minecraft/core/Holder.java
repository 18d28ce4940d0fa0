// Stand-in for Minecraft's Holder: a registered value and the tags bound to it.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    Stream<TagKey<T>> tags();

    class Reference<T> implements Holder<T> {
        private final Set<TagKey<T>> tags = new LinkedHashSet<>();

        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }
        public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        public void bindTags(Collection<TagKey<T>> bound) {
            tags.clear();
            tags.addAll(bound);
        }
    }
}
