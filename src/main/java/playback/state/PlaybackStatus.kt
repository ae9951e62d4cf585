package playback.state

import com.dortano.player.model.session.PlaybackOrigin

/**
 * Sealed set of playback statuses; only FatalError carries data, an error code.
 */
@PublishedApi
internal sealed class PlaybackStatus {

    /**
     * True when the status is playing, loading or stopped.
     */
    val isInactive
        get() = this is PlayingState || this is LoadingState || this is StoppedState

    /**
     * True when the initial origin is continue-watching and [isInactive] holds.
     */
    fun isStartable(initialPlaybackOrigin: PlaybackOrigin?) =
        initialPlaybackOrigin == PlaybackOrigin.ContinueWatching && isInactive

    object LoadingState : PlaybackStatus()
    object ReadyState : PlaybackStatus()
    object PlayingState : PlaybackStatus()
    object StoppedState : PlaybackStatus()
    data class FatalError(val errorCode: String) : PlaybackStatus()
}
