/*
 * Snapshot of playback: status defaults to Idle, and the other two fields are nullable.
 */
package playback

import kotlin.time.Duration

data class PlaybackState(
    val status: PlaybackStatus = PlaybackStatus.Idle,
    val isNearLiveEdge: Boolean? = null,
    val currentPosition: Duration? = null,
) {
    companion object {
        /**
         * EMPTY equals any PlaybackState() built with defaults, because data class equality
         * compares fields.
         */
        val EMPTY = PlaybackState() // status = Idle, isNearLiveEdge = null, currentPosition = null
    }
}
