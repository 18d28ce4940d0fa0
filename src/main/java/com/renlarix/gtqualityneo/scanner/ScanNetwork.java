/*
 * Defines the scanner's two packets and their wire format. A client Request carries a mode index
 * plus offhand and cancel flags. Server Frames stream one scan as a begin frame, then chunk
 * frames, then a done or error frame, all sharing one scan id. Encoding switches on the frame
 * kind, and decoding checks each length and index against fixed limits before it allocates.
 * register binds both types under protocol version "1" and hands each received payload on through
 * enqueueWork.
 */
package com.renlarix.gtqualityneo.scanner;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ScanNetwork {
    private static Identifier id(String name) {
        return Identifier.fromNamespaceAndPath("gtqualityneo", "scanner/" + name);
    }

    public record Request(int mode, boolean offhand, boolean cancel) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(id("request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC = StreamCodec.of(
                (b, p) -> { b.writeVarInt(p.mode); b.writeBoolean(p.offhand); b.writeBoolean(p.cancel); },
                b -> new Request(b.readVarInt(), b.readBoolean(), b.readBoolean()));
        @Override public Type<Request> type() { return TYPE; }
    }

    /**
     * Cell.resource is an index into the palette of the same ChunkData, and decode enforces this.
     */
    public record Resource(String key, int colour, int count) {}
    public record Cell(int resource, int y) {}
    /**
     * An available chunk must hold exactly 256 columns and 256 surface values, because decode
     * reads those fixed counts.
     */
    public record ChunkData(int index, boolean available, List<Resource> palette,
                            List<List<Cell>> columns, int[] surface) {}

    public record Frame(long scanId, int kind, int x, int z, int width, int mode,
                        ChunkData chunk, String message) implements CustomPacketPayload {
        public static final Type<Frame> TYPE = new Type<>(id("frame"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Frame> CODEC =
                StreamCodec.of(ScanNetwork::encode, ScanNetwork::decode);

        @Override public Type<Frame> type() { return TYPE; }

        public static Frame begin(long id, ScanGrid grid, ScanMode mode, Identifier dimension) {
            // The begin frame reuses message to carry the dimension id.
            return new Frame(id, 0, grid.chunkX(), grid.chunkZ(), grid.width(), mode.ordinal(), null, dimension.toString());
        }
        public static Frame chunk(long id, ChunkData data) { return new Frame(id, 1, 0, 0, 0, 0, data, ""); }
        public static Frame done(long id) { return new Frame(id, 2, 0, 0, 0, 0, null, ""); }
        public static Frame error(long id, String key) { return new Frame(id, 3, 0, 0, 0, 0, null, key); }
    }

    private static void encode(RegistryFriendlyByteBuf b, Frame frame) {
        b.writeLong(frame.scanId);
        b.writeByte(frame.kind);
        switch (frame.kind) {
            // Kind 0 is begin, 1 is chunk, 2 is done and 3 is error; a done frame carries only the
            // id and kind.
            case 0 -> { b.writeInt(frame.x); b.writeInt(frame.z); b.writeVarInt(frame.width); b.writeVarInt(frame.mode); b.writeUtf(frame.message, 128); }
            case 3 -> b.writeUtf(frame.message, 128);
            case 1 -> {
                ChunkData chunk = frame.chunk;
                b.writeVarInt(chunk.index); b.writeBoolean(chunk.available);
                // An unavailable chunk stops after its flag, which matches decode's early empty
                // ChunkData.
                if (!chunk.available) return;
                b.writeVarInt(chunk.palette.size());
                for (Resource resource : chunk.palette) { b.writeUtf(resource.key, 128); b.writeInt(resource.colour); b.writeVarInt(resource.count); }
                for (List<Cell> column : chunk.columns) {
                    // The column size is written as one byte and read back unsigned, capped at
                    // ColumnData.LIMIT.
                    b.writeByte(column.size());
                    // y is written as a short, so it must fit between -32768 and 32767.
                    for (Cell cell : column) { b.writeVarInt(cell.resource); b.writeShort(cell.y); }
                }
                for (int rgb : chunk.surface) b.writeInt(rgb);
            }
            default -> {}
        }
    }

    /**
     * Rejects counts and indices outside 0 to max before they size a list or reach a record.
     */
    private static int bounded(int n, int max) {
        if (n < 0 || n > max) throw new IllegalArgumentException("Invalid scanner payload length: " + n);
        return n;
    }

    private static Frame decode(RegistryFriendlyByteBuf b) {
        long id = b.readLong();
        int kind = b.readUnsignedByte();
        return switch (kind) {
            case 0 -> {
                int x = b.readInt();
                int z = b.readInt();
                int width = bounded(b.readVarInt(), 31);
                int mode = bounded(b.readVarInt(), ScanMode.values().length - 1);
                // bounded accepts 0, so an empty grid needs this separate check.
                if (width == 0) throw new IllegalArgumentException("Empty scan grid");
                yield new Frame(id, kind, x, z, width, mode, null, b.readUtf(128));
            }
            case 1 -> {
                // 960 is the last index of a 31 by 31 grid.
                int index = bounded(b.readVarInt(), 960);
                boolean available = b.readBoolean();
                if (!available) yield Frame.chunk(id, new ChunkData(index, false, List.of(), List.of(), new int[0]));
                int size = bounded(b.readVarInt(), 2048);
                ArrayList<Resource> palette = new ArrayList<>(size);
                for (int i = 0; i < size; i++) palette.add(new Resource(b.readUtf(128), b.readInt(), bounded(b.readVarInt(), 2_000_000)));
                ArrayList<List<Cell>> columns = new ArrayList<>(256);
                for (int i = 0; i < 256; i++) {
                    int count = bounded(b.readUnsignedByte(), ColumnData.LIMIT);
                    ArrayList<Cell> cells = new ArrayList<>(count);
                    // With an empty palette the bound is -1, so any cell in such a chunk is
                    // rejected.
                    for (int j = 0; j < count; j++)
                        cells.add(new Cell(bounded(b.readVarInt(), size - 1), b.readShort()));
                    columns.add(List.copyOf(cells));
                }
                int[] surface = new int[256];
                for (int i = 0; i < surface.length; i++) surface[i] = b.readInt();
                yield Frame.chunk(id, new ChunkData(index, true, List.copyOf(palette), List.copyOf(columns), surface));
            }
            case 2 -> Frame.done(id);
            case 3 -> Frame.error(id, b.readUtf(128));
            default -> throw new IllegalArgumentException("Invalid scanner frame kind");
        };
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("1");
        // enqueueWork runs each handler on the main thread rather than on the network thread.
        r.playToServer(Request.TYPE, Request.CODEC,
                (p, c) -> c.enqueueWork(() -> ScanService.request(p, c.player())));
        r.playToClient(Frame.TYPE, Frame.CODEC,
                (p, c) -> c.enqueueWork(() -> ScannerIntegration.receiveFrame.accept(p)));
    }

    private ScanNetwork() {}
}
