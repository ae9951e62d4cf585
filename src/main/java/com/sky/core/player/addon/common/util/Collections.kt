package com.sky.core.player.addon.common.util

object Collections {

    /**
     * Iterates all items, filtering with the predicate and performing an action
     */
    inline fun <T> Iterable<T>.filteredForEach(predicate: (T) -> Boolean, action: (T) -> Unit) {
        // Applies the action only to items the predicate accepts, without building an intermediate
        // filtered list.
        for (item in this) if (predicate(item)) action(item)
    }

    /**
     * Iterates all items, filtering with the predicate and performing an action
     */
    inline fun <K, V> Map<K, V>.filteredForEach(predicate: (Map.Entry<K, V>) -> Boolean, action: (Map.Entry<K, V>) -> Unit) {
        // Same as the iterable version, but tests and acts on each map entry.
        for (item in entries) if (predicate(item)) action(item)
    }

    /**
     * Compare this collection with the supplied one, return true if both collections contain the same items.
     * It is assumed that the collections do not contain duplicate items.
     */
    fun<T> Collection<T>.isSameAs(to: Collection<T>): Boolean {
        // Equal sizes plus mutual containment; with duplicates, [a, a, b] and [a, b, b] would
        // wrongly compare as the same.
        return (size == to.size && containsAll(to) && to.containsAll(this))
    }
}
