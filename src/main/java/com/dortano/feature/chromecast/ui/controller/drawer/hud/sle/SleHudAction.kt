package com.dortano.feature.chromecast.ui.controller.drawer.hud.sle

import com.dortano.ui.arch.UiEvent
import kotlin.time.Duration

/**
 * Events the SLE HUD sends up; TorviVikTileClick carries the tapped tile's index in the binge
 * rail.
 */
sealed interface SleHudAction : UiEvent {
    data object ResumePauseButtonClick : SleHudAction
    data class OnScrub(val progress: Duration) : SleHudAction
    data class OnScrubEnd(val progress: Duration) : SleHudAction
    data object FastForward10SecButtonClick : SleHudAction
    data object Rewind10SecButtonClick : SleHudAction
    data object IxdaNorButtonClick : SleHudAction
    data object OnTorviVikScroll : SleHudAction
    data class TorviVikTileClick(val index: Int) : SleHudAction
    data object TorviVikDismissClick : SleHudAction
}
