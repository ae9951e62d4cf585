/*
 * Equality and hashing both go through the wrapped list, so equal wrappers share a hash code.
 */
package app.values

/**
 * String list with value-based equality, printed comma-separated.
 */
class StringListWrapper(private val values: List<String>) {

    /**
     * For example, StringListWrapper("a", "b") wraps the list [a, b].
     */
    constructor(vararg values: String) : this(values = values.asList())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringListWrapper) return false

        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        return values.hashCode()
    }

    /**
     * Elements are joined without spaces, so [a, b] prints as a,b.
     */
    override fun toString() = values.toList().joinToString(",")
}
