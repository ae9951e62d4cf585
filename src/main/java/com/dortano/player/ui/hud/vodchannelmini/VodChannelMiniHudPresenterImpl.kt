/*
 * Drives the mini HUD for a VOD channel by turning playback status and channel metadata into a
 * stream of VodChannelMiniHudState, sending scrim show or hide events as it goes. It also starts
 * the next channel item when a session finishes. The state flow is cold and runs on the default
 * dispatcher for each collector. Each recomputation pushes scrim events into one shared buffered
 * channel. The finish watcher starts at construction in a presenter-owned io scope and stops when
 * dispose or release cancels that scope.
 */
package com.dortano.player.ui.hud.vodchannelmini

import app.scrim.ScrimEvent
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.startWithNull
import playback.session2.PlaybackState
import com.dortano.player.model.sessionitem.HudMetadata
import player.controls.SessionStatusChecker
import com.dortano.player.usecase.PlayerEventUseCase as ObserveSessionStatusUseCase
import cast.ObserveCastStateUseCase
import com.dortano.player.usecase.PlayerUnitUseCase
import com.dortano.player.usecase.hud.GetVodChannelHudMetadataUseCase
import com.dortano.player.usecase.vodchannels.PlayNextVodChannelItemUseCase
import ui.image.CastSessionChecker
import ui.image.FallbackImageState
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class VodChannelMiniHudPresenterImpl(
    dispatcherProvider: DispatcherProvider,
    observeSessionStatusUseCase: ObserveSessionStatusUseCase,
    private val getVodChannelHudMetadataUseCase: GetVodChannelHudMetadataUseCase,
    private val observeSessionStatusFinishUseCase: PlayerUnitUseCase,
    private val playNextVodChannelItemUseCase: PlayNextVodChannelItemUseCase,
    private val fallbackImageEvaluator: CastSessionChecker,
    private val hudLoadingEvaluator: SessionStatusChecker,
    private val observeCastStateUseCase: ObserveCastStateUseCase
) : VodChannelMiniHudPresenter {
    /**
     * SupervisorJob stops a failed child from cancelling the scope, and cancelling the scope in
     * dispose ends the finish watcher.
     */
    private val scope = CoroutineScope(
        context = SupervisorJob() + dispatcherProvider.io()
    )

    /**
     * Each event reaches only one collector of receiveAsFlow, and once the buffer fills, send
     * suspends the state computation until events are read.
     */
    private val scrimEvents = Channel<ScrimEvent>(Channel.BUFFERED)

    init {
        // When the session finishes, play the next channel item if the channel asks for it
        scope.launch {
            // Each finish reads the current channel metadata once, so a metadata update alone
            // does not trigger playing the next item.
            observeSessionStatusFinishUseCase()
                .map { getVodChannelHudMetadataUseCase().first() }
                .map { it.hasNextItem }
                .collect { isContinuousPlay ->
                    if (isContinuousPlay) {
                        playNextVodChannelItemUseCase(
                            PlayNextVodChannelItemUseCase
                                .Params(isContinuousPlay = true)
                        )
                    }
                }
        }
    }

    /**
     * combine recomputes with the latest status and metadata whenever either emits, so a metadata
     * update while PAUSED sends Show again.
     */
    override val state: Flow<VodChannelMiniHudState> = observeSessionStatusUseCase()
        .startWithNull()
        .combine(getVodChannelHudMetadataUseCase()) { status, channel ->

            when (status) {
                // Statuses outside both branches send no event, leaving the last scrim event in
                // effect.
                null,
                PlaybackState.ERRORED,
                PlaybackState.KILLED,
                PlaybackState.FINISHED -> scrimEvents.send(ScrimEvent.Hide)
                PlaybackState.PLAYING,
                PlaybackState.PAUSED -> scrimEvents.send(ScrimEvent.Show)
                else -> Unit
            }

            // Cast state is read once per recomputation, so a cast change alone emits no new
            // state.
            val castState = observeCastStateUseCase().first()
            // With a null status, isLoading is false without asking the checker, and the poster
            // URL is set even when the image is hidden.
            VodChannelMiniHudState(
                isLoading = status?.let { hudLoadingEvaluator.isBuffering(it) } ?: false,
                fallbackImage = FallbackImageState(
                    isVisible = fallbackImageEvaluator.isCastOrSessionLoading(status, castState),
                    url = channel.posterUrl
                )
            )
        }
        .flowOn(dispatcherProvider.default())

    override fun observeEvents(): Flow<ScrimEvent> = scrimEvents.receiveAsFlow()

    /**
     * Reads the same channel as observeEvents, so both share one event stream.
     */
    override val events: Flow<ScrimEvent> get() = observeEvents()

    override fun release() = dispose()

    override fun dispose() {
        scope.cancel()
    }
}
