/*
 * Defines, as a sealed UiEvent hierarchy, the closed set of user events the preview HUD sends up;
 * only the scrub events carry data.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.preview

import com.dortano.ui.arch.UiEvent
import kotlin.time.Duration

sealed interface PreviewHudAction : UiEvent {
    data object ResumePauseButtonClick : PreviewHudAction
    /**
     * The scrub events each carry the playback position as a Duration, so a receiver reads the
     * position from the event itself.
     */
    data class OnScrub(val progress: Duration) : PreviewHudAction
    data class OnScrubEnd(val progress: Duration) : PreviewHudAction
    data object FastForward10SecButtonClick : PreviewHudAction
    data object Rewind10SecButtonClick : PreviewHudAction
    data object WatchNowButtonClick : PreviewHudAction
    data object UpgradePlanButtonClick : PreviewHudAction
}
