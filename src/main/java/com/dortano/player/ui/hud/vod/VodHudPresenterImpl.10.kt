/*
 * Builds the VOD HUD's reactive state and uses it to drive seeking and binge loading. Ad break
 * events, ad positions, content duration and ad data are combined into one ad countdown and
 * disclaimer state. HUD metadata is mapped into display state, and both of these flows run their
 * upstream work on the main dispatcher. Skip requests update the seek state, position and
 * thumbnail at once, then seek after a debounce and return to idle. That idle seek state, together
 * with playback position, binge availability, connectivity and the queued item, decides when binge
 * loading is updated, and feature flags choose between a gated path and an ungated one.
 */
package com.dortano.player.ui.hud.vod

import ads.AdPodIdsProvider
import ads.AdBreakPositionProvider
import ads.AdDataProvider
import ads.AdPositionsProvider
import analytics.PlaybackAnalyticsSession
import android.graphics.Bitmap
import playeractions.BingeFlagQuery
import app.binge.BingeState
import cast.ObserveCastStateUseCase
import com.galratec.eventhub.EventHub
import com.galratec.xr.utils.SpatialUiEnabled
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.combine
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.player.analytics.audio.AudioStateChangedUseCase
import com.dortano.player.analytics.subtitle.SendSubtitleStateChangedEventUseCase
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemUseCase
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemsUseCase
import com.dortano.player.legacy.usecase.binge.vod.GetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.ui.WindowSizeChecker
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase
import com.dortano.player.ui.gestures.doubletap.DoubleTapEventSource
import com.dortano.player.usecase.AudioTracksUseCase
import com.dortano.player.usecase.ClosePlayerUseCase
import com.dortano.player.usecase.GetVideoTrackUseCase
import com.dortano.player.usecase.IsMutedPlaybackUseCase
import com.dortano.player.usecase.LongUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.PlayerFlagUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import com.dortano.player.usecase.SetTrackLanguageUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.hud.GetHudMetadataUseCase
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import catalog.metadata.ContentMetadataRepository
import controls.ControlsController
import controls.ControlsVisibilitySource
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import disclaimer.GetAdDisclaimerDataUseCase
import app.player.ads2.EnforcedAdsContract
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import playback.session2.PlaybackState
import seek.SeekState
import player.session.CoreSessionItemSink
import player.controls.SessionStatusChecker
import bookmark.sync.SyncStateStore
import kotlin.time.Duration

/**
 * Assisted injection supplies only isResumingPlayback for each instance. All other dependencies
 * come from the graph, including the coroutine scope in which the launched collectors and the
 * debounce job run.
 */
