// Stand-in for REI's CategoryIdentifier: the id of a display category, one shared instance per id.
package me.shedaniel.rei.api.common.category;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.resources.Identifier;

public final class CategoryIdentifier<D extends Display> {
    private static final Map<String, CategoryIdentifier<?>> IDS = new ConcurrentHashMap<>();
    private final Identifier identifier;

    private CategoryIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    @SuppressWarnings("unchecked")
    public static <D extends Display> CategoryIdentifier<D> of(String namespace, String path) {
        return (CategoryIdentifier<D>) IDS.computeIfAbsent(namespace + ":" + path,
                key -> new CategoryIdentifier<>(Identifier.fromNamespaceAndPath(namespace, path)));
    }

    public Identifier getIdentifier() {
        return identifier;
    }
}
