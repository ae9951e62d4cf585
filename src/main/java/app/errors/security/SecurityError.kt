/*
 * Security error types that wrap their cause as the Throwable cause; the detailed variant also
 * carries an optional business error code and developer message.
 */
package app.errors.security

sealed class SecurityError(val throwable: Throwable) : Throwable(throwable) {

    data class WrongPin(
        val exception: Throwable
    ) : SecurityError(exception)

    data class UnableToEditControls(
        val exception: Throwable
    ) : SecurityError(exception)

    data class SecurityErrorDetailed(
        val exception: Throwable,
        val businessErrorCode: String?,
        val developerMessage: String?
    ) : SecurityError(exception)
}
