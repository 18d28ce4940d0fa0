// Stand-in for REI's ComparisonContext: whether stacks are compared exactly or fuzzily.
package me.shedaniel.rei.api.common.entry.comparison;

public enum ComparisonContext {
    EXACT, FUZZY
}
