/*
 * Exposes player HUD data as coroutine flows and forwards play and pause clicks to analytics use
 * cases. LinearHudPresenterImpl reads the shared hudState snapshot synchronously to gate key
 * events and drag-to-skip checks, and to choose between the pause and play analytics events. It
 * also combines metadata and tracks into subtitle and audio track lists. The private classes below
 * are small Flow and FlowCollector adapters that each wrap another flow or channel: they map
 * playback state to a boolean, pick the selected audio track, send values into a producer channel,
 * or filter progress values by the presenter's trigger state.
 */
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
import ads.model2.AdBreakEvent
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import hud.isNotNone
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.c0
import kotlinx.coroutines.flow.emitAll
import playback.session2.PlaybackState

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
     * Exposed as function references so views can register the private handlers directly as
     * callbacks.
     */
    val onDragEndListener: (Long) -> Unit = ::onDragEnd

    val onProgressChangedListener: (Long) -> Unit = ::onProgressChangedWithDragToScrub

    val canSkipProgressPredicate: (SkippableEvent) -> Boolean = ::canSkipProgress

    /**
     * launchIn starts a collection of hudEvents in scope right away, with Initial emitted first,
     * independently of any observeHud subscriber.
     */
    init {
        hudEvents
            .onStart { emit(HudEvent.Initial) }
            .launchIn(scope)
    }

    /**
     * Each collector receives HudEvent.Initial before any upstream event, so a subscriber has a
     * first value even if hudEvents has not emitted yet.
     */
    fun observeHud(): Flow<HudEvent> =
        hudEvents.onStart { emit(HudEvent.Initial) }

    // Key events are dropped while the HUD overlay is visible.
    fun observeKeyUpDownEvents(): Flow<KeyEventsRepository.KeyEvent> =
        keyUpDownEvents.filterNot {
            hudState.value?.overlay?.isVisible == true
        }

    /**
     * tracks is seeded with an empty list because combine waits for every source to emit once;
     * without it no state would appear until the first track list arrived, whereas with it a
     * metadata value alone yields a state with empty subtitle and audio lists.
     */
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

    /**
     * The event is chosen from the hudState snapshot taken when the coroutine runs: isPlaying true
     * sends the pause event, while false or a null state sends the play event.
     */
    fun onToggleResumePauseClick(isHudVisible: Boolean) {
        scope.launch {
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
     * Skipping is allowed only when a HUD state exists and marks itself draggable; the event
     * argument is not inspected.
     */
    private fun canSkipProgress(event: SkippableEvent): Boolean =
        hudState.value?.isDraggable == true

    private fun onDragEnd(totalDuration: Long) = Unit

    private fun onProgressChangedWithDragToScrub(progressMs: Long) = Unit
}

/**
 * send suspends while the channel buffer is full, so the upstream flow is slowed to the consumer's
 * pace.
 */
private class ChannelSendCollector(
    private val channel: ProducerScope<LinearHudState?>
) : FlowCollector<LinearHudState?> {
    override suspend fun emit(value: LinearHudState?) {
        channel.send(value)
    }
}

/**
 * Emits true only for PLAYING and false for every other playback state; a new
 * PlayingStateCollector is made per collection, so separate collectors share no state.
 */
private class PlayingStateFlow(
    private val flow: Flow<PlaybackState>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(PlayingStateCollector(collector))
    }
}

private class PlayingStateCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<PlaybackState> {
    override suspend fun emit(value: PlaybackState) {
        collector.emit(value == PlaybackState.PLAYING)
    }
}

/**
 * Emits a single AdBreakEnd to the given collector each time emitTo is called.
 */
private class ContentRatingEmitter {
    suspend fun emitTo(
        collector: FlowCollector<AdBreakEvent>
    ) {
        collector.emit(AdBreakEvent.AdBreakEnd)
    }
}

private class SelectedAudioTrackFlow(
    private val flow: Flow<LinearHudState?>
) : Flow<Track.AudioTrack2> {
    override suspend fun collect(collector: FlowCollector<Track.AudioTrack2>) {
        flow.collect(SelectedAudioTrackCollector(collector))
    }
}

// Emits the currently selected audio track of each state, skipping states without one.
private class SelectedAudioTrackCollector(
    private val collector: FlowCollector<Track.AudioTrack2>
) : FlowCollector<LinearHudState?> {
    override suspend fun emit(value: LinearHudState?) {
        // firstOrNull picks the earliest entry with isSelected set, so if several are selected
        // only that one is emitted.
        value?.mediaTracks?.audioMediaTracks?.firstOrNull { it.isSelected }?.let {
            collector.emit(it)
        }
    }
}

/**
 * Lets a suspending call site invoke the presenter's exitFullscreen as a function value.
 */
private class ExitFullscreenFunction(
    private val presenter: LinearHudPresenterImpl
) {
    suspend operator fun invoke() {
        presenter.exitFullscreen()
    }
}

/**
 * Sends InstantHideEvent into the producer channel, suspending while its buffer is full.
 */
private class DoubleTapEmitter(
    private val producerScope: ProducerScope<DoubleTapToSkipEvent>
) {
    suspend fun emit() {
        producerScope.send(DoubleTapToSkipEvent.InstantHideEvent)
    }
}

private class ChannelSendFunction(
    private val channel: ProducerScope<DoubleTapToSkipEvent>
) {
    /**
     * Forwards any double-tap event unchanged into the channel.
     */
    suspend operator fun invoke(event: DoubleTapToSkipEvent) {
        channel.send(event)
    }
}

private class ProgressFilterFlow(
    private val flow: Flow<Long>,
    private val presenter: LinearHudPresenterImpl
) : Flow<Long> {
    /**
     * Each collection wraps the downstream collector in a ProgressFilterCollector tied to the same
     * presenter.
     */
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(ProgressFilterCollector(collector, presenter))
    }
}

// Passes progress values through only while the HUD trigger state is none.
private class ProgressFilterCollector(
    private val collector: FlowCollector<Long>,
    private val presenter: LinearHudPresenterImpl
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // The trigger state is read at every progress value, not once at collection start, so a
        // change takes effect from the next value.
        if (presenter.hudTriggerState().value.isNotNone().not()) {
            collector.emit(value)
        }
    }
}

private class FlatMapLatestProgress(
    private val presenter: LinearHudPresenterImpl
) {
    suspend operator fun invoke(
        collector: FlowCollector<Long>,
        value: Any?
    ) {
        // The incoming value is cast to HudMetadata.Linear?; null passes through, while any other
        // type throws ClassCastException.
        val metadata = value as HudMetadata.Linear?
        val buffer = presenter.shouldAutoDismissPlayerViewsUseCase().c0(BufferWindowObserverEmitter())
        // emitAll forwards every value of the ProgressFlow built here until that flow completes or
        // collection is cancelled.
        collector.emitAll(ProgressFlow(buffer, presenter, metadata))
    }
}
