/*
 * Lists the user inputs that the playlist HUD emits as UI events. Button clicks are singleton
 * objects, while scrubbing uses data classes.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.playlist

import com.dortano.ui.arch.UiEvent2
import kotlin.time.Duration

sealed interface PlaylistHudAction : UiEvent2 {
    data object PreviousButtonClick : PlaylistHudAction
    data object NextButtonClick : PlaylistHudAction
    data object FastForward10SecButtonClick : PlaylistHudAction
    data object ResumePauseButtonClick : PlaylistHudAction
    data object Rewind10SecButtonClick : PlaylistHudAction
    /**
     * Both scrub events carry the position as a Duration, not a fraction of the length.
     */
    data class OnScrub(val progress: Duration) : PlaylistHudAction
    data class OnScrubEnd(val progress: Duration) : PlaylistHudAction
}
