/*
 * Raised when parsing or validation fails, optionally keeping the underlying cause.
 */
package semver2

class SemVerException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
