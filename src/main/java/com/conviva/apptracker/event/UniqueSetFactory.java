package com.conviva.apptracker.event;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Builds unmodifiable sets whose elements are guaranteed unique.
 */
public final class UniqueSetFactory {
    /**
     * Constructs an unmodifiable set in which every element is guaranteed unique
     *
     * @param elements unique elements to include in the resulting set
     * @param <E>      the common class of all elements in {@code elements}
     * @return an unmodifiable set containing {@code elements}; its iteration order is unspecified
     * @throws NullPointerException if {@code elements} is null or contains null
     * @throws IllegalArgumentException if {@code elements} contains duplicate elements
     */
    public static <E> Set<E> unmodifiableSetOf(E[] elements) {
        // Sized to the number of elements so that adding them never triggers a rehash.
        Set<E> setWithoutDuplicates = new HashSet<>(elements.length);

        for (E element : elements) {
            Objects.requireNonNull(element);
            // add returns false for an equal element already present. For example, ("a", "b", "a")
            // throws on the second "a".
            if (!setWithoutDuplicates.add(element)) {
                throw new IllegalArgumentException("duplicate element: " + element);
            }
        }

        // Only this wrapper escapes, so no caller can change the backing set.
        return Collections.unmodifiableSet(setWithoutDuplicates);
    }
}
