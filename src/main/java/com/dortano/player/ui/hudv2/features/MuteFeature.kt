/*
 * Exposes the playback mute state to the HUD and handles mute toggling. The state comes from
 * observeMutePlaybackUseCase, collected on the IO dispatcher and shared in the given scope. Each
 * toggle runs in that scope and then sends a click analytics event on the main dispatcher.
 */
package com.dortano.player.ui.hudv2.features

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.analytics.control.SendSkipRecapControlClickEventUseCase
import hud.state.HudAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.player.mute.IsMutedPlaybackUseCase
import app.player.mute.ObserveMutedPlaybackUseCase
import app.player.mute.ToggleMutePlaybackUseCase

internal class MuteFeature(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    observeMutePlaybackUseCase: ObserveMutedPlaybackUseCase,
    private val isMutePlaybackUseCase: IsMutedPlaybackUseCase,
    private val toggleMutePlaybackUseCase: ToggleMutePlaybackUseCase,
    private val sendSoundControlClickedEventUseCase: SendSkipRecapControlClickEventUseCase,
) {
    /**
     * Holds null until the first emission, and the upstream is collected only while something
     * subscribes.
     */
    val muteState: StateFlow<Boolean?> =
        observeMutePlaybackUseCase()
            .flowOn(dispatcherProvider.io())
            .stateIn(scope, SharingStarted.WhileSubscribed(), null)

    fun onEvent(event: HudAction.MuteAction) {
        when (event) {
            HudAction.MuteAction.ToggleMute -> {
                // The analytics call waits for the toggle call to return, so its parameter is read
                // after toggling.
                scope.launch {
                    toggleMutePlaybackUseCase()
                    sendAnalyticsEvent()
                }
            }
        }
    }

    private suspend fun sendAnalyticsEvent() {
        // Both building the params and executing the event run on the main dispatcher.
        withContext(dispatcherProvider.main()) {
            val params = SendSkipRecapControlClickEventUseCase
                .Params(isMutePlaybackUseCase())
            sendSoundControlClickedEventUseCase.execute(params)
        }
    }

    interface MuteFeatureFactory {
        fun create(scope: CoroutineScope): MuteFeature
    }
}
