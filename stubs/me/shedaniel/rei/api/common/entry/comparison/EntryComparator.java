// Stand-in for REI's EntryComparator: hashes the parts of a value that tell its subtypes apart.
package me.shedaniel.rei.api.common.entry.comparison;

@FunctionalInterface
public interface EntryComparator<T> {
    long hash(ComparisonContext context, T value);
}
