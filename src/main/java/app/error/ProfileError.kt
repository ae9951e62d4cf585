/*
 * Profile error with one subtype that wraps its underlying cause.
 */
package app.error

sealed class ProfileError(private val throwable: Throwable) : Throwable(throwable) {
    data class NonFallbackError(val exception: Throwable) : ProfileError(exception)
}
