/*
 * Sends a chosen audio or subtitle track to the current session controller; nothing happens if no
 * controller is set.
 */
package com.dortano.player.engine

import app.audio.Track

/**
 * Selects available media track.
 */
@Suppress("FunctionName")
internal fun selectMediaTrackCoroutine(
    playbackEngine: PlaylistPlaybackEngineImpl,
    mediaTrack: Track
) {
    // Exceptions from the selection calls are swallowed, so a failed selection never reaches the
    // caller.
    runCatching {
        when (mediaTrack) {
            is Track.Audio -> {
                playbackEngine.sessionController?.selectAudioTrack(mediaTrack.id)
            }
            is Track.Subtitle -> {
                if (mediaTrack.isUnset) {
                    // An unset subtitle track is passed as id -1 rather than its own id.
                    playbackEngine.sessionController?.selectSubtitleTrack(-1)
                } else {
                    playbackEngine.sessionController?.selectSubtitleTrack(mediaTrack.id)
                }
            }
        }
    }
}
