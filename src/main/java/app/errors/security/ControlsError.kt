package app.errors.security

/**
 * The wrapped throwable is also the cause, so stack traces keep the origin.
 */
sealed class ControlsError(val throwable: Throwable) : Throwable(throwable) {

    data class WrongPin(
        val exception: Throwable
    ) : ControlsError(exception)

    data class UnableToEditControls(
        val exception: Throwable
    ) : ControlsError(exception)

    /**
     * The business code and developer message may both be null.
     */
    data class SecurityError(
        val exception: Throwable,
        val businessErrorCode: String?,
        val developerMessage: String?
    ) : ControlsError(exception)
}
