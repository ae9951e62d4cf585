/*
 * Builds the on-screen controls state for video-on-demand playback and drives its side effects
 * from many injected use cases. Mutable state flows held in fields act as local inputs, and
 * `observeHud` combines them with use-case flows into a single `HudState` stream. The private
 * `observe*` functions either return flows for a caller to collect or launch collectors directly
 * in `scope`. Those collectors react to key presses, playback position and binge (next item)
 * state. Because `scope` uses a `SupervisorJob`, a failing collector does not cancel its siblings.
 */
package com.dortano.player.ui.hud.vod

import playeractions.BingeFlagQuery
import playeractions.PlayerActionQuery
import playeractions.SetActionUseCase
import playeractions.SetVisibilityUseCase
import ads.model2.AdBreakEvent
import app.player.ads2.EnforcedAdsContract
import android.graphics.Bitmap
import cast.ObserveCastStateUseCase
import app.nba2.BooleanFlowSource
import com.galratec.xr.utils.SpatialUiEnabled
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.combine9Flows
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.player.analytics.audio.AudioStateChangedUseCase
import com.dortano.player.analytics.subtitle.SendSubtitleStateChangedEventUseCase
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemUseCase
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemsUseCase
import com.dortano.player.legacy.usecase.binge.vod.GetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.legacy.usecase.binge.vod.SetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.repository.KeyboardRouteRepository.KeyboardAction
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase
import com.dortano.player.ui.gestures.doubletap.DoubleTapEventSource
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import com.dortano.player.ui.gestures.doubletap.hudStatePermitsSkip
import com.dortano.player.usecase.AdPositionUseCase
import com.dortano.player.usecase.AudioTracksUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.GetVideoFrameUseCase
import com.dortano.player.usecase.GetVideoTrackUseCase
import com.dortano.player.usecase.LongUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.PlayerStringUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.SelectAudioTrackUseCase
import com.dortano.player.usecase.SetTrackLanguageUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.hud.GetHudMetadataUseCase
import app.cast.model.ConnectionState
import app.player.controls.HudState
import disclaimer.GetAdDisclaimerDataUseCase
import discovery.ContentItem
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import mute.IsMutedPlaybackUseCase
import mute.ObserveMutePlaybackUseCase
import playback.session2.PlaybackState
import app.provider.Provider2
import app.core.RequestHandler
import player.session.CoreSessionItemSink
import app.settings2.AppSettingsRepository
import player.controls.SessionStatusChecker
import bookmark.sync.SyncStateStore
import hud.overlay.HudTrigger

