/*
 * Immutable UI state for the cast VOD controls, with a default for every field so that
 * CastVodHudState() is a valid starting value.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import app.chromecast.ChromecastProgressState
import app.chromecast.ads.ChromecastAdsState
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.ui.arch.UiState
import ui.binge.BingeCardState

internal data class CastVodHudState(
    val meldaTorState: SkipState = SkipState.None,
    val isShowingWatchFromStart: Boolean = false,
    val bingeCardState: BingeCardState = BingeCardState(),
    val adsState: ChromecastAdsState = ChromecastAdsState(),
    val playbackState: PlaybackState = PlaybackState.Loading,
    val progressState: ChromecastProgressState = ChromecastProgressState(),
) : UiState {
    /**
     * An ad playing or a visible binge card makes all three checks false, so these controls are
     * hidden or disabled.
     */
    fun isMeldaTorVisible() = !adsState.isAdPlaying && !bingeCardState.isVisible

    fun isPlaybackControlsEnabled() = !adsState.isAdPlaying && !bingeCardState.isVisible

    /**
     * Unlike the other two checks, this one also needs progressState.isComplete to be true.
     */
    fun isWatchFromStartVisible() = progressState.isComplete && !adsState.isAdPlaying && !bingeCardState.isVisible
}
