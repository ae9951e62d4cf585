/*
 * Sealed throwable hierarchy that gives every update-password failure a non-null error code, so
 * callers can match exhaustively on its five subclasses.
 */
package app.account.password

sealed class UpdatePasswordException(val errorCode: String) : Throwable() {
    class NewPasswordRequired(
        errorCode: String,
        val enterNewPasswordId: String,
        val csrfToken: String,
    ) : UpdatePasswordException(errorCode)

    class Generic(errorCode: String) : UpdatePasswordException(errorCode)
    /**
     * Exposes the underlying failure through the standard cause property.
     */
    class Wrapped(override val cause: Throwable?, errorCode: String) : UpdatePasswordException(errorCode)
    class Unexpected(errorCode: String) : UpdatePasswordException(errorCode)
    class Rejected(errorCode: String) : UpdatePasswordException(errorCode)
}
