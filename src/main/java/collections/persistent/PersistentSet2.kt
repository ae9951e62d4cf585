/*
 * Extends PersistentSet with add and remove, each returning a PersistentSet2, so calls can be
 * chained.
 */
package collections.persistent

interface PersistentSet2<E>: PersistentSet<E>, PersistentCollection<E> {
    fun add(element: E): PersistentSet2<E>
    fun remove(element: E): PersistentSet2<E>
}
