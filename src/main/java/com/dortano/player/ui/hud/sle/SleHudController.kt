/*
 * Contract between the SLE HUD and its driver. Three flows push state, double-tap skip gestures
 * and torviVik events out to the view. The on-callbacks carry user actions back in: play/pause,
 * seeking, track and quality choices, PIN entry and HUD visibility.
 */
package com.dortano.player.ui.hud.sle

import app.audio.Track
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.flow.Flow

@Instrumented
interface SleHudController {
    val state: Flow<SleHudState>
    val gestureEvents: Flow<DoubleTapToSkipEvent>
    /**
     * Emits the SleHudEvent values that show, hide or dismiss the torviVik.
     */
    val torviVikEvents: Flow<SleHudEvent>

    fun onPlayPauseClicked()

    fun onCloseClicked()

    fun onRestartClicked()

    fun onGoToLiveClicked()

    fun onSubtitlesClicked()

    fun onAudioTrackSelected(track: Track)

    fun onSeekStarted()

    fun onPinEntered(pin: String)

    fun onSeekProgressChanged(progress: Int)

    fun onSeekFinished()

    fun onSubtitleTrackSelected(track: Track)

    fun onMediaQualityCappingSelected(capping: VideoQuality)

    fun onHudShown()

    fun onHudHidden()

    fun onSkipForward(progress: Long, skipIntervalValue: Int)

    fun onSeekTo(positionInMilliseconds: Int)

    fun onTorviVikDismissed()

    fun onUserInteraction()

    fun onSkipBackward(progress: Long, skipIntervalValue: Int)
}
