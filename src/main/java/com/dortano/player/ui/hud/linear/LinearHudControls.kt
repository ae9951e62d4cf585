package com.dortano.player.ui.hud.linear

import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.flow.Flow
import app.audio.Track

/**
 * Provides UI state and actions for controlling the interactive HUD overlay.
 *
 * <p>
 * Drive the overlay's content through [state] and handle user actions like play, pause, seek, and quality adjustments
 * via exposed methods.
 *
 * </p>
 *
 * @see [LinearHudState]
 */
internal interface LinearHudControls {

    /**
     * Flow of the current HUD state.
     */
    val state: Flow<LinearHudState>

    /**
     * Flow of gesture events related to double-tap actions, e.g., skipping.
     */
    val gestureEvents: Flow<DoubleTapToSkipEvent>

    /**
     * Submits a PIN entered by the user.
     *
     * @param pin The PIN entered by the user.
     */
    fun submitPin(pin: String)

    /**
     * Expands the player to fullscreen mode.
     */
    fun enterFullscreen()

    /**
     * Exits fullscreen mode.
     */
    fun exitFullscreen()

    /**
     * Plays the current media.
     */
    fun play()

    /**
     * Pauses the current media.
     */
    fun pause()

    /**
     * Stops playback.
     */
    fun stop()

    /**
     * Attempts to recover playback after an error.
     */
    fun retry()

    /**
     * Toggles between play and pause states.
     */
    fun togglePlayPause()

    /**
     * Shows the playback controls overlay.
     */
    fun showControls()

    /**
     * Hides the playback controls overlay.
     */
    fun hideControls()

    /**
     * Lock the UI controls
     */
    fun lockControls()

    /**
     * Unlock the UI controls
     */
    fun unlockControls()

    /**
     * Updates the progress value for the seek bar.
     *
     * @param progress The progress value to set.
     */
    fun setProgressValue(progress: Int)

    /**
     * Seeks to a specific location in the timeline.
     *
     * @param positionInMilliseconds The position to seek to, in milliseconds.
     */
    fun seekTo(positionInMilliseconds: Int)

    /**
     * Selects the audio track to be played for the current media.
     *
     * @param track The audio track to select.
     */
    fun selectAudioTrack(track: Track)

    /**
     * Selects the closed captions/subtitle track for display.
     *
     * @param track The subtitle track to select.
     */
    fun selectSubtitleTrack(track: Track)

    /**
     * Skips forward based on the given timeline progress and interval amount.
     *
     * @param progress The current timeline progress.
     * @param skipIntervalValue The skip interval value.
     */
    fun skipForward(progress: Long, skipIntervalValue: Int)

    /**
     * Skips backward based on the given timeline progress and interval amount.
     *
     * @param progress The current timeline progress.
     * @param skipIntervalValue The skip back interval value.
     */
    fun skipBackward(progress: Long, skipIntervalValue: Int)

    /**
     * Seeks forward from the current position.
     */
    fun fastForward()

    /**
     * Seeks backward from the current position.
     */
    fun rewind()

    /**
     * Adjusts the maximum allowed video quality.
     *
     * @param capping The desired video quality capping.
     */
    fun setQualityCapping(capping: VideoQuality)

    /**
     * Dismisses the current HUD state.
     */
    fun dismiss()
}
