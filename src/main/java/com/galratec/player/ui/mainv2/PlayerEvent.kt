/*
 * Defines the closed set of UI events that PlayerViewModel handles. Transport events cover
 * controller attachment, destruction and playback commands, and sit beside volume, mute, skip and
 * sound-button events.
 */
package com.galratec.player.ui.mainv2

import com.dortano.ui.arch.UiEvent2
import kotlin.time.Duration
import app.playback.ViewIdProvider

sealed interface PlayerEvent : UiEvent2 {

    sealed interface TransportEvent : PlayerEvent {
        data object OnDestroy : TransportEvent
        data class OnController(val holder: ViewIdProvider) : TransportEvent

        sealed interface TransportCommand : TransportEvent {
            data object Next : TransportCommand
            data object Rewind : TransportCommand
            data object Previous : TransportCommand
            data object FastForward : TransportCommand
            data object PauseResume : TransportCommand
            /**
             * Both Seek and SeekFinished carry offset as a fraction of the asset length, which the
             * view model multiplies by the duration in milliseconds.
             */
            data class SeekFinished(val offset: Float) : TransportCommand
            data class Seek(val offset: Float) : TransportCommand
        }
    }

    data class SetVolume(val volume: Float) : PlayerEvent
    data class ToggleMute(val lastUnmutedVolume: Float) : PlayerEvent
    data class SkipTo(val skipTo: Duration) : PlayerEvent

    data object SoundButtonClicked : PlayerEvent
}
