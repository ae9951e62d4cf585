package app.viewmodel

/** @see MutableCreationExtras */
abstract class CreationExtras internal constructor() {

    /**
     * Internal so the copying constructor of MutableCreationExtras can read the entries of any
     * CreationExtras.
     */
    internal val map = mutableMapOf<Key<*>, Any?>()

    /** @see CreationExtras */
    interface Key<T>

    /**
     * Interaction with `extras` through [Key]s with underlying [get] operator
     * function allows `extras` to provide type-safe access to associated values.
     */
    abstract operator fun <T : Any> get(key: Key<T>): T?

    override fun equals(other: Any?): Boolean {
        // Equality uses only the stored entries, so Empty equals any MutableCreationExtras with no
        // entries.
        return other is CreationExtras && map == other.map
    }

    override fun hashCode(): Int {
        return map.hashCode()
    }

    override fun toString(): String {
        return "CreationExtras(extras=$map)"
    }

    companion object

    /**
     * A specialized version of [CreationExtras] that contains no data.
     * It allows users to access [CreationExtras] when no explicit [CreationExtras] have been
     * provided.
     */
    object Empty : CreationExtras() {
        override fun <T : Any> get(key: Key<T>): T? = null
    }
}
