/*
 * Read-only list whose default subList returns a view that holds the source and offsets instead of
 * copying elements. A subList of a view points back at the same root with the offsets added, so
 * reads never pass through more than one view.
 */
package collections.persistent

import app.counter.IndexChecks

interface PersistentList<out E>: List<E>, PersistentCollection<E> {
    override fun subList(fromIndex: Int, toIndex: Int): PersistentList<E> {
        return PersistentSubList(this, fromIndex, toIndex)
    }

    private class PersistentSubList<E>(
        source: PersistentList<E>,
        private val offset: Int,
        private val end: Int
    ) : AbstractList<E>(), PersistentList<E> {
        private val root: PersistentList<E> = source
        /**
         * Fixed at construction to end minus offset, so a view's length never changes.
         */
        override var size: Int = end - offset
            private set

        init {
            IndexChecks.checkRangeIndexes(offset, end, source.size)
        }

        override operator fun get(index: Int): E {
            IndexChecks.checkElementIndex(index, size)
            return root[offset + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): PersistentList<E> {
            IndexChecks.checkRangeIndexes(fromIndex, toIndex, size)
            // Example: subList(2, 8) gives offset 2 and size 6. Calling subList(1, 3) on it builds
            // a view over root indexes 3 to 4.
            return PersistentSubList(root, offset + fromIndex, offset + toIndex)
        }
    }
}
