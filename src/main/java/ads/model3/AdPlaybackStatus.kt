package ads.model3

/**
 * Enum to represent playback status of an ad
 */
enum class AdPlaybackStatus {
    /**
     * The status an ad has before it has played, been skipped or failed.
     */
    Unwatched,
    Watched,
    Skipped,
    Errored
}
