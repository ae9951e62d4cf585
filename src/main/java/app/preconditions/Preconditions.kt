package app.preconditions

/**
 * Throws an [IllegalArgumentException] with the given [message].
 */
fun illegalArgument(message: String) {
    // Declared as Unit rather than Nothing, so the compiler cannot treat code after this call as
    // unreachable.
    throw IllegalArgumentException(message)
}

/**
 * Throws an [IllegalArgumentException] with the given [message].
 */
fun illegalArgumentError(message: String): Nothing {
    // The Nothing return lets this be used as an expression, e.g. on the right of an elvis
    // operator.
    throw IllegalArgumentException(message)
}

/**
 * Throws an [IllegalStateException] with the given [message].
 */
fun illegalState(message: String) {
    // Declared as Unit, so callers get no smart-casts or unreachable-code checks after it.
    throw IllegalStateException(message)
}

/**
 * Throws an [IllegalStateException] with the given [message].
 */
fun illegalStateError(message: String): Nothing {
    // The Nothing return lets this be used as an expression, e.g. on the right of an elvis
    // operator.
    throw IllegalStateException(message)
}
