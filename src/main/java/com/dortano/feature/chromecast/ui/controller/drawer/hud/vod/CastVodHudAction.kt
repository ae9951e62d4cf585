/*
 * Sealed set of events from the cast VOD controls, so a when over CastVodHudAction can cover every
 * case without an else branch. Taps are singleton data objects, while scrub and skip events carry
 * a Duration position.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import com.dortano.ui.arch.UiEvent2
import kotlin.time.Duration

internal sealed interface CastVodHudAction : UiEvent2 {
    data object Rewind10SecButtonClick : CastVodHudAction
    data object FastForward10SecButtonClick : CastVodHudAction
    data object ResumePauseButtonClick : CastVodHudAction
    data class OnScrub(val progress: Duration) : CastVodHudAction
    data class OnScrubEnd(val progress: Duration) : CastVodHudAction
    data class OnSkipIntroRecapClick(val progress: Duration) : CastVodHudAction
    data object OnWatchFromStartClick : CastVodHudAction

    data object BingeCardPlayClick : CastVodHudAction
    data object BingeCardDismissClick : CastVodHudAction
}
