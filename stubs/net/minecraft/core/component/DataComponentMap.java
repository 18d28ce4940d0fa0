// Stand-in for Minecraft's DataComponentMap: the components a stack carries.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentMap(Map<DataComponentType<?>, Object> map) {
}
