package playback.events

import java.time.Instant

/**
 * Receives the playback timestamp as an Instant; isPlaying is nullable, so null must be handled as
 * a third case.
 */
@PublishedApi
internal interface PlaybackProgressListener : PlaybackListener {
    /**
     * Notifies of time progress during playback.
     *
     * @param timestamp The current playback timestamp.
     * @param isPlaying Indicates whether the manager is in a playing state.
     */
    fun onProgress(timestamp: Instant, isPlaying: Boolean?)
}
