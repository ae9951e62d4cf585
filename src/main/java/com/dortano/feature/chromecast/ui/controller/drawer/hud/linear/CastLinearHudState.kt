/*
 * Holds the immutable UI state for the linear cast HUD: PVR and live-edge flags plus playback,
 * progress and ad state. Its predicates decide which controls to show, and each returns false
 * while an ad plays.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.linear

import app.chromecast.ads.ChromecastAdsState
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.ui.arch.UiState
import app.chromecast.ChromecastProgressState

data class CastLinearHudState(
    val isPvrEnabled: Boolean = false,
    val isNearLiveEdge: Boolean = false,
    val playbackState: PlaybackState = PlaybackState.Loading,
    val progressState: ChromecastProgressState = ChromecastProgressState(),
    val adsState: ChromecastAdsState = ChromecastAdsState(),
) : UiState {

    // Reads the buffer window while PVR is usable, but never reports a sync.
    fun syncPvrProgress(): Boolean {
        if (!adsState.isAdPlaying && isPvrEnabled) {
            progressState.bufferWindow
        }

        return false
    }

    fun isNotInAd() = !adsState.isAdPlaying
    /**
     * Scrubbing also needs progressState.isComplete, so PVR can be available while scrubbing is
     * still not allowed.
     */
    fun canScrubPvr() = !adsState.isAdPlaying && isPvrEnabled && progressState.isComplete

    /**
     * Go-live depends only on being away from the live edge, whatever the PVR flag says.
     */
    fun canShowGoLive() = !adsState.isAdPlaying && !isNearLiveEdge
    fun isPvrAvailable() = !adsState.isAdPlaying && isPvrEnabled
    /**
     * With PVR enabled and isNearLiveEdge true, isPvrAvailable is true but rewind is refused.
     */
    fun isPvrRewindAllowed() = !adsState.isAdPlaying && isPvrEnabled && !isNearLiveEdge
}
