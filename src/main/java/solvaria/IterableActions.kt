package solvaria

object IterableActions {

    /**
     * Shorthand to execute [action] for each item matching [predicate].
     */
    inline fun <T> Iterable<T>.forEachMatching(
        predicate: (T) -> Boolean,
        action: (T) -> Unit,
    ) {
        // Items are visited in iteration order, and action runs once per matching item.
        for (item in this) {
            if (predicate(item)) {
                action(item)
            }
        }
    }
}
