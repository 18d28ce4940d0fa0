// Stand-in for REI's EntryType: the kind of value an entry stack holds.
package me.shedaniel.rei.api.common.entry.type;

/**
 * Empty here, so types are told apart only by identity; REI's type has an id and a definition.
 */
public interface EntryType<T> {
}
