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

public class PreviewHudPresenterImpl constructor(
    private val interactor: HudInteractor,
    private val mediaTracksPresenter: MediaTracksPresenter,
    private val seekTrackerProvider: () -> PreviewHudSeekTracker?,
    gestureEvents: Flow<GestureEvent.Gesture>,
    playerHudStateProvider: PlayerHudStateProvider
) : BasePresenter(), PreviewHudPresenter {

    /**
     * The gesture and key filters read this value at each event rather than the combined HUD flow,
     * so they react to its latest state.
     */
    private val previewHudStateFlow: StateFlow<PreviewHudState?> = playerHudStateProvider.previewHudVisibility

    private val playerHudData: Flow<PlayerHudData> =
        combine(interactor.hudState, interactor.playbackStatus) { hud, playback ->
            PlayerHudData(hud, playback)
        }

    // Gestures are dropped while an ad is playing.
    public override val gestureEvents: Flow<GestureEvent.Gesture> = gestureEvents
        .filterNot { previewHudStateFlow.value?.hud?.isAdPlaying == true }

    /**
     * The player counts as locked exactly while an ad is playing.
     */
    override val isPlayerLocked: Flow<Boolean> = playerHudData
        .map { it.hud.isAdPlaying }

    override val mediaTracksState: Flow<MediaTracksState> = observeMediaTracks()

    override val contentRatingBadgeHidden: Flow<Boolean> = observePlayerContentRating()

    public override val onSeekBarProgressChanged: (Long) -> Unit = ::onProgressChangedWithDragToScrub

    public override val onSeekBarDragEnd: (Long) -> Unit = ::onDragEnd

    init {
        presenterScope.launch {
            // Every seek clears the loading indicator, whatever the seek value.
            interactor.seekFlow.collect {
                showLoadingState(LoadingState.None)
            }
        }

        presenterScope.launch {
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
     * The tracker is fetched on every call, so progress goes to whichever tracker is current. A
     * null tracker, or one that is not a DraggingSeekTracker, silently drops the update.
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
     * Same lookup as for progress, so a non-dragging or null tracker ignores drag end.
     */
    private fun onDragEnd(position: Long) {
        presenterScope.launch {
            (seekTrackerProvider() as? DraggingSeekTracker)?.stopDragging()
        }
    }

    /**
     * Only Subtitle and Audio tracks are kept; other track types are dropped.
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
     * Emits true only when content is not being waited for, no ad is playing and the playback
     * state is PLAYING. combine emits nothing until both sources have emitted once.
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
     * Holds the latest HUD and playback status together; nothing emits until both sources have
     * emitted.
     */
    private data class PlayerHudData(
        val hud: HudState,
        val playback: PlaybackStatus
    )
}
