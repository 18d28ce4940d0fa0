// Stand-in for Minecraft's numeric NBT tags (byte, short, int, long, float, double): one number.
package net.minecraft.nbt;

/**
 * Minecraft has a separate tag class for each number type instead of one record.
 */
public record NumericTag(Number value) implements Tag {
    @Override public NumericTag copy() { return this; }
}