@Instrumented
class VodHudPresenterImpl @AssistedInject constructor(
    private val dispatchers: DispatcherProvider,
    private val featureToggles: FeatureFlags,
    private val eventTracker: SyncStateStore,
    private val streamVideoSettingsData: SessionStatusChecker,
    private val loadContentUseCase: PlayerEventUseCase,
    private val adRepository: CoreSessionItemSink,
    private val episodeListUseCase: LongUseCase,
    private val adStateTracker: EnforcedAdsContract,
    private val adDisclaimerUseCase: GetAdDisclaimerDataUseCase,
    private val bingeStateProvider: AdDataProvider,
    private val adBreakRepository: AdBreakPositionProvider,
    private val adTimelineSource: AdPodIdsProvider,
    private val adPositionUseCase: AdPositionsProvider,
    private val getHudMetadataUseCase: GetHudMetadataUseCase,
    private val bingeVisibilityUseCase: ShouldAutoDismissPlayerViewsUseCase,
    private val adBreakUseCase: SetPlayerExitActionUseCase,
    private val countdownRepository: IsMutedPlaybackUseCase,
    private val controlsController: ControlsController,
    private val controlsVisibilitySource: ControlsVisibilitySource,
    private val doubleTapController: DoubleTapEventSource,
    private val bingeFlagQuery: BingeFlagQuery,
    private val bingeStateUseCase: GetVodBingeQueuedCoreSessionItemUseCase,
    private val bingeAnalyticsUseCase: FetchVodBingeQueuedItemUseCase,
    private val bingeSkipUseCase: FetchVodBingeQueuedItemsUseCase,
    private val adBreakTracker: AudioTracksUseCase,
    private val seekControl: SetTrackLanguageUseCase,
    private val subtitleAnalytics: SendSubtitleStateChangedEventUseCase,
    private val audioAnalytics: AudioStateChangedUseCase,
    private val adsSource: ObserveCastStateUseCase,
    private val connectivityMonitor: IsNetworkConnectedUseCase,
    private val continueWatchingUseCase: PlayerFlagUseCase,
    private val nextEpisodeUseCase: ClosePlayerUseCase,
    private val getKeyActionUseCase: GetVideoTrackUseCase,
    private val hudController: WindowSizeChecker,
    private val veldaDorUseCase: VeldaDorUseCase,
    private val veldaDorHelper: ContentMetadataRepository,
    private val eventHub: EventHub,
    @Assisted private val isResumingPlayback: Boolean,
    private val analyticsSession: PlaybackAnalyticsSession,
    private val deviceInfo: SpatialUiEnabled,
    private val scope: CoroutineScope,
) : VodHudPresenter {

    @AssistedFactory
    interface Factory {
        /**
         * Callers create instances through this factory, passing whether playback is resuming.
         */
        fun create(
            @Assisted isResumingPlayback: Boolean,
        ): VodHudPresenterImpl
    }

    private var hudSettings: PlaybackState? = null

    private val state: StateFlow<VodHudState> = MutableStateFlow(VodHudState.Invisible)

    // Preview image, cleared to null by each skip.
    private val thumbnail = MutableStateFlow<Bitmap?>(null)

    // Target position in milliseconds of the latest skip. It is null until the first skip and is
    // set before the debounced seek runs.
    private val positionFlow = MutableStateFlow<Long?>(null)

    // Holds Seeking from a skip request until its debounced seek completes. The new binge path
    // loads only while this is Idle.
    private val seekState = MutableStateFlow<SeekState>(SeekState.Idle)

    // The new binge combine ignores this value, but any new value re-evaluates the load condition.
    private val hudAction = MutableStateFlow<VodHudPresenter.Action?>(null)

    // Holds the debounced skip. seekJob and animationJob are also cancelled by each skip.
    private var hudJob: Job? = null
    private var seekJob: Job? = null
    private var animationJob: Job? = null

    // Each distinct ad break event is stored in adBreakActionFlow and its position is taken.
    // flatMapLatest then follows adBreakActionFlow for that position, so later writes to it are
    // paired with the latest position, and a new event drops the old pairing. The result is
    // combined with ad positions, duration and ad data, and emits whenever any of them changes.
    private fun observeAds(): Flow<AdCountDownDisclaimerState> =
        combine(
            getAdBreakFlow()
                .distinctUntilChanged()
                .onEach { adBreakEvent -> adBreakActionFlow.value = adBreakEvent }
                .mapLatest { adBreakEvent -> adBreakEvent.position }
                .flatMapLatest { adBreakPosition ->
                    adBreakActionFlow.map { adBreakEvent -> adBreakEvent to adBreakPosition }
                },
            adPositionUseCase(),
            episodeListUseCase().distinctUntilChanged(),
            bingeStateProvider().mapLatest { adData -> adData.coreAdData }
        ) { (adBreakEvent, adBreakPosition), adTimelinePositions, duration, adData ->
            val disclaimerData = adDisclaimerUseCase(GetAdDisclaimerDataUseCase.Params(adData.type))

            // The countdown is derived from the break position paired above, not from the event's
            // own position.
            val countdownState = getAdBreakCountdown(adBreakPosition)

            // A finished countdown hides the ad countdown overlay.
            if (countdownState.totalTime == Duration.ZERO && adCountdownVisible.value) {
                adCountdownVisible.value = false
            }

            // Ticks are positions as fractions of duration: a break at 30000 within a duration of
            // 120000 gives 0.25. A zero duration yields an infinite or NaN tick under float
            // division.
            AdCountDownDisclaimerState(
                adBreakTicks = adTimelinePositions.map { position -> position.toFloat() / duration },
                countdownState = countdownState,
                isAutoPlay = true,
                isDisclaimerEnabled = disclaimerData.isEnabled,
                disclaimerLabel = if (disclaimerData.isEnabled) {
                    AdCountDownDisclaimerState.Label.ResourceLabel(disclaimerData.labelKey)
                } else {
                    AdCountDownDisclaimerState.Label.TextLabel("")
                },
                visibility = when {
                    // Only an ad break start shows the overlay; every other event kind hides it.
                    adBreakEvent.isAdBreakStart() -> AdCountDownDisclaimerState.Visibility.Visible
                    else -> AdCountDownDisclaimerState.Visibility.Hidden
                }
            )
        }
            .flowOn(dispatchers.main())

    // Each metadata emission is converted to display state, and upstream work is moved to the main
    // dispatcher.
    private fun observeHudMetadata(): Flow<VodHudMetadata> {
        val hudMetadata = getHudMetadataUseCase()
        return hudMetadata
            .map { metadata -> createHudMetadataState(metadata) }
            .flowOn(dispatchers.main())
    }

    // These state updates happen synchronously, so observers see Seeking and the new position at
    // once, while the actual seek waits for the debounce.
    private fun skipTo(positionInMilliseconds: Int) {
        animationJob?.cancel()
        seekJob?.cancel()
        thumbnail.value = null
        seekState.value = SeekState.Seeking
        positionFlow.value = positionInMilliseconds.toLong()
        // Because hudJob is replaced here, a skip also cancels whatever job was last stored in it.
        hudJob?.cancel()
        // Debounces repeated skips so that only the last requested position is sought.
        hudJob = scope.launch(dispatchers.main()) {
            // Example: with skips at 0 ms and 200 ms, the first job is cancelled during its delay,
            // so only the second position is sought, at 550 ms.
            delay(350L)
            seekTo(positionInMilliseconds, false)
            // Returning to Idle reopens the seek gate of the new binge path.
            seekState.value = SeekState.Idle
            scheduleHudHide()
        }
    }

    // The classic path is used only when all three binge flags are off; any single enabled flag
    // selects the new path.
    private fun observeBingeLoad() {
        if (!featureToggles.isEnabled(FeatureFlag.BingeCarousel) &&
            !featureToggles.isEnabled(FeatureFlag.BingeCarouselBFF) &&
            !featureToggles.isEnabled(FeatureFlag.BingeVODPersonalised)
        ) {
            observeBingeLoadClassic()
            return
        }
        observeBingeLoadNew()
    }

    // Every combined change of availability or connectivity calls updateBingeLoad, with no seek or
    // position gating. Because onEach sits before flowOn, that call runs on the IO dispatcher.
    // Each call of this method starts another collector in scope.
    private fun observeBingeLoadClassic() {
        combine(observeBingeAvailability(), connectivityMonitor(), ::Pair)
            .onEach { (isBingeAvailable, isNetworkConnected) ->
                updateBingeLoad(isBingeAvailable, isNetworkConnected)
            }
            .flowOn(dispatchers.io())
            .launchIn(scope)
    }

    private fun observeBingeLoadNew() {
        val seekStateFlow = seekState
        val isSeekIdle = seekStateFlow.map { state -> state == SeekState.Idle }
        // Each new position replaces the previous binge window flow, so only the window for the
        // latest position counts.
        val isInBingeWindow = observePlaybackPosition().flatMapLatest { position -> observeBingeWindow(position) }
        val isBingeAvailable = observeBingeAvailability()
        val isNetworkConnected = connectivityMonitor()
        val queuedItem = bingeStateUseCase()
        // Load condition example: seek idle, inside the window and no loaded queued item gives
        // true. A loaded queued item or an active seek gives false, and updateBingeLoad is then
        // skipped.
        combine(
            isSeekIdle,
            isInBingeWindow,
            isBingeAvailable,
            isNetworkConnected,
            queuedItem.map { item -> item.isLoaded },
            hudAction,
        ) { seekIdle, inBingeWindow, bingeAvailable, networkConnected, hasQueuedItem, _ ->
            Triple(seekIdle && inBingeWindow && !hasQueuedItem, bingeAvailable, networkConnected)
        }
            .onEach { (shouldLoad, bingeAvailable, networkConnected) ->
                if (shouldLoad) {
                    // Availability and connectivity are passed as they are, even when false; this
                    // path does not check them itself.
                    updateBingeLoad(bingeAvailable, networkConnected)
                }
            }
            .flowOn(dispatchers.io())
            .launchIn(scope)
    }

    // Every true flag emission, not only a change, sends to seekChannel, and that send can suspend
    // the flow. Nothing runs until the returned flow is collected.
    private fun observeBingeState(): Flow<BingeState> =
        bingeFlagQuery()
            .map { enabled ->
                BingeState(isVisible = enabled)
            }
            .onEach { state ->
                if (state.isVisible) {
                    seekChannel.send(Unit)
                }
            }
}
