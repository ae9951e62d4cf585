package mapview

/**
 * Base set of map entries: [contains] and [remove] delegate to [checkEntry] and [removeEntry].
 */
public abstract class MapEntrySet<E, K, V : Any> : AbstractMutableSet<E>() where E : Map.Entry<K, V> {
    /**
     * Checks if the element is in the map.
     */
    abstract fun checkEntry(element: Map.Entry<K, V>): Boolean

    /**
     * Removes an entry from a map.
     */
    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean

    /**
     * Final so that subclasses change membership only through checkEntry.
     */
    final override operator fun contains(element: E): Boolean {
        return checkEntry(element)
    }

    /**
     * Final so that removal always goes through removeEntry.
     */
    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }
}
