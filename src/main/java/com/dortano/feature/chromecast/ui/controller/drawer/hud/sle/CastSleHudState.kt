/*
 * Holds the SLE HUD's UI state and derives from it which controls may show or act, using the ad,
 * binge-rail, PVR, slate and live-edge flags; every derived flag is false while an ad plays or the
 * rail is visible.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.sle

import app.chromecast.ads.ChromecastAdsState
import app.chromecast.ChromecastProgressState
import com.galratec.ui.binge.torvivik.TorviVikUiState
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.ui.arch.UiState

/**
 * SLE HUD state
 */
data class CastSleHudState(
    val hasPvrControls: Boolean = false,
    val isNearLiveEdge: Boolean = false,
    val isSlate: Boolean = false,
    val torviVikUiState: TorviVikUiState = TorviVikUiState(),
    val adsState: ChromecastAdsState = ChromecastAdsState(),
    val playbackState: PlaybackState = PlaybackState.Loading,
    val progressState: ChromecastProgressState = ChromecastProgressState(),
) : UiState {

    // Controls are hidden while an ad plays or the binge rail is shown.
    val canShowPvrControls: Boolean
        get() = !adsState.isAdPlaying && !torviVikUiState.isVisible && hasPvrControls && !isSlate

    /**
     * Needs no PVR support and ignores isSlate, but is false near the live edge.
     */
    val canShowIxdaNorControls: Boolean
        get() = !adsState.isAdPlaying && !torviVikUiState.isVisible && !isNearLiveEdge

    /**
     * Uses only the ad and rail checks, the same condition as canRewind.
     */
    val isUnblocked: Boolean
        get() = !adsState.isAdPlaying && !torviVikUiState.isVisible

    val canRewind: Boolean
        get() = !adsState.isAdPlaying && !torviVikUiState.isVisible

    /**
     * Adds progressState.isComplete to canShowPvrControls' conditions, so with PVR, no slate and
     * incomplete progress the controls show but cannot scrub.
     */
    val canScrubPvrControls: Boolean
        get() = !adsState.isAdPlaying && !torviVikUiState.isVisible && hasPvrControls && !isSlate &&
            progressState.isComplete

    /**
     * Same condition as canShowIxdaNorControls: fast-forward is off near the live edge, while
     * rewind is not.
     */
    val canFastForward: Boolean
        get() = !adsState.isAdPlaying && !torviVikUiState.isVisible && !isNearLiveEdge
}
