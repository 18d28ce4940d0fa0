// Stand-in for REI's EntryRegistry: the entry list, and the entries that filters removed from it.
package me.shedaniel.rei.api.client.registry.entry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import me.shedaniel.rei.api.common.entry.EntryStack;

public final class EntryRegistry {
    private static final EntryRegistry INSTANCE = new EntryRegistry();
    private final List<EntryStack<?>> entries = new ArrayList<>();
    private final List<EntryStack<?>> removed = new ArrayList<>();

    public static EntryRegistry getInstance() {
        return INSTANCE;
    }

    public void addEntry(EntryStack<?> stack) {
        entries.add(stack);
    }

    public void removeEntryIf(Predicate<EntryStack<?>> filter) {
        entries.removeIf(stack -> filter.test(stack) && removed.add(stack));
    }

    public List<EntryStack<?>> getEntries() {
        return entries;
    }

    public List<EntryStack<?>> getRemoved() {
        return removed;
    }
}
