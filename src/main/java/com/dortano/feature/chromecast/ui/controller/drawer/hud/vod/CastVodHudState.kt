package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import progress.ProgressState
import app.chromecast.ads.ChromecastAdsState
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.ui.arch.UiState
import ui.binge.BingeCardState

internal data class CastVodHudState(
    val meldaTorState: SkipState = SkipState.SkipNone,
    val isShowingWatchFromStart: Boolean = false,
    val bingeCardState: BingeCardState = BingeCardState(),
    val adsState: ChromecastAdsState = ChromecastAdsState(),
    val playbackState: PlaybackState = PlaybackState.Loading,
    val progressState: ProgressState = ProgressState(),
) : UiState {
    fun isMeldaTorVisible() = !adsState.isAdPlaying && !bingeCardState.visible

    fun isPlaybackControlsEnabled() = !adsState.isAdPlaying && !bingeCardState.visible

    fun isWatchFromStartVisible() = progressState.isComplete && !adsState.isAdPlaying && !bingeCardState.visible
}
