package com.dortano.player.ui.hud.linear

import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.repository.KeyEventsRepository
import com.dortano.player.ui.gestures.core.SkippableEvent
import hud.HudEvent
import app.audio.Track
import usecase.SuspendUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@Suppress("LargeClass")
class LinearHudPresenterImpl(
    private val scope: CoroutineScope,
    private val hudState: StateFlow<HudState?>,
    private val metadata: Flow<DrareLiaMetadata>,
    private val hudEvents: Flow<HudEvent>,
    private val keyUpDownEvents: Flow<KeyEventsRepository.KeyEvent>,
    private val tracks: Flow<List<Track>>,
    private val sendPauseControlClickedEventUseCase: SuspendUseCase<PauseControlClickedEventUseCase.Params, Unit>,
    private val sendPlayControlClickedEventUseCase: SuspendUseCase<PlayControlClickedEventUseCase.Params, Unit>,
) {

    /**
     * These are created once per presenter, so callers keep the same function reference.
     */
    val onDragEndListener: (Long) -> Unit = ::onDragEnd

    val onProgressChangedListener: (Long) -> Unit = ::onProgressChangedWithDragToScrub

    val canSkipProgressPredicate: (SkippableEvent) -> Boolean = ::canSkipProgress

    init {
        // This is its own collection of hudEvents with its own Initial. Collectors of observeHud
        // each get a separate Initial first.
        hudEvents
            .onStart { emit(HudEvent.Initial) }
            .launchIn(scope)
    }

    fun observeHud(): Flow<HudEvent> =
        hudEvents.onStart { emit(HudEvent.Initial) }

    // Key events are dropped while the HUD overlay is visible.
    fun observeKeyUpDownEvents(): Flow<KeyEventsRepository.KeyEvent> =
        keyUpDownEvents.filterNot {
            // The state is read as each event arrives, not combined as a flow. A null state or
            // overlay lets events through.
            hudState.value?.overlay?.isVisible == true
        }

    fun observeMediaTracks(): Flow<MediaTracksState> =
        combine(
            metadata,
            tracks.onStart { emit(emptyList()) }
        ) { metadata, tracks ->
            MediaTracksState(
                metadata.asset.id,
                tracks.filterIsInstance<Track.Subtitle>(),
                tracks.filterIsInstance<Track.Audio>()
            )
        }

    // The rating is shown only when no ad is playing and the asset does not hide it.
    fun observePlayerContentRating(): Flow<Boolean> =
        metadata.map {
            !it.adBreak.isPlaying && !it.asset.isRatingHidden
        }

    fun onToggleResumePauseClick(isHudVisible: Boolean) {
        scope.launch {
            // A null state or a false isPlaying sends the play event, so a tap before any HUD
            // state exists counts as play. The state is read when the coroutine runs, not at the
            // time of the click.
            if (hudState.value?.isPlaying == true) {
                launch {
                    sendPauseControlClickedEventUseCase.invoke(
                        PauseControlClickedEventUseCase.Params(isHudVisible)
                    )
                }
            } else {
                launch {
                    sendPlayControlClickedEventUseCase.invoke(
                        PlayControlClickedEventUseCase.Params(isHudVisible)
                    )
                }
            }
        }
    }

    /**
     * The event itself is not inspected. Only the current draggable flag decides, and a null state
     * means false.
     */
    private fun canSkipProgress(event: SkippableEvent): Boolean =
        hudState.value?.isDraggable == true

    private fun onDragEnd(totalDuration: Long) = Unit

    private fun onProgressChangedWithDragToScrub(progressMs: Long) = Unit
}
