// Stand-in for Minecraft's DataComponents: the component types the code uses, registered in BuiltInRegistries.DATA_COMPONENT_TYPE.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data",
            StreamCodec.<FriendlyByteBuf, CustomData>of((b, v) -> b.writeNbt(v.tag()), b -> new CustomData((CompoundTag) b.readNbt())));
    public static final DataComponentType<Integer> DAMAGE = register("damage", StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt));

    /**
     * Only a network codec is given here, while Minecraft's custom data and damage types also
     * carry a persistent codec for saving.
     */
    private static <T> DataComponentType<T> register(String name, StreamCodec<FriendlyByteBuf, T> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), new DataComponentType<>(codec));
    }
}
