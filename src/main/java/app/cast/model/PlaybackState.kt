package app.cast.model

/**
 * Represents the possible playback states of Chromecast session.
 */
enum class PlaybackState {
    /**
     * Uninitialized and Unknown are separate states; do not merge them.
     */
    Uninitialized,
    Unknown,
    Playing,
    Stopped,
    Idle,
}
