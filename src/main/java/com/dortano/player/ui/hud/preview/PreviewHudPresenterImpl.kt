/*
 * Builds the preview HUD's presenter streams from a shared interactor, and decides which user
 * input reaches the player. The interactor's HUD state and playback status are merged into one
 * stream, from which the lock flag, media-track list and content-rating flag are derived. Gestures
 * and key events are checked against the current value of the preview state flow, so they are
 * dropped while an ad plays. Seek-bar callbacks and the init collectors run in presenterScope.
 * Nested Flow classes wrap a source flow and map each element as it is collected.
 */
package com.dortano.player.ui.hud.preview

import app.audio.Track
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.repository.KeyboardRouteRepository
import com.dortano.player.ui.gestures.core.GestureEvent
import app.player.controls.HudState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import playback.state.LoadingState
import playback.session2.PlaybackState
import playback.state.PlaybackStatus
import ads.model2.AdBreakEvent
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.ui.weldetor.WeldeTorState
import hud.overlay.HudTrigger
import hudtrigger.isNotNone
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

public class PreviewHudPresenterImpl constructor(
    private val interactor: HudInteractor,
    private val mediaTracksPresenter: MediaTracksPresenter,
    private val seekTrackerProvider: () -> PreviewHudSeekTracker?,
    gestureEvents: Flow<GestureEvent.Gesture>,
    playerHudStateProvider: PlayerHudStateProvider
) : BasePresenter(), PreviewHudPresenter {

    /**
     * Only the current value is read, inside the gesture and key filters, so each event is judged
     * against the state at the moment it arrives.
     */
    private val previewHudStateFlow: StateFlow<PreviewHudState?> = playerHudStateProvider.previewHudVisibility

    /**
     * combine emits nothing until both interactor flows have emitted once, then re-emits a fresh
     * pair whenever either one changes.
     */
    private val playerHudData: Flow<PlayerHudData> =
        combine(interactor.hudState, interactor.playbackStatus) { hud, playback ->
            PlayerHudData(hud, playback)
        }

    // Gestures are dropped while an ad is playing.
    public override val gestureEvents: Flow<GestureEvent.Gesture> = gestureEvents
        .filterNot { previewHudStateFlow.value?.hud?.isAdPlaying == true }

    /**
     * The player counts as locked exactly while the HUD reports an ad playing.
     */
    override val isPlayerLocked: Flow<Boolean> = playerHudData
        .map { it.hud.isAdPlaying }

    override val mediaTracksState: Flow<MediaTracksState> = observeMediaTracks()

    override val contentRatingBadgeHidden: Flow<Boolean> = observePlayerContentRating()

    /**
     * Bound at construction, so the UI gets one stable callback that forwards to the private
     * handler.
     */
    public override val onSeekBarProgressChanged: (Long) -> Unit = ::onProgressChangedWithDragToScrub

    public override val onSeekBarDragEnd: (Long) -> Unit = ::onDragEnd

    init {
        presenterScope.launch {
            // Each seek clears the loading indicator by setting LoadingState.None. This collector
            // lives as long as presenterScope does.
            interactor.seekFlow.collect {
                showLoadingState(LoadingState.None)
            }
        }

        presenterScope.launch {
            // Every show-controls event forces the controls visible. Nothing in this class sets
            // them hidden.
            interactor.showControlsEvents.collect {
                updateVisibility(isVisible = true)
            }
        }
    }

    // Key events are dropped while an ad is playing.
    override fun observeKeyUpDownEvents(): Flow<KeyboardRouteRepository.KeyEvent> =
        interactor.keyUpKeyEventsFlow
            .filterNot { previewHudStateFlow.value?.hud?.isAdPlaying == true }

    /**
     * The tracker is fetched again on each call. If the provider returns null or a tracker that is
     * not a DraggingSeekTracker, the position is dropped.
     */
    private fun onProgressChangedWithDragToScrub(position: Long) {
        presenterScope.launch {
            (seekTrackerProvider() as? DraggingSeekTracker)?.emitAction(
                SeekAction.Progress(
                    position
                )
            )
        }
    }

    /**
     * The release position is ignored; only stopDragging runs, under the same null and type check
     * as progress updates.
     */
    private fun onDragEnd(position: Long) {
        presenterScope.launch {
            (seekTrackerProvider() as? DraggingSeekTracker)?.stopDragging()
        }
    }

    /**
     * Track order is kept within each type. For example, tracks [Audio A, Subtitle S, Audio B]
     * give subtitles [S] and audio [A, B], and visible follows the HUD's own visibility.
     */
    private fun observeMediaTracks(): Flow<MediaTracksState> =
        combine(playerHudData, mediaTracksPresenter.tracks) { playerModel, tracks: List<Track> ->
            MediaTracksState(
                visible = playerModel.hud.isVisible,
                subtitleTracks = tracks.filterIsInstance<Track.Subtitle>(),
                audioTracks = tracks.filterIsInstance<Track.Audio>()
            )
        }

    /**
     * True only when content is not being awaited, no ad is playing and the playback state is
     * PLAYING. For example, PLAYING during an ad gives false.
     */
    private fun observePlayerContentRating(): Flow<Boolean> =
        combine(
            playerHudData
                .map { !it.playback.isWaitingForContent && !it.hud.isAdPlaying },
            interactor.observePlaybackState()
                .map { it == PlaybackState.PLAYING }
        ) { canShowRating, isPlaying -> canShowRating && isPlaying }

    private fun updateVisibility(isVisible: Boolean) {
        interactor.setControlsVisibility(isVisible)
    }

    private fun showLoadingState(state: LoadingState) {
        interactor.showLoadingState(state)
    }

    /**
     * Pairs the latest HUD state with the latest playback status.
     */
    private data class PlayerHudData(
        val hud: HudState,
        val playback: PlaybackStatus
    )

    /**
     * On an ad-break start, every position from the wrapped source is emitted paired with the
     * event. Any other event emits the single pair (event, null). emitAll suspends until the
     * chosen flow completes.
     */
    private suspend fun FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition?>>.adsFlatMapLatest(adBreakEvent: AdBreakEvent) {
        val flow =
            if (adBreakEvent.isAdBreakStart) {
                // Sent once per start event, before the position flow is collected.
                getCastButtonStateUseCase.send(Unit)
                AdBreakPositionFlow(doubleTapToSkipEventHandler(), adBreakEvent)
            } else {
                flowOf(adBreakEvent to null)
            }
        emitAll(flow)
    }

    private class WeldeTorCombiner {
        /**
         * isAvailable depends only on the list being non-empty. For example, empty cappings give
         * isAvailable false while isVisible passes through unchanged.
         */
        suspend fun combine(cappings: List<VideoQuality>, isVisible: Boolean): WeldeTorState {
            return WeldeTorState(
                isAvailable = cappings.isNotEmpty(),
                isVisible = isVisible,
                cappings = cappings,
            )
        }
    }

    /**
     * Each collect subscribes to the source afresh and emits isNotNone for every trigger, one
     * Boolean per trigger.
     */
    private class MappedThumbnailsFlow(private val source: Flow<HudTrigger>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(MappedThumbnailsCollector(collector))
        }

        private class MappedThumbnailsCollector(private val collector: FlowCollector<Boolean>) :
            FlowCollector<HudTrigger> {
            override suspend fun emit(value: HudTrigger) {
                return collector.emit(value.isNotNone)
            }
        }
    }

    /**
     * Tags every position from the source with the one ad-break event captured when this flow was
     * built.
     */
    private class AdBreakPositionFlow(
        private val source: Flow<CoreAdBreakPosition>,
        private val adBreakEvent: AdBreakEvent,
    ) : Flow<Pair<AdBreakEvent, CoreAdBreakPosition>> {
        override suspend fun collect(collector: FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition>>) {
            source.collect(AdBreakPositionCollector(collector, adBreakEvent))
        }

        private class AdBreakPositionCollector(
            private val collector: FlowCollector<Pair<AdBreakEvent, CoreAdBreakPosition>>,
            private val adBreakEvent: AdBreakEvent,
        ) : FlowCollector<CoreAdBreakPosition> {
            override suspend fun emit(value: CoreAdBreakPosition) {
                collector.emit(adBreakEvent to value)
            }
        }
    }

    /**
     * Reduces each preview metadata item to a PreviewMetadata that carries only its asset title.
     */
    private class AssetMetadataFlow(private val source: Flow<HudMetadata.Preview>) :
        Flow<PreviewMetadata> {
        override suspend fun collect(collector: FlowCollector<PreviewMetadata>) {
            source.collect(AssetMetadataCollector(collector))
        }

        private class AssetMetadataCollector(private val collector: FlowCollector<PreviewMetadata>) :
            FlowCollector<HudMetadata.Preview> {
            override suspend fun emit(value: HudMetadata.Preview) {
                collector.emit(
                    PreviewMetadata(
                        value.assetTitle
                    )
                )
            }
        }
    }
}
