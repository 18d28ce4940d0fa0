// Stand-in for NeoForge's DeferredRegister: entries kept until RegisterEvent, then put in the registry.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    protected final String namespace;
    private final Map<Identifier, Supplier<? extends T>> entries = new LinkedHashMap<>();
    public final Map<Identifier, Identifier> aliases = new LinkedHashMap<>();

    protected DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    protected void add(Identifier id, Supplier<? extends T> factory) {
        // A repeated id replaces the earlier factory, where NeoForge throws on a duplicate name.
        entries.put(id, factory);
    }

    public void addAlias(Identifier from, Identifier to) {
        aliases.put(from, to);
    }

    public void register(IEventBus modBus) {
        // Registers on every RegisterEvent, whatever the registry, and each call adds another
        // listener; NeoForge's acts only on its own registry's event and allows one call.
        modBus.addListener(RegisterEvent.class, event -> {
            entries.forEach((id, factory) -> Registry.register(registry, id, factory.get()));
            aliases.forEach(registry::addAlias);
        });
    }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) {
            super(BuiltInRegistries.ITEM, namespace);
        }

        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> factory) {
            Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
            add(id, factory);
            return new DeferredItem<>(id);
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory, UnaryOperator<Item.Properties> properties) {
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(namespace, name));
            return register(name, () -> factory.apply(properties.apply(new Item.Properties().setId(key))));
        }
    }
}
