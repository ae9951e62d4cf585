package com.dortano.player.engine

import app.playback.isMuted
import com.dortano.player.models.Session.Options.AutoPlayState

/**
 * Activates the item at the given index and applies the mute and autoplay state.
 */
@Suppress("FunctionName")
internal fun activateAutoPlayCoroutine(
    playbackEngine: PlaylistPlaybackEngineImpl,
    index: Int,
    autoPlayState: AutoPlayState?
) {
    with(playbackEngine) {
        playlistController?.activate(index)
        // The mute state is copied from the audio controller to the newly active session.
        sessionController?.setMuted(audioController.state.value.isMuted())
        // A null state, or any other state, leaves playback as it is, so only the mute state is
        // applied.
        when (autoPlayState) {
            AutoPlayState.Play -> sessionController?.resume()
            AutoPlayState.Paused -> sessionController?.pause()
            else -> Unit
        }
    }
}
