// Stand-in for Minecraft's DataComponentPatch: the components a stack sets on top of its item's defaults.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record DataComponentPatch(Map<DataComponentType<?>, Object> map) {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    /** Sends each registered component that has a network codec, by its registry id. */
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of((b, patch) -> {
        // Only set components exist here, where Minecraft's patch also sends removed ones.
        var synced = patch.map.keySet().stream().filter(t -> t.streamCodec() != null && BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(t) != null).toList();
        b.writeVarInt(synced.size());
        for (DataComponentType<?> type : synced) {
            // Types go by their id string, where Minecraft writes numeric registry ids.
            b.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), 32767);
            encode(b, type, patch.map.get(type));
        }
    }, b -> {
        Map<DataComponentType<?>, Object> map = new HashMap<>();
        for (int i = b.readVarInt(); i > 0; i--) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(b.readUtf(32767)));
            map.put(type, type.streamCodec().decode(b));
        }
        return new DataComponentPatch(Map.copyOf(map));
    });

    @SuppressWarnings("unchecked")
    private static <T> void encode(RegistryFriendlyByteBuf b, DataComponentType<T> type, Object value) { type.streamCodec().encode(b, (T) value); }
}
