// Stand-in for Minecraft's CompoundTag: named NBT values in a map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public void remove(String key) { tags.remove(key); }
    public Set<String> keySet() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public void putInt(String key, int value) { put(key, new NumericTag(value)); }
    public void putByte(String key, byte value) { put(key, new NumericTag(value)); }
    public void putLong(String key, long value) { put(key, new NumericTag(value)); }
    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }
    private Number number(String key, Number fallback) { return get(key) instanceof NumericTag n ? n.value() : fallback; }
    public int getIntOr(String key, int fallback) { return number(key, fallback).intValue(); }
    public byte getByteOr(String key, byte fallback) { return number(key, fallback).byteValue(); }
    public boolean getBooleanOr(String key, boolean fallback) { return number(key, fallback ? 1 : 0).byteValue() != 0; }
    public float getFloatOr(String key, float fallback) { return number(key, fallback).floatValue(); }
    public long getLongOr(String key, long fallback) { return number(key, fallback).longValue(); }
    public String getStringOr(String key, String fallback) { return get(key) instanceof StringTag s ? s.value() : fallback; }
    public CompoundTag getCompoundOrEmpty(String key) { return get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getListOrEmpty(String key) { return get(key) instanceof ListTag l ? l : new ListTag(); }

    /** Copies the other tag's entries in, merging nested compounds. */
    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && get(k) instanceof CompoundTag mine) mine.merge(c);
            else put(k, v.copy());
        });
        return this;
    }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Gives the map's text, not the SNBT that Minecraft's tag prints.
     */
    @Override public String toString() { return tags.toString(); }
}
