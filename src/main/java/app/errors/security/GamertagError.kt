/*
 * Gamertag error types, each wrapping its cause as the Throwable cause.
 */
package app.errors.security

sealed class GamertagError(private val throwable: Throwable) : Throwable(throwable) {

    data class ExpiredGamertag(
        val exception: Throwable
    ) : GamertagError(exception)

    data class UnableToEditGamertag(
        val exception: Throwable
    ) : GamertagError(exception)
}
