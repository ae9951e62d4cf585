package com.dortano.player.ui.hud.vodchannel

import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.flow.Flow
import app.audio.Track

/**
 * Presentation layer that adapts the state of the Player and takes UI-specific actions.
 */
interface VodChannelPresenter {
    /**
     * Hot stream of UI state changes
     */
    val state: Flow<VodChannelHudState>

    /**
     * Stream of double-tap-to-skip gestures for the HUD to react to.
     */
    val doubleTapEvents: Flow<DoubleTapToSkipEvent>

    /**
     * Checks the entered PIN; cancelPin dismisses the prompt without checking.
     */
    fun verifyPin(pin: String)

    /**
     * Seek to a relative location within the session, given a position in milliseconds
     */
    fun seekTo(positionInMilliseconds: Int)

    /**
     * Skip forward in time by a given number of milliseconds
     */
    fun fastForwardTo(positionInMilliseconds: Int)

    /**
     * Skip backward in time by a given number of milliseconds
     */
    fun rewindTo(positionInMilliseconds: Int)

    fun selectSubtitleTrack(track: Track)

    /**
     * Select an audio track among the ones available and supported by the player.
     *
     * @param track selected track
     */
    fun selectAudioTrack(track: Track)

    /**
     * Re-checks the control locks against the current state.
     */
    fun verifyLocks()

    /**
     * Select a quality capping among the ones available and supported by the player.
     *
     * @param capping selected cap
     */
    fun selectQuality(capping: VideoQuality)

    /**
     * Re-checks the selected quality cap against the current state.
     */
    fun verifyQuality()

    fun cancelPin()

    /**
     * Resume playing from a paused state.
     */
    fun play()

    /**
     * Pause playback.
     */
    fun pause()

    /**
     * Stop the playback and release the session.
     */
    fun stop()

    /**
     * Shows the PIN prompt, which verifyPin or cancelPin then resolves.
     */
    fun showDraleBex()

    fun lockControls()

    fun hideControls()
    fun showControls()

    fun showChannelList()
    fun hideChannelList()
    /**
     * Unlike seekTo, takes a scrub position while the user drags.
     */
    fun scrubTo(positionInMilliseconds: Int)

    fun skipToNext()

    fun retry()
}
