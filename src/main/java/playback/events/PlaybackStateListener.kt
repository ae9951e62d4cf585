package playback.events

import com.dortano.player.model.session.PlaybackOrigin
import playback.session2.PlaybackState

/**
 * Receives a stop report carrying origin, duration, position and state, separately from onEnd at
 * session end.
 */
@PublishedApi
internal interface PlaybackStateListener : PlaybackListener {
    /**
     * @param sessionOrigin origin of the playback session
     * @param playbackDuration duration of the playback
     * @param playbackPosition current playback position
     * @param status current playback state
     */
    fun onPlaybackStopped(sessionOrigin: PlaybackOrigin, playbackDuration: Long, playbackPosition: Long, status: PlaybackState)

    /**
     * Notifies of the end of a playback session.
     */
    fun onEnd()
}
