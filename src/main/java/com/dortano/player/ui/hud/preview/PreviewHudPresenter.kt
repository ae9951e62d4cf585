package com.dortano.player.ui.hud.preview

import app.audio.Track
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.flow.Flow

/** An interface to handle the playback from the preview screen. */
interface PreviewHudPresenter {
    /**
     * The current playback state.
     */
    val state: Flow<PreviewHudState>

    /**
     * The current double tap events.
     */
    val doubleTapEvents: Flow<DoubleTapToSkipEvent>

    /**
     * Starts the playback.
     */
    fun play()

    /**
     * Pauses the playback.
     */
    fun pause()

    /**
     * Toggle the playback.
     */
    fun togglePlayPause()

    /**
     * Stops the playback.
     */
    fun stop()

    /**
     * Releases the presenter.
     */
    fun release()

    /**
     * Selects the specified audio track.
     */
    fun selectAudioTrack(track: Track)

    /**
     * Shows the player controls.
     */
    fun showControls()

    /**
     * Seek to the specified position.
     *
     * @param positionInMilliseconds The target position at the video in milliseconds.
     */
    fun seekTo(positionInMilliseconds: Int)

    /**
     * Hides the player controls.
     */
    fun hideControls()

    /**
     * Selects the specified subtitle track.
     */
    fun selectSubtitleTrack(track: Track)

    /**
     * Sets the max video quality.
     */
    fun setVideoQuality(capping: VideoQuality)

    /**
     * Enables subtitles display.
     */
    fun enableSubtitles()

    /**
     * Disables subtitles display.
     */
    fun disableSubtitles()

    /**
     * Shows the settings.
     */
    fun showSettings()

    /**
     * Hides the settings.
     */
    fun hideSettings()

    /**
     * Seek forward in the specified position.
     *
     * @param positionInMilliseconds The amount in milliseconds to seek forward.
     */
    fun seekForward(positionInMilliseconds: Int)

    /**
     * Seek backward in the specified position.
     *
     * @param positionInMilliseconds The amount in milliseconds to seek backward.
     */
    fun seekBackward(positionInMilliseconds: Int)

    /**
     * Scrub to the given position.
     *
     * @param positionInMilliseconds The amount in milliseconds to scrub to.
     */
    fun scrubTo(positionInMilliseconds: Int)

    /**
     * Unlock the player with PIN.
     *
     * @param pin The PIN to unlock the player with.
     */
    fun unlockWithPin(pin: String)
}
