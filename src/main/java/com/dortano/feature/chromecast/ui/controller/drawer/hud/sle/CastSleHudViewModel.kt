/*
 * Builds the cast heads-up display state for SLE playback and turns drawer actions into playback
 * commands or custom receiver messages. The init pipeline merges the cast session stream with the
 * local isSeeking flag, then with ad data and rail items fetched per tray id, then with
 * seekPosition, and writes each result to _castHudState. handleEvent reads a state snapshot and
 * then acts on it. It either calls the pause or resume use cases, sends an ActionMessage, or
 * changes isSeeking and seekPosition, and those changes flow back through the same pipeline.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.sle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.legacy.collectionadapter.usecase.GetTorviVikItemsUseCase
import com.dortano.feature.chromecast.ui.controller.drawer.hud.sle.SleHudAction.*
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import dagger.hilt.android.lifecycle.HiltViewModel
import app.chromecast.ads.ChromecastAdsState
import fd0.GetAdDisclaimerDataUseCase
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import core.usecase.SuspendUseCase
import core.usecase.SuspendUseCaseWithParams
import xz.toAudioAdType
import app.playback.actions.ActionMessage
import app.cast.model.CastCustomMessage.SeekToLiveEdgeMessage
import app.cast.model.CastCustomMessage.SleBingeCancelMessage
import app.cast.model.CastCustomMessage.SleBingePlayMessage
import app.cast.model.CastCustomMessage.SleTorviVikMovedMessage
import app.chromecast.ChromecastProgressState
import com.galratec.ui.binge.torvivik.TorviVikUiState

@HiltViewModel
@OptIn(ExperimentalCoroutinesApi::class)
internal class CastSleHudViewModel @Inject constructor(
    observeCastSessionStateUseCase: ObserveCastSessionStateUseCase,
    private val pauseCastPlaybackUseCase: SuspendUseCase<Unit>,
    private val resumeCastPlaybackUseCase: SuspendUseCase<Unit>,
    private val sendCastCustomMessageUseCase: SuspendUseCaseWithParams<ActionMessage, Unit>,
    private val getTorviVikItemsUseCase: GetTorviVikItemsUseCase,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase,
) : ViewModel() {
    /**
     * True from an OnScrub event until seekToPosition runs, and passed into the state as
     * progressState.isScrubbing.
     */
    private val isSeeking = MutableStateFlow(false)
    /**
     * Last scrub or seek target, which is shown as currentProgress only while isScrubbing is true.
     */
    private val seekPosition = MutableStateFlow(Duration.ZERO)

    /**
     * Shared source for the ads and rail branches below.
     */
    private val castSessionStateFlow = observeCastSessionStateUseCase.execute()

    private val adsStateFlow = castSessionStateFlow.map { sessionState -> sessionState.adsState }

    /**
     * Maps each ads state to a ChromecastAdsState, where castCustomDataChanged is true whenever a
     * content type is present.
     */
    private val adsFlow =
        adsStateFlow.map { adsState ->
            ChromecastAdsState(
                showAd = adsState.isPlayingAd,
                contentType = getAdDisclaimerDataUseCase.invoke(
                    params = GetAdDisclaimerDataUseCase.Params(audioAdType = adsState.adPlayingContentType.toAudioAdType()),
                ),
                castCustomDataChanged = adsState.adPlayingContentType != null,
            )
        }

    /**
     * Only trayItemId is read from this downstream, and it is deduplicated so rail items are
     * fetched again only when the id changes.
     */
    private val torviVikStateFlow = castSessionStateFlow.map { sessionState -> sessionState.torviVikState }

    /**
     * Holds Unknown playback and an empty progress state until the pipeline produces its first
     * combined value.
     */
    private val _castHudState = MutableStateFlow(
        CastSleHudState(
            progressState = ChromecastProgressState(),
            playbackState = PlaybackState.Unknown,
        ),
    )
    val castHudState: StateFlow<CastSleHudState> = _castHudState.asStateFlow()

    init {
        // combine waits for every source to emit once, so the state stays at its initial value
        // until session, ads and rail items have all produced a value.
        observeCastSessionStateUseCase.execute()
            .combine(isSeeking) { sessionState, seek ->
                CastSleHudState(
                    progressState = sessionState.progressState.copy(isScrubbing = seek),
                    playbackState = sessionState.playbackState,
                    torviVikUiState = sessionState.torviVikState.toTorviVikUiState(),
                    receiverDeviceName = sessionState.receiverDeviceName,
                )
            }
            .combine(
                combine(
                    adsFlow,
                    observeTorviVik(torviVikStateFlow.map { it.trayItemId }.distinctUntilChanged()),
                ) { data, rail ->
                    Pair(data, rail)
                },
            ) { hudState, ads ->
                hudState.copy(
                    adsState = ads.first,
                    torviVikUiState =
                    hudState.torviVikUiState?.copy(
                        railItemsIntent = ads.second.item?.trays?.firstOrNull()?.itemsIntent,
                        trayId = ads.second.item?.trays?.firstOrNull()?.id,
                    ),
                )
            }
            .combine(seekPosition) { hud, seek ->
                if (hud.progressState.isScrubbing) {
                    // While scrubbing, the local position overrides the session's progress, so a
                    // scrub to 90s shows 90s even if the receiver still reports 60s.
                    hud.copy(
                        progressState = hud.progressState.copy(currentProgress = seek),
                    )
                } else {
                    // When not scrubbing, seekPosition is ignored and the session progress passes
                    // through unchanged.
                    hud
                }
            }
            .onEach { hud -> _castHudState.value = hud }
            .launchIn(viewModelScope)
    }

    /**
     * Handles one UI action and runs its work in viewModelScope, so pause, resume and message
     * sends can suspend.
     */
    fun handleEvent(event: SleHudAction) {
        // Captured before launching, so the coroutine acts on the state as it was when the event
        // arrived.
        val currentState = castHudState.value
        viewModelScope.launch {
            when (event) {
                is FastForward10SecButtonClick -> {
                    // Needs both progress and duration, and the result is capped at duration, e.g.
                    // 55s + 10s with a 60s duration seeks to 60s.
                    currentState.progressState.currentProgress?.also { currentProgress ->
                        currentState.progressState.duration?.also { duration ->
                            seekToPosition((currentProgress + 10.seconds).coerceAtMost(duration))
                        }
                    }
                }

                is OnScrub -> {
                    // Pauses only playback that is actually playing, then marks scrubbing so the
                    // pipeline shows event.progress.
                    if (currentState.playbackState == PlaybackState.Playing) {
                        pauseCastPlaybackUseCase.execute()
                    }
                    isSeeking.value = true
                    seekPosition.value = event.progress
                }

                is OnScrubEnd -> seekToPosition(event.progress)
                is Rewind10SecButtonClick -> {
                    // Floored at zero, e.g. 5s − 10s seeks to 0s, and no duration is needed.
                    currentState.progressState.currentProgress?.also { currentProgress ->
                        seekToPosition((currentProgress - 10.seconds).coerceAtLeast(Duration.ZERO))
                    }
                }

                ResumePauseButtonClick -> {
                    // Any state other than Paused, including Unknown, leads to a pause.
                    if (currentState.playbackState == PlaybackState.Paused) {
                        resumeCastPlaybackUseCase.execute()
                    } else {
                        pauseCastPlaybackUseCase.execute()
                    }
                }

                is IxdaNorButtonClick -> sendCastCustomMessageUseCase.execute(ActionMessage.Action(SeekToLiveEdgeMessage))
                is TorviVikDismissClick -> sendCastCustomMessageUseCase.execute(ActionMessage.Action(SleBingeCancelMessage))
                is TorviVikTileClick -> sendCastCustomMessageUseCase.execute(ActionMessage.Action(SleBingePlayMessage(index = event.index)))
                OnTorviVikScroll -> {
                    // Scrolling the rail stops the binge countdown
                    val torviVikUiState = currentState.torviVikUiState.copy(
                        countDownState = CountDownState(CountDownState.Status.Inactive(false)),
                    )
                    // Writes straight into _castHudState, and the next pipeline emission replaces
                    // the whole state with values derived from the session.
                    updateState { state -> state.copy(torviVikUiState = torviVikUiState) }
                    sendCastCustomMessageUseCase.execute(ActionMessage.Action(SleTorviVikMovedMessage))
                }
                // Accepted but deliberately does nothing here.
                DrawerControlsVisibilityChanged -> {}
            }
        }
    }

    private fun updateState(update: (CastSleHudState) -> CastSleHudState) {
        // update applies the transform atomically against the current value.
        _castHudState.update(update)
    }

    private fun seekToPosition(position: Duration) {
        // Clearing isSeeking before moving seekPosition ends scrubbing, so the next combined
        // emission shows isScrubbing false with the session's own progress again.
        isSeeking.value = false
        // While isSeeking is false, the pipeline ignores this value until the next scrub sets
        // isSeeking back to true.
        seekPosition.value = position
    }

    /**
     * Each node id gets its own flow from the use case, which observeTorviVik swaps out whenever
     * the id changes.
     */
    private fun torviVikItems(nodeId: String): Flow<TorviVikUiState> =
        getTorviVikItemsUseCase.invoke(param = GetTorviVikItemsUseCase.Params(id = nodeId))

    /**
     * flatMapLatest cancels the flow for the previous id when a new one arrives, so items from an
     * old tray cannot overwrite those of the current one.
     */
    private fun observeTorviVik(nodeIds: Flow<String>): Flow<TorviVikUiState> =
        nodeIds.flatMapLatest(::torviVikItems)
}
