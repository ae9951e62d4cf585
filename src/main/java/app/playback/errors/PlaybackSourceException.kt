package app.playback.errors

/**
 * Errors raised when a playback source is missing or invalid.
 */
sealed class PlaybackSourceException(
    override val message: String? = null,
    override val cause: Throwable? = null
) : Throwable() {
    /**
     * Only this case carries a message; the others use the default null message and cause.
     */
    data class MissingPlaybackSourceProvider(
        override val message: String?
    ) : PlaybackSourceException()

    data object MissingQueuedPlaybackSource : PlaybackSourceException()

    data object InvalidPlaybackSource : PlaybackSourceException()
}