@Instrumented
internal class VodHudPresenterImpl(
    private val dispatchers: DispatcherProvider,
    private val featureToggles: FeatureFlags,
    private val eventTracker: SyncStateStore,
    private val connectivityMonitor2: SessionStatusChecker,
    private val loadContentUseCase: PlayerEventUseCase,
    private val adRepository: CoreSessionItemSink,
    private val observeMutePlaybackUseCase: ObserveMutePlaybackUseCase,
    private val bookmarkPositionSource: GetLongUseCase,
    private val episodeListUseCase: LongUseCase,
    private val pausePlaybackUseCase: ResetPlayerUseCase,
    private val adStateTracker: EnforcedAdsContract,
    private val adDisclaimerUseCase: GetAdDisclaimerDataUseCase,
    private val getPinDataUseCase: AppSettingsRepository,
    private val getHudMetadataUseCase: GetHudMetadataUseCase,
    private val adPositionUseCase: AdPositionUseCase,
    private val bingeVisibilityUseCase: ShouldAutoDismissPlayerViewsUseCase,
    private val countdownRepository: IsMutedPlaybackUseCase,
    private val doubleTapController: DoubleTapEventSource,
    private val bingeReadyFlow: BingeFlagQuery,
    private val hudEvents: SetVisibilityUseCase,
    private val bingeStateUseCase: GetVodBingeQueuedCoreSessionItemUseCase,
    private val bingeAutoplayController: PlayerActionQuery,
    private val bingeCountdownController: SetActionUseCase,
    private val bingeAnalyticsUseCase: FetchVodBingeQueuedItemUseCase,
    private val bingeSkipUseCase: FetchVodBingeQueuedItemsUseCase,
    private val bingeNextUseCase: SetVodBingeQueuedCoreSessionItemUseCase,
    private val adBreakTracker: AudioTracksUseCase,
    private val seekControl: SetTrackLanguageUseCase,
    private val muteUseCase: SelectAudioTrackUseCase,
    private val audioUseCase: GetVideoFrameUseCase,
    private val catchUpController: BooleanFlowSource,
    private val subtitleAnalytics: SendSubtitleStateChangedEventUseCase,
    private val audioAnalytics2: AudioStateChangedUseCase,
    private val adsSource: ObserveCastStateUseCase,
    private val downloadManager: RequestHandler,
    private val connectivityMonitor: IsNetworkConnectedUseCase,
    private val castStateUseCase: PlayerStringUseCase,
    private val getKeyActionUseCase: GetVideoTrackUseCase,
    private val veldaDorUseCase: VeldaDorUseCase,
    private val analyticsSession: Provider2,
    private val deviceInfo: SpatialUiEnabled,
) : VodHudPresenter {

    // All launched collectors share this scope on the main dispatcher. With `SupervisorJob`, an
    // exception in one child coroutine leaves the other children and the scope running.
    private val scope = CoroutineScope(dispatchers.main() + SupervisorJob())
    // Local source of HUD visibility; `observeHud` copies its `visibility` and `controlsUi` into
    // every `HudState` it emits.
    private val hudState = MutableStateFlow(VodHudVisibility())
    // Starts as null, and `observeHud` filters nulls out, so only real ad break events reach the
    // combined state after the initial `AdBreakEnd` seed.
    private val adBreakActionFlow = MutableStateFlow<AdBreakEvent?>(null)
    private val thumbnail = MutableStateFlow<Bitmap?>(null)
    private val positionFlow = MutableStateFlow(0L)
    // `None` means no trigger is active. `observeHud` reduces this to "any trigger", while
    // `observeVodState` reduces it to "exactly `Show`", so the two consumers can disagree for
    // other trigger values.
    private val adStateFlow = MutableStateFlow<HudTrigger>(HudTrigger.None)

    // Feeds the binge combine in `observeVodState`; it starts false, so binge UI is first computed
    // as not fullscreen.
    private val fullscreenFlow = MutableStateFlow(value = false)
    private val adBreakState = MutableStateFlow<VodHudPresenter.Event?>(value = null)
    // A conflated channel keeps only the latest pending `Unit`, so `send` never suspends and
    // repeated signals collapse into one.
    private val commandChannel = Channel<Unit>(Channel.CONFLATED)

    private var hudJob: Job? = null
    private var seekJob: Job? = null
    private var isPlaybackResuming = false
    private var playbackState: AdBreakEvent? = null

    // Emits true when the current session item has a positive content length in milliseconds. Null
    // items are dropped, and repeated equal items are skipped before the mapping, so a new item
    // with the same result still emits an equal boolean.
    private fun observeOrientation(): Flow<Boolean> = adRepository.invoke()
        .filterNotNull()
        .distinctUntilChanged()
        .map { it.contentItem.contentLengthInMilliseconds > 0 }

    // For each position emitted, `flatMapLatest` switches to the source's flow for that position
    // and cancels the flow for the previous one. The result is launched in `scope` rather than
    // returned.
    private fun observePlaybackPosition() {
        getPlaybackPositionFlow().flatMapLatest { position ->
            bookmarkPositionSource.invoke(position)
        }.flowOn(dispatchers.main()).launchIn(scope)
    }

    // Returns the request handler's flow with its upstream work moved to the IO dispatcher;
    // collection happens wherever the caller collects.
    private fun observeSkipEvents(): Flow<ConnectionState> =
        downloadManager()
            .flowOn(dispatchers.io())

    // Produces related content for the current session item, but only while the network is
    // connected.
    private fun observeSubtitleState(): Flow<List<ContentItem>> = adRepository.invoke()
        .filterNotNull()
        .distinctUntilChanged()
        .let {
            // Pairs each distinct session item with connectivity; when disconnected the item
            // becomes null, which later yields an empty list instead of a fetch.
            combine(
                it,
                connectivityMonitor(),
            ) { sessionItem, isConnected ->
                if (isConnected) sessionItem else null
            }
                .map { sessionItem -> sessionItem?.contentItem }
                .flatMapLatest { contentItem ->
                    contentItem?.let {
                        // `flatMapLatest` cancels an in-flight fetch whenever the item or
                        // connectivity changes, so only results for the latest item reach
                        // collectors.
                        veldaDorUseCase.fetchRelatedContent(
                            it.analyticsAssetId,
                            it.contentType,
                        )
                    }
                        ?: flowOf(emptyList())
                }
        }

    // Passes double-tap events through only when `canShowHud()` permits, keeps the event half of
    // each pair and drops nulls.
    private fun observeDoubleTap(): Flow<DoubleTapToSkipEvent> =
        doubleTapController.events()
            .hudStatePermitsSkip { canShowHud() }
            .map { (event, _) -> event }
            .filterNotNull()
            .flowOn(dispatchers.main())

    // `combine9Flows` emits only after every source has emitted once. The `onStart` seed of
    // `AdBreakEnd` makes sure the ad flow does not block the first `HudState` before any ad event
    // arrives.
    private fun observeHud(): Flow<HudState> {
        return combine9Flows(
            loadContentUseCase.invoke(),
            hudState,
            observeMutePlaybackUseCase.invoke(),
            adBreakActionFlow.filterNotNull().onStart { emit(AdBreakEvent.AdBreakEnd) },
            adStateFlow.map { it != HudTrigger.None },
            eventTracker.observeSynced(),
            getPinDataUseCase.invoke(),
            getHudMetadataUseCase(),
            deviceInfo.isEnabled,
        ) {
                // This `playbackState` parameter is the value from `loadContentUseCase` and
                // shadows the field of the same name inside the lambda.
                playbackState,
                visibility,
                isMuted,
                adBreakState,
                adBreakHudTriggerState,
                isTimelineSynced,
                pinData,
                hudMetaData,
                isSpatialUiEnabled,
                ->
            setTrackSelection(playbackState)
            // Buffering is derived from the playback value on every combination, so it is
            // recomputed whenever any of the nine inputs changes.
            val isBuffering = connectivityMonitor2.isBuffering(playbackState)

            // Paused is true only for exactly `PlaybackState.PAUSED`. The readiness argument is
            // the negation of `isWaitingForContent()`, and parental data is passed as a pair of
            // PIN data and rating.
            HudState(
                visibility.visibility,
                visibility.controlsUi,
                isMuted,
                adBreakState.isAdBreakStart(),
                pinData to hudMetaData.parentalRating,
                isBuffering,
                playbackState == PlaybackState.PAUSED,
                !playbackState.isWaitingForContent(),
                adBreakHudTriggerState,
                isTimelineSynced,
                isSpatialUiEnabled = isSpatialUiEnabled,
            )
        }.flowOn(dispatchers.main())
    }

    // Key actions are dropped entirely while `canShowHud()` is false, so no seek or toggle happens
    // then.
    private fun observeKeyUpDownEvents() {
        getKeyActionUseCase()
            .filter { canShowHud() }
            .onEach { keyboardAction ->
                when (keyboardAction) {
                    KeyboardAction.PLAYPAUSE -> {
                        onToggleResumePauseClick()
                    }

                    // Seeks forward 10 seconds, capped at the duration. For example, current 55000
                    // ms with duration 60000 ms gives min(65000, 60000) = 60000.
                    KeyboardAction.FASTFORWARD -> {
                        positionState
                            .value
                            ?.progress
                            ?.let { progress ->
                                val currentPosition = progress.currentTimeInMillis?.toInt()
                                val duration = progress.durationInMillis?.toInt()
                                // If either the position or the duration is missing, the chain
                                // yields null and no seek or HUD refresh happens.
                                if (duration != null && currentPosition != null) {
                                    (currentPosition + 10000).coerceAtMost(duration)
                                } else {
                                    null
                                }
                            }
                            ?.let {
                                // The HUD state is refreshed only after a target position was
                                // computed.
                                fastForward(it)
                                refreshHudUiState()
                            }
                    }

                    // Seeks back 10 seconds, floored at zero. For example, 4000 ms gives
                    // max(-6000, 0) = 0, and 30000 ms gives 20000.
                    KeyboardAction.REWIND -> {
                        positionState
                            .value
                            ?.progress
                            ?.currentTimeInMillis
                            ?.toInt()
                            ?.let { (it - 10000).coerceAtLeast(0) }
                            ?.let {
                                rewind(it)
                                refreshHudUiState()
                            }
                    }

                    // The `when` covers `PLAYPAUSE`, `FASTFORWARD`, `REWIND` and `ESCAPE`.
                    KeyboardAction.ESCAPE -> escape()
                }
            }
            .flowOn(dispatchers.main())
            .launchIn(scope)
    }

    private fun observeVodState() {
        // Local to this call and captured by the `onEach` lambda, so it tracks only the countdown
        // job started by this collector.
        var autoplayJob: Job? = null

        // The five inputs are passed positionally to the `BingeHudUi` constructor: ad trigger
        // shown, fullscreen, the catch-up flag, whether the HUD should hide at the current
        // position, and the queued binge item.
        val bingeFlow = combine(
            adStateFlow.map { it == HudTrigger.Show },
            fullscreenFlow,
            catchUpController(),
            getPlaybackPositionFlow().flatMapLatest { position ->
                bingeVisibilityUseCase.shouldHideHudFrom(position)
            },
            bingeStateUseCase().map { it?.bingeQueuedItem },
            ::BingeHudUi,
        )

        // `distinctUntilChanged` stops an equal `BingeHudUi` from cancelling and restarting the
        // countdown.
        bingeFlow
            .distinctUntilChanged()
            .onEach {
                // Cancelling first ensures at most one countdown job from this collector is live.
                // Without this, an earlier countdown could keep running alongside the new one.
                autoplayJob?.cancel()
                updateBingeState(it.bingeQueuedItem)
                // Stores the job returned for the new state so the next distinct emission can
                // cancel it.
                autoplayJob = updateBingeCountdownState(it)
            }
            .flowOn(dispatchers.main())
            .launchIn(scope)
    }
}
