// Stand-in for Minecraft's FriendlyByteBuf: a growable big-endian byte buffer with separate read and write positions.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past end of buffer at " + readerIndex);
        return data[readerIndex++];
    }

    public short readUnsignedByte() { return (short) (readByte() & 0xFF); }
    public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeShort(int value) { return writeByte(value >> 8).writeByte(value); }
    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF); }
    public FriendlyByteBuf writeInt(int value) { return writeShort(value >> 16).writeShort(value); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF; }
    public FriendlyByteBuf writeLong(long value) { return writeInt((int) (value >> 32)).writeInt((int) value); }
    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length < 0 || length > maxLength * 3 || length > writerIndex - readerIndex) throw new IllegalArgumentException("Invalid string length " + length);
        String text = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (text.length() > maxLength) throw new IllegalArgumentException("String too long (" + text.length() + " > " + maxLength + ")");
        return text;
    }

    /**
     * This writes three ints, where Minecraft packs the position into one long.
     */
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ()); }
    public BlockPos readBlockPos() { return new BlockPos(readInt(), readInt(), readInt()); }

    /** Writes a tag with NBT's type ids: 1-6 numbers (sent as 8 bytes), 8 string, 9 list, 10 compound. */
    public FriendlyByteBuf writeNbt(Tag tag) {
        // This is not Minecraft's NBT wire format: counts are VarInts, strings are standard UTF-8
        // with a VarInt length, compounds have no end tag and lists carry no element type.
        // Minecraft writes TAG_End, an element type byte and fixed-width lengths.
        switch (tag) {
            case CompoundTag c -> {
                writeByte(10).writeVarInt(c.keySet().size());
                for (String key : c.keySet()) writeUtf(key, 32767).writeNbt(c.get(key));
            }
            case ListTag l -> {
                writeByte(9).writeVarInt(l.size());
                l.forEach(this::writeNbt);
            }
            case StringTag s -> writeByte(8).writeUtf(s.value(), 32767);
            case NumericTag n -> {
                Number v = n.value();
                writeByte(switch (v) { case Byte b -> 1; case Short s -> 2; case Integer i -> 3; case Long l -> 4; case Float f -> 5; default -> 6; });
                // Every number takes eight bytes here, where Minecraft writes a byte, short, int
                // or float at its own width.
                writeLong(v instanceof Float || v instanceof Double ? Double.doubleToLongBits(v.doubleValue()) : v.longValue());
            }
            default -> throw new IllegalArgumentException("Unknown tag " + tag);
        }
        return this;
    }

    public Tag readNbt() {
        int id = readByte();
        return switch (id) {
            case 10 -> {
                CompoundTag c = new CompoundTag();
                for (int i = readVarInt(); i > 0; i--) c.put(readUtf(32767), readNbt());
                yield c;
            }
            case 9 -> {
                ListTag l = new ListTag();
                for (int i = readVarInt(); i > 0; i--) l.add(readNbt());
                yield l;
            }
            case 8 -> StringTag.valueOf(readUtf(32767));
            default -> {
                long bits = readLong();
                double real = Double.longBitsToDouble(bits);
                yield new NumericTag(switch (id) {
                    case 1 -> Byte.valueOf((byte) bits);
                    case 2 -> Short.valueOf((short) bits);
                    case 3 -> Integer.valueOf((int) bits);
                    case 4 -> Long.valueOf(bits);
                    case 5 -> Float.valueOf((float) real);
                    default -> Double.valueOf(real);
                });
            }
        };
    }
}
