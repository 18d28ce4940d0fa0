// Stand-in for REI's EntryIngredient: an immutable list of alternative entry stacks for one slot.
package me.shedaniel.rei.api.common.entry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public interface EntryIngredient extends List<EntryStack<?>> {
    static EntryIngredient empty() {
        return of(List.of());
    }

    static EntryIngredient of(EntryStack<?>... stacks) {
        return of(List.of(stacks));
    }

    static EntryIngredient of(Iterable<? extends EntryStack<?>> stacks) {
        List<EntryStack<?>> list = new ArrayList<>();
        stacks.forEach(list::add);
        return new Of(List.copyOf(list));
    }

    static Builder builder() {
        return new Builder();
    }

    default EntryIngredient filter(Predicate<EntryStack<?>> filter) {
        return of(stream().filter(filter).toList());
    }

    final class Of extends AbstractList<EntryStack<?>> implements EntryIngredient {
        private final List<EntryStack<?>> stacks;

        private Of(List<EntryStack<?>> stacks) {
            this.stacks = stacks;
        }

        @Override
        public EntryStack<?> get(int index) {
            return stacks.get(index);
        }

        @Override
        public int size() {
            return stacks.size();
        }
    }

    final class Builder {
        private final List<EntryStack<?>> stacks = new ArrayList<>();

        public Builder add(EntryStack<?> stack) {
            stacks.add(stack);
            return this;
        }

        public EntryIngredient build() {
            return of(stacks);
        }
    }
}
