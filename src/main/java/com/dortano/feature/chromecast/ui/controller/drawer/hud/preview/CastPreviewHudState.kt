package com.dortano.feature.chromecast.ui.controller.drawer.hud.preview

import app.chromecast.ads.ChromecastAdsState
import app.chromecast.ChromecastProgressState
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.ui.arch.UiState

/**
 * Preview HUD state
 */
data class CastPreviewHudState(
    val isShowingWatchNextButton: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val playbackState: PlaybackState = PlaybackState.Loading,
    val progressState: ChromecastProgressState = ChromecastProgressState(),
    val adsState: ChromecastAdsState = ChromecastAdsState(),
) : UiState
