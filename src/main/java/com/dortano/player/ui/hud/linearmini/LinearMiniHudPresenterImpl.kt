/*
 * Turns playback state and HUD metadata into mini HUD display state, and sends a show or hide
 * event each time a new combination is built. The state flow is cold, so every collector runs its
 * own combine, and all of them send into one shared event channel. Cast state is read once per
 * combination to decide whether the poster fallback shows.
 */
package com.dortano.player.ui.hud.linearmini

import cast.ObserveCastStateUseCase
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.startWithNull
import app.scrim.ScrimEvent as ChannelsMiniHudEvent
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.hud.GetLinearHudMetadataUseCase
import ui.image.CastSessionChecker
import ui.image.FallbackImageState
import player.controls.SessionStatusChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import playback.session2.PlaybackState

internal class LinearMiniHudPresenterImpl(
    dispatcherProvider: DispatcherProvider,
    observeSessionStatusUseCase: PlayerEventUseCase,
    getLinearHudMetadataUseCase: GetLinearHudMetadataUseCase,
    private val fallbackImageEvaluator: CastSessionChecker,
    private val hudLoadingEvaluator: SessionStatusChecker,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
) : LinearMiniHudPresenter {

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())

    /**
     * With BUFFERED capacity, a send in the state pipeline suspends only once the buffer is full,
     * and receiveAsFlow hands each event to just one collector.
     */
    private val events = Channel<ChannelsMiniHudEvent>(Channel.BUFFERED)

    override fun stop() {
        scope.cancel()
    }

    override fun events(): Flow<ChannelsMiniHudEvent> = events.receiveAsFlow()

    /**
     * The lambda runs on every new value from either source once both have emitted, so a metadata
     * change alone repeats the event for the current playback state.
     */
    override val state: Flow<LinearMiniHudState> =
        combine(
            observeSessionStatusUseCase()
                .startWithNull(),
            getLinearHudMetadataUseCase(),
        ) { playbackState, hudMetadata ->
            when (playbackState) {
                PlaybackState.PLAYING, PlaybackState.PAUSED -> events.send(ChannelsMiniHudEvent.Show)
                // A null playback state is treated as hidden, as are errored, killed and finished.
                null, PlaybackState.ERRORED, PlaybackState.KILLED, PlaybackState.FINISHED ->
                    events.send(ChannelsMiniHudEvent.Hide)
                else -> Unit // other states send no event
            }
            // first() suspends until cast state emits and keeps only that value, so later cast
            // changes produce no new state by themselves.
            val castState = observeCastStateUseCase()
                .first()
            LinearMiniHudState(
                isLoading = playbackState?.run(hudLoadingEvaluator::isBuffering) ?: false,
                fallbackImage = FallbackImageState(
                    isVisible = fallbackImageEvaluator.isCastOrSessionLoading(playbackState, castState),
                    url = hudMetadata.posterUrl,
                ),
            )
        }
            .flowOn(dispatcherProvider.default())
}
