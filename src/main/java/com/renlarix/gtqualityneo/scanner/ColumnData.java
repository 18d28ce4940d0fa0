/*
 * Keeps, for one scanned column, at most LIMIT hits with one hit per key, ordered from highest to
 * lowest y. record adds a key's hit or raises it, and firstMatching returns the highest hit that
 * the filter allows.
 */
package com.renlarix.gtqualityneo.scanner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/** Compact top-N stack stored for every scanned cell. */
public final class ColumnData {
    public static final int LIMIT = 8;
    public record Hit(String key, int y) {}

    private final List<Hit> hits = new ArrayList<>();

    public void record(String key, int y) {
        for (int i = 0; i < hits.size(); i++) {
            if (hits.get(i).key().equals(key)) {
                // A repeated key only moves up: a hit at an equal or lower y is ignored.
                if (hits.get(i).y() >= y) return;
                hits.remove(i);
                break;
            }
        }
        hits.add(new Hit(key, y));
        hits.sort(Comparator.comparingInt(Hit::y).reversed());
        if (hits.size() > LIMIT) hits.removeLast();
    }

    public List<Hit> hits() { return List.copyOf(hits); }

    public Hit firstMatching(Set<String> filter) {
        return hits.stream().filter(h -> filter.isEmpty() || filter.contains(h.key())).findFirst().orElse(null);
    }
}
