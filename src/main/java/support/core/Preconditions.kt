/*
 * Each helper always throws the named exception with the given message and never returns.
 */
package support.core

internal object Preconditions {
    fun throwIllegalArgument(message: String): Unit = throw IllegalArgumentException(message)

    /**
     * The Void? variants declare a nullable Void return type, so the call fits where that type is
     * expected.
     */
    fun throwIllegalArgumentAsVoid(message: String): Void? = throw IllegalArgumentException(message)

    fun throwIllegalState(message: String): Unit = throw IllegalStateException(message)

    fun throwIllegalStateAsVoid(message: String): Void? = throw IllegalStateException(message)

    fun throwIndexOutOfBounds(message: String): Unit = throw IndexOutOfBoundsException(message)

    fun throwUnsupportedOperation(message: String): Unit = throw UnsupportedOperationException(message)
}
