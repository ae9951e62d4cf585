/*
 * Defines the contract a playlist HUD uses to drive playback: transport, track selection and
 * queueing, seeking, muting, visibility, PIN entry and quality capping, with HUD state and
 * double-tap skip events delivered as Flows for callers to collect.
 */
package com.dortano.player.ui.hud.playlist

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import app.audio.Track
import kotlinx.coroutines.flow.Flow

@Instrumented
interface PlaylistPlayerControls {
    fun play()
    fun pause()
    fun release()
    fun skipNext()
    fun skipPrevious()
    fun selectTrack(track: Track)
    fun retry()
    fun queueTrack(track: Track)
    val state: Flow<PlaylistHudState>
    val gestureEvents: Flow<DoubleTapToSkipEvent>
    fun submitPin(pin: String)
    /**
     * Positions here and in the seek and scrub methods are milliseconds held as Int.
     */
    fun seekTo(positionInMilliseconds: Int)
    fun applyCapping(capping: VideoQuality)
    fun reset()
    fun showControls()
    fun dismiss()
    fun show()
    fun hide()
    fun seekForward(positionInMilliseconds: Int)
    fun seekBackward(positionInMilliseconds: Int)
    fun scrubTo(positionInMilliseconds: Int)
    fun mute()
    fun unmute()
}
