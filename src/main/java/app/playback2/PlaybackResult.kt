/*
 * Outcomes of a playback request: success with an episode and continue-watching flag, success
 * without an episode, an upcoming series, or a failure with its Throwable.
 */
package app.playback2

import pdp.series.Episode

sealed interface PlaybackResult {
    data class SuccessWithEpisode(val episode: Episode, val isContinueWatching: Boolean) : PlaybackResult
    data object SuccessWithoutEpisode : PlaybackResult
    data object SuccessUpcomingSeries : PlaybackResult
    data class Failure(val error: Throwable) : PlaybackResult
}
