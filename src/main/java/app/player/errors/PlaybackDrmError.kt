/*
 * Wraps a PlayerError for DRM playback failures and exposes it as the theme. Both secondary
 * constructors build that PlayerError from a code and a cause, with either a message or a fatal
 * flag.
 */
package app.player.errors

data class PlaybackDrmError(
    private val playerError: PlayerError,
) : ThemeProvider {
    override val theme: PlayerError get() {
        return playerError
    }

    /**
     * Goes through the message constructor, so isFatal returns to true, and extendedStatus and
     * lastKnownPosition go back to their defaults; the original fatal flag is not carried over.
     */
    fun withErrorCode(errorCode: String): PlaybackDrmError {
        return PlaybackDrmError(
            errorCode = errorCode,
            message = playerError.message,
            cause = playerError.cause
        )
    }

    constructor(errorCode: String, message: String?, cause: Throwable?) : this(
        playerError = PlayerError(
            code = errorCode,
            message = message,
            cause = cause
        )
    )

    constructor(errorCode: String, isFatal: Boolean, cause: Throwable?) : this(
        playerError = PlayerError(
            code = errorCode,
            isFatal = isFatal,
            cause = cause
        )
    )

    fun getPlayerErrorCode() = playerError.code
    /**
     * These values are read once, when the object is built, from the wrapped error's code and
     * extended status.
     */
    val errorCode: String = playerError.code
    val extendedStatus: String = playerError.extendedStatus

    companion object
}
