// Stand-in for the event buses NeoForge builds: the real bus, keeping a list of the event types listened for so the start can print them.
package net.neoforged.fml.loading;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;

public final class StandInBus implements IEventBus {
    private final IEventBus bus;
    public final List<String> listeners = new ArrayList<>();

    public StandInBus(BusBuilder builder) { bus = builder.build(); }

    private <T extends Event> Consumer<T> note(Class<?> type, Consumer<T> listener) {
        // Without an explicit class, the event type is taken from the listener's Consumer type
        // argument. The name kept drops the package, so a nested event class is recorded as
        // Outer$Inner.
        if (type == null) type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        listeners.add(type.getName().substring(type.getPackageName().length() + 1));
        return listener;
    }

    @Override public void register(Object target) { listeners.add(String.valueOf(target)); bus.register(target); }
    @Override public <T extends Event> void addListener(Consumer<T> l) { bus.addListener(note(null, l)); }
    @Override public <T extends Event> void addListener(Class<T> t, Consumer<T> l) { bus.addListener(t, note(t, l)); }
    @Override public <T extends Event> void addListener(EventPriority p, Consumer<T> l) { bus.addListener(p, note(null, l)); }
    @Override public <T extends Event> void addListener(EventPriority p, Class<T> t, Consumer<T> l) { bus.addListener(p, t, note(t, l)); }
    @Override public <T extends Event> void addListener(EventPriority p, boolean c, Consumer<T> l) { bus.addListener(p, c, note(null, l)); }
    @Override public <T extends Event> void addListener(EventPriority p, boolean c, Class<T> t, Consumer<T> l) { bus.addListener(p, c, t, note(t, l)); }
    @Override public <T extends Event> void addListener(boolean c, Consumer<T> l) { bus.addListener(c, note(null, l)); }
    @Override public <T extends Event> void addListener(boolean c, Class<T> t, Consumer<T> l) { bus.addListener(c, t, note(t, l)); }
    @Override public void unregister(Object target) { bus.unregister(target); }
    @Override public <T extends Event> T post(T event) { return bus.post(event); }
    @Override public <T extends Event> T post(EventPriority p, T event) { return bus.post(p, event); }
    @Override public void start() { bus.start(); }
}
