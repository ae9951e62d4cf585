package app.error2

/**
 * Common error domain representing the various categories of errors.
 *
 * This sealed hierarchy provides a type-safe, exhaustive way to represent and handle different
 * error conditions across the application. Each error type carries appropriate context such as
 * error codes or causes relevant to that error category.
 *
 * The private constructor ensures that only the nested subclasses can be instantiated,
 * maintaining a closed set of error types for exhaustive when-expression handling.
 *
 * @property code Optional error code string for error categorization and mapping.
 * @param cause Optional underlying Throwable that caused this error.
 */
sealed class AppError private constructor(open val code: String?, private val cause: Throwable? = null) {

    /**
     * DRM-related errors.
     *
     * @property code Error code string identifying the specific DRM error.
     * @property cause Optional underlying exception that caused the DRM error.
     */
    data class DrmError(override val code: String?, override val cause: Throwable?) :
        AppError(code, cause),
        ThrowableSource

    /**
     * OVP errors.
     *
     * @property code Error code string identifying the specific OVP error.
     * @property cause Optional underlying exception that caused the OVP error.
     */
    data class OvpError(override val code: String?, override val cause: Throwable?) :
        AppError(code, cause),
        ThrowableSource

    /**
     * Generic playlist-related errors without a specific error code.
     *
     * @property cause Optional underlying exception that caused the playlist error.
     */
    data class PlaylistError(val cause: Throwable? = null) : AppError(null)

    /**
     * Data warning error without a code or cause.
     */
    data object DataWarningError : AppError(null)

    /**
     * Generic application error not covered by other specific error types.
     *
     * @property code Error code string identifying the specific application error.
     * @property cause Optional underlying exception that caused the error.
     */
    data class CommonError(override val code: String?, override val cause: Throwable?) :
        AppError(code, cause),
        ThrowableSource

    /**
     * HTTP-related errors.
     *
     * @property code HTTP error code as a string.
     */
    data class HttpError(override val code: String?) : AppError(code)
}
