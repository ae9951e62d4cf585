/*
 * Closed set of authentication failures, so a when over AuthError can be exhaustive without an
 * else branch.
 */
package app.profile2

sealed interface AuthError {
    data object WrongPassword : AuthError

    data object OTCMaxCount : AuthError

    data class NetworkError(val cause: Throwable?) : AuthError

    data class UnknownError(val cause: Throwable?) : AuthError
}
