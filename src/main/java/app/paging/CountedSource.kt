/*
 * Sequence-backed source; by default count walks all of items() on every read.
 */
package app.paging

interface CountedSource<T> {

    val count: Int
        get() = items().count()

    fun items(): Sequence<T>
}
