/*
 * List interface whose modifying methods each return a PersistentListBuilderBase as their result.
 * It also offers a mutable builder for batched edits.
 */
package collections.persistent

interface PersistentListBuilderBase<E>: PersistentList<E>, PersistentCollection<E> {

    fun set(index: Int, element: E): PersistentListBuilderBase<E>

    fun add(index: Int, element: E): PersistentListBuilderBase<E>


    fun add(element: E): PersistentListBuilderBase<E>

    fun addAll(elements: Collection<E>): PersistentListBuilderBase<E>

    fun remove(element: E): PersistentListBuilderBase<E>

    fun removeAt(index: Int): PersistentListBuilderBase<E>

    fun removeAll(elements: Collection<E>): PersistentListBuilderBase<E>

    fun removeWhere(predicate: (E) -> Boolean): PersistentListBuilderBase<E>

    /**
     * Edited through the MutableList methods; build returns a persistent list of its current
     * contents.
     */
    interface PersistentListBuilder<E>: MutableList<E> {
        fun build(): PersistentListBuilderBase<E>
    }

    fun builder(): PersistentListBuilder<E>
}
