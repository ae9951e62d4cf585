package provider

/**
 * Supplies instances of [T] on demand; each [get] may return a new or a shared instance, as the
 * binding decides.
 */
interface Provider2<T> : javax.inject.Provider<T> {
    override fun get(): T
}
