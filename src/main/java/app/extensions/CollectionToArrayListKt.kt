package app.extensions

/**
 * Returns this collection itself when it already is an ArrayList, otherwise a copy of it.
 */
internal fun <T> Collection<*>.asArrayList(): ArrayList<T> {
    if (this is ArrayList<*>) {
        // Unchecked cast; returning the same instance means callers share later mutations.
        return (this as ArrayList<T>)
    }
    // The copy keeps the source's iteration order.
    return ArrayList((this as Collection<T>))
}
