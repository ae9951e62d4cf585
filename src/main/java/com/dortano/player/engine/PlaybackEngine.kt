/*
 * Declares the controls a playback engine exposes: track selection, mute state, seeking, volume,
 * duration bounds, pause and resume, plus a flow that emits session state.
 */
package com.dortano.player.engine

import app.audio.Track
import app.playback.MuteState
import app.playback.SessionState
import kotlinx.coroutines.flow.Flow

public interface PlaybackEngine {
    public fun setMinDuration(duration: Long)

    public fun selectTrack(mediaTrack: Track)

    public fun setPlaybackState(state: MuteState)

    public fun getSessionStateFlow(): Flow<SessionState>

    public fun seekBy(offset: Int)

    public fun setVolume(volumeLevel: Float)

    public fun setMaxDuration(duration: Long)

    public fun pause()

    public fun resume()
}
