package player.controls

import playback.session2.PlaybackState

/**
 * Checks the state of the current session.
 */
class SessionStatusChecker {

    /**
     * Checks if the stream is in a 'buffering' state.
     * @param sessionStatus the current [PlaybackState].
     * @return true if the session is in a 'buffering' state.
     */
    fun isBuffering(sessionStatus: PlaybackState): Boolean =
        when (sessionStatus) {
            // Waiting for content, loading and rebuffering all count as buffering; every other
            // state, including paused, reports false.
            PlaybackState.WAITING_FOR_CONTENT,
            PlaybackState.WAITING_FOR_CONTENT_ON_VPF,
            PlaybackState.LOADING,
            PlaybackState.REBUFFERING,
            -> true

            else -> false
        }
}
