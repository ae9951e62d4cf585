/*
 * Defines the sealed set of UiEvent2 actions for the cast VOD channel controls: play/pause toggle,
 * 10-second rewind and fast-forward, previous and next, plus scrub and scrub-end events that each
 * carry a Duration position.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel

import com.dortano.ui.arch.UiEvent2
import kotlin.time.Duration

sealed interface CastVodChannelEvent : UiEvent2 {
    data object ResumePauseButtonClick : CastVodChannelEvent

    data object Rewind10SecButtonClick : CastVodChannelEvent

    data object FastForward10SecButtonClick : CastVodChannelEvent

    data class OnScrub(val progress: Duration) : CastVodChannelEvent

    data class OnScrubEnd(val progress: Duration) : CastVodChannelEvent

    data object PreviousButtonClick : CastVodChannelEvent

    data object NextButtonClick : CastVodChannelEvent
}
