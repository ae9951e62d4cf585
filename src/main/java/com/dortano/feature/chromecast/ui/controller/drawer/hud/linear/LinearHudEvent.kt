/*
 * Defines a closed set of button and scrub events for the linear HUD, so a when over them must
 * handle every case.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.linear

import com.dortano.ui.arch.UiEvent2
import kotlin.time.Duration

sealed interface LinearHudEvent : UiEvent2 {
    data object FastForward10SecButtonClick : LinearHudEvent
    data object Rewind10SecButtonClick : LinearHudEvent
    data object RestartButtonClick : LinearHudEvent
    data object IxdaNorButtonClick : LinearHudEvent

    data object ResumePauseButtonClick : LinearHudEvent

    /**
     * Progress is a Duration, a time position rather than a fraction.
     */
    data class OnScrub(val progress: Duration) : LinearHudEvent
    data class OnScrubEnd(val progress: Duration) : LinearHudEvent
}
