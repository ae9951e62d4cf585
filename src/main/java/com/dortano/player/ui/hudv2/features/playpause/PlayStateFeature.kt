/*
 * Turns the player's session status stream into a PlayState StateFlow and lets a tap toggle
 * playback based on its current value. togglePlayback calls the pause or resume use case and then
 * emits a HudVisible action on eventsFlow. Both the state collection and the emission coroutine
 * run in the scope given to the constructor.
 */
package com.dortano.player.ui.hudv2.features.playpause

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.ui.hudv2.features.HudFeatureAction
import com.dortano.player.ui.hudv2.features.uicontrols.UiControlsState
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.ResumeUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class PlayStateFeature(
    private val scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    private val pausePlaybackUseCase: ResetPlayerUseCase,
    private val resumePlaybackUseCase: ResumeUseCase,
    observeSessionStatusUseCase: PlayerEventUseCase,
) {

    /**
     * Starts as Unknown, and the upstream is collected only while playState has subscribers. If
     * nothing collects it, togglePlayback reads Unknown or the last value received.
     */
    val playState: StateFlow<PlayState> =
        observeSessionStatusUseCase()
            .flowOn(dispatcherProvider.default())
            .map { it.toPlayState() }
            .stateIn(scope, SharingStarted.WhileSubscribed(), PlayState.Unknown)

    /**
     * With no replay or buffer, an action emitted while nothing collects eventsFlow is dropped.
     */
    private val events = MutableSharedFlow<HudFeatureAction>()
    val eventsFlow = events.asSharedFlow()

    private fun emitHudVisibleEffect() {
        scope.launch { events.emit(HudFeatureAction.ChangeUiControlsState(UiControlsState.HudVisible)) }
    }

    /**
     * Loading, Error and Unknown fall to else, so neither use case runs and no HUD action is
     * emitted.
     */
    fun togglePlayback() {
        when (playState.value) {
            PlayState.Playing -> {
                pausePlaybackUseCase()
                emitHudVisibleEffect()
            }

            PlayState.Paused -> {
                resumePlaybackUseCase()
                emitHudVisibleEffect()
            }

            else -> Unit
        }
    }

    internal interface PlayStateFeatureFactory {
        fun create(
            scope: CoroutineScope,
        ): PlayStateFeature
    }
}
