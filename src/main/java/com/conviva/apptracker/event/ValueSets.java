package com.conviva.apptracker.event;

import java.util.Set;

/**
 * Provides helper methods to create immutable sets.
 */
public final class ValueSets {

    /**
     * Returns an unmodifiable view of a set containing the given elements.
     * The set's iteration order is unspecified.
     *
     * @param e0 the first element
     * @param e1 the second element
     * @param e2 the third element
     * @return an unmodifiable {@code Set} containing those elements
     */
    public static Set setOf(Object e0, Object e1, Object e2) {
        // Returns a raw Set, so callers assign it unchecked. A null or repeated argument throws.
        return UniqueSetFactory.unmodifiableSetOf(new Object[]{e0, e1, e2});
    }
}
