/*
 * Tracks how far playback of an item has got, from not started or queued through playing and
 * paused to stopped or finished.
 */
package app.content.ui

sealed interface PlaybackState {
    data object NotStarted : PlaybackState
    data object Queued : PlaybackState
    data object Stopped : PlaybackState
    data object Finished : PlaybackState

    data class Playing(val progressPercentage: Float?) : PlaybackState
    data class Paused(val progressPercentage: Float?) : PlaybackState

    fun isInitialized(): Boolean = this !is NotStarted

    /**
     * Queued, Finished and NotStarted count as inactive.
     */
    fun isActive() =
        this is Playing || this is Paused || this is Stopped

    /**
     * Only Playing and Paused carry progress, and even then it may be null.
     */
    fun currentProgress(): Float? = when (this) {
        is NotStarted -> null
        is Queued -> null
        Stopped -> null
        is Finished -> null
        is Paused -> progressPercentage
        is Playing -> progressPercentage
    }
}
