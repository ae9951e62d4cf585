/*
 * Defines playback statuses, grouping errors under a nested sealed ErrorStatus so one branch can
 * match every error.
 */
package playback

sealed interface PlaybackStatus {
    data object Playing : PlaybackStatus
    data object Idle : PlaybackStatus
    data object Paused : PlaybackStatus
    data object Seeking : PlaybackStatus
    data object Buffering : PlaybackStatus
    sealed interface ErrorStatus : PlaybackStatus {
        /**
         * Fatal requires text, while both background strings may be null.
         */
        data class Fatal(
            val backgroundMobile: String?,
            val backgroundTablet: String?,
            val text: String,
        ) : ErrorStatus
        /**
         * Generic carries no data, so all its references are equal.
         */
        data object Generic : ErrorStatus
    }
}
