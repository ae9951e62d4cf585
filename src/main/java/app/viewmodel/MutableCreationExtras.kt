package app.viewmodel

/**
 * A [CreationExtras] whose entries can be set after creation.
 */
class MutableCreationExtras : CreationExtras {

    /**
     * Entries are copied, so later sets on this instance leave the source unchanged.
     */
    constructor(initialExtras: CreationExtras = Empty) : this(initialExtras.map)

    constructor(initialExtras: Map<Key<*>, Any?>) : super() {
        map.putAll(initialExtras)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> get(key: Key<T>): T? = map[key] as T?

    /**
     * Associates the specified [key] with the provided [t].
     * You can later retrieve this value using [get].
     */
    operator fun <T : Any> set(key: Key<T>, t: T) {
        // Setting an existing key replaces its value.
        map[key] = t
    }
}
