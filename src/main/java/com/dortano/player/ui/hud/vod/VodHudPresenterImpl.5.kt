/*
 * Presents the heads-up display for on-demand video playback by turning many injected use cases
 * and gesture sources into one observable HUD state and a set of background subscriptions. Mutable
 * state lives in private MutableStateFlows and a few plain fields. uiStateFlow merges thirteen
 * per-feature flows into a VodHudState that is computed on the default dispatcher and shared while
 * it has subscribers. The init block starts, in order, the subscriptions for thumbnail caching,
 * session finish status, ad-driven visibility, key actions, NBA opening, HUD visibility,
 * auto-cast, two-finger double taps and drag-to-scrub, all in one scope that a failing child does
 * not cancel. Instances come from the nested Factory, which fixes only the isResumingPlayback
 * flag.
 */
package com.dortano.player.ui.hud.vod

import bookmark.sync.SyncStateStore
import ads.model2.AdBreakEvent
import addisclaimer.GetAdDisclaimerDataUseCase
import ads.AdBreakPositionProvider
import ads.AdDataProvider
import ads.AdPlaybackProvider
import ads.AdPodIdsProvider
import android.graphics.Bitmap
import autocast.AutoCastOnChromecastUseCase as AutoCastOnChromecastConnectedUseCase
import playeractions.BingeFlagQuery
import playeractions.PlayerActionQuery
import playeractions.SetActionUseCase
import playeractions.SetVisibilityUseCase
import castbutton.CastButtonSource
import cast.ObserveCastStateUseCase
import com.galratec.eventhub.EventHub
import com.galratec.xr.utils.SpatialUiEnabled
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.combine
import com.dortano.core.coroutines.toCombinable
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.bookmarks.usecase.SetBookmarkUseCase
import com.dortano.feature.contentratings.handler.PlayerContentRatingHandler
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase
import com.dortano.player.analytics.audio.AudioChannelSetUseCase
import com.dortano.player.analytics.audio.AudioStateChangedUseCase
import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.analytics.control.SendFf10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendRw10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendSkipIntroControlClickEventUseCase
import com.dortano.player.analytics.control.SendSkipRecapControlClickEventUseCase
import com.dortano.player.analytics.control.SendSoundControlClickedEventUseCase
import com.dortano.player.analytics.control.SendStreamingQualityControlClickedEventUseCase
import com.dortano.player.analytics.control.SendWeldeTorControlClickedEventUseCase
import com.dortano.player.analytics.subtitle.SendSubtitleStateChangedEventUseCase
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemUseCase
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemsUseCase
import com.dortano.player.legacy.usecase.binge.vod.GetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.legacy.usecase.binge.vod.SetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchSessionIdUseCase
import com.dortano.player.ui.WindowSizeChecker
import com.dortano.player.ui.WindowSizeStore
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase
import com.dortano.player.ui.gestures.doubletap.DoubleTapEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapEventSource
import com.dortano.player.ui.gestures.slide.dragtoscrub.DragToScrubHandler
import com.dortano.player.ui.gestures.twofingerdoubletap.TwoFingerDoubleTapSource
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubVibrationManager
import app.player.controls.ControlsPanel
import com.dortano.player.ui.hud.core.utils.visibility.VisibilityState
import com.dortano.player.usecase.AudioTracksUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.GetPlayerControllerUseCase
import com.dortano.player.usecase.GetTvShowSubtitleUseCase
import com.dortano.player.usecase.GetVideoFrameUseCase
import com.dortano.player.usecase.GetVideoTrackUseCase
import com.dortano.player.usecase.LongUseCase
import com.dortano.player.usecase.ObserveSessionStatusFinishUseCase
import com.dortano.player.usecase.ObserveSessionStatusUseCase
import com.dortano.player.usecase.PlayerFlagUseCase
import com.dortano.player.usecase.PlayerStringUseCase
import com.dortano.player.usecase.PlayerUnitUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.ResumeUseCase
import com.dortano.player.usecase.SelectAudioTrackUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import com.dortano.player.usecase.SetTrackLanguageUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.ToggleSubtitleTrackUseCase
import com.dortano.player.usecase.VideoQualityCappingUseCase
import com.dortano.player.usecase.hud.GetHudMetadataUseCase
import configs.Configs
import catalog.metadata.ContentMetadataRepository
import exitaction.ExitAction
import app.features.FeatureFlags
import player.controls.SessionStatusChecker
import hudmetadata.HudMetadata
import hud.overlay.HudTrigger
import hudtrigger.isShown
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import mute.IsMutedPlaybackUseCase
import mute.ObserveMutePlaybackUseCase
import mute.ToggleMutePlaybackUseCase
import app.nba2.BehaviourStateSource
import app.nba2.BooleanFlowSource
import nba.OpenNbaUseCase
import app.settings2.AppSettingsRepository
import app.settings2.StringSettingsRepository
import renrovik.RenroVikMapper
import app.player.ads2.EnforcedAdsContract
import player.session.CoreSessionItemSink

/**
 * Constructor parameters without val (the thumbnail-cache source, the session-finish source, the
 * two-finger double tap source, the auto-cast use case and the drag-to-scrub handler) are used
 * only inside init and are not kept as fields. isResumingPlayback is read once in init to choose
 * the starting visibility.
 */
internal class VodHudPresenterImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val accessibilityManager: SyncStateStore,
    private val hudLoadingEvaluator: SessionStatusChecker,
    private val observeSessionStatusUseCase: ObserveSessionStatusUseCase,
    private val observeSessionItemUseCase: CoreSessionItemSink,
    private val observeMutePlaybackUseCase: ObserveMutePlaybackUseCase,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
    private val pausePlaybackUseCase: ResetPlayerUseCase,
    private val resumePlaybackUseCase: ResumeUseCase,
    private val seekPlaybackUseCase: EnforcedAdsContract,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase,
    private val getAdDataUseCase: AdDataProvider,
    private val getAdBreakPositionUseCase: AdBreakPositionProvider,
    private val getAdBreakSessionStatusUseCase: AdPlaybackProvider,
    private val getPinDataUseCase: AppSettingsRepository,
    private val setPinCompletableUseCase: StringSettingsRepository,
    private val observeAdMidRollStartTimeListSortedUseCase: AdPodIdsProvider,
    getThumbnailsCachedUseCase: PlayerUnitUseCase,
    observeSessionStatusFinishUseCase: ObserveSessionStatusFinishUseCase,
    private val getHudMetadataUseCase: GetHudMetadataUseCase,
    private val getTvShowSubtitleUseCase: GetTvShowSubtitleUseCase,
    private val shouldAutoDismissPlayerViewsUseCase: ShouldAutoDismissPlayerViewsUseCase,
    private val setPlayerExitActionUseCase: SetPlayerExitActionUseCase,
    private val isMutedPlaybackUseCase: IsMutedPlaybackUseCase,
    private val toggleMutePlaybackUseCase: ToggleMutePlaybackUseCase,
    private val doubleTapToSkipEventHandler: DoubleTapEventSource,
    twoFingerDoubleTapEventHandler: TwoFingerDoubleTapSource,
    private val isVodBingeWidgetVisibleUseCase: BingeFlagQuery,
    private val setVodBingeWidgetVisibilityUseCase: SetVisibilityUseCase,
    private val getVodBingeQueuedCoreSessionItemUseCase: GetVodBingeQueuedCoreSessionItemUseCase,
    private val observeVodBingeWidgetActionUseCase: PlayerActionQuery,
    private val setVodBingeWidgetActionUseCase: SetActionUseCase,
    private val fetchVodBingeQueuedItemUseCase: FetchVodBingeQueuedItemUseCase,
    private val fetchVodBingeQueuedItemsUseCase: FetchVodBingeQueuedItemsUseCase,
    private val setVodBingeQueuedCoreSessionItemUseCase: SetVodBingeQueuedCoreSessionItemUseCase,
    private val getTrackMetaDataUseCase: AudioTracksUseCase,
    private val setSubtitleTrackUseCase: SetTrackLanguageUseCase,
    private val setAudioTrackUseCase: SelectAudioTrackUseCase,
    private val getThumbnailForPositionUseCase: GetVideoFrameUseCase,
    private val openNbaUseCase: OpenNbaUseCase,
    private val closeNbaUseCase: BehaviourStateSource,
    private val observeIsNbaOpenUseCase: BooleanFlowSource,
    private val sendPlayControlClickedEventUseCase: PlayControlClickedEventUseCase,
    private val sendPauseControlClickedEventUseCase: PauseControlClickedEventUseCase,
    private val sendFf10secControlClickedEventUseCase: SendFf10secControlClickedEventUseCase,
    private val sendRw10secControlClickedEventUseCase: SendRw10secControlClickedEventUseCase,
    private val sendSoundControlClickedEventUseCase: SendSoundControlClickedEventUseCase,
    private val sendSubtitleStateChangedEventUseCase: SendSubtitleStateChangedEventUseCase,
    private val sendAudioStateChangedEventUseCase: AudioStateChangedUseCase,
    private val sendAudioChannelSetEventUseCase: AudioChannelSetUseCase,
    private val sendSkipIntroControlClickEventUseCase: SendSkipIntroControlClickEventUseCase,
    private val sendSkipRecapControlClickEventUseCase: SendSkipRecapControlClickEventUseCase,
    private val setScrubbingStateUseCase: RenroVikMapper,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val getCastButtonStateUseCase: CastButtonSource,
    autoCastOnChromecastConnectedUseCase: AutoCastOnChromecastConnectedUseCase,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val playerContentRatingHandler: PlayerContentRatingHandler,
    private val scrubVibrationManager: ScrubVibrationManager,
    private val observeVideoQualityCappingsUseCase: ObserveVideoQualityCappingsUseCase,
    private val setVideoQualityCappingUseCase: VideoQualityCappingUseCase,
    private val sendWeldeTorControlClickedEventUseCase: SendWeldeTorControlClickedEventUseCase,
    private val sendStreamingQualityControlClickedEventUseCase: SendStreamingQualityControlClickedEventUseCase,
    private val setBookmarkUseCase: SetBookmarkUseCase,
    private val getProviderVariantIdUseCase: PlayerStringUseCase,
    private val shouldSaveBookmarkLocallyOnlyUseCase: PlayerFlagUseCase,
    private val toggleSubtitleTrackUseCase: ToggleSubtitleTrackUseCase,
    private val getKeyActionUseCase: GetVideoTrackUseCase,
    private val getMediaSessionStateUseCase: GetPlayerControllerUseCase,
    dragToScrubHandler: DragToScrubHandler,
    private val observeCurrentPrefetchSessionUseCase: PrefetchSessionIdUseCase,
    private val sendPrefetchActionUseCase: PrefetchChannelUseCase,
    private val windowSizeHelper: WindowSizeChecker,
    private val windowSizeManager: WindowSizeStore,
    private val getVeldaDorForAssetUseCase: VeldaDorUseCase,
    private val veldaDorHelper: ContentMetadataRepository,
    private val eventHub: EventHub,
    private val isResumingPlayback: Boolean,
    private val configs: Configs,
    private val legacySpatialUiMonitor: SpatialUiEnabled,
) : VodHudPresenter {
    private var seekJob: Job? = null
    private var animationJob: Job? = null
    // Read by two gesture paths in init. While it is true, two-finger double taps are dropped and
    // the drag-to-scrub handler is enabled. While it is false, the reverse applies.
    private var isProgressTracking: Boolean = false
    // Passed to the auto-cast use case through a lambda, so that use case reads whatever value is
    // current when it calls it, which may be null.
    private var currentMediaMetadata: HudMetadata? = null

    // SupervisorJob to prevent full scope crash if a child coroutine fails
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())

    // Starts Hidden with no controls panel. init may switch it to Visible before any observer
    // starts. The drag-to-scrub gate reads its current value directly.
    private val hudState = MutableStateFlow(
        VodHudVisibility(
            VisibilityState.Hidden,
            ControlsPanel.None,
        ),
    )

    private val adBreakActionFlow = MutableStateFlow<AdBreakEvent?>(null)
    private val thumbnail = MutableStateFlow<Bitmap?>(null)

    // Read synchronously as a snapshot by the drag-to-scrub handler through currentPosition, so
    // the handler always gets the latest stored position, starting at 0.
    private val positionFlow = MutableStateFlow(0L)
    private val adStateFlow = MutableStateFlow<HudTrigger>(HudTrigger.None)
    private val fullscreenFlow = MutableStateFlow(false)
    // Starts as NotReady until some later update changes it.
    private val adBreakState = MutableStateFlow<VodHudPresenter.State>(VodHudPresenter.State.NotReady)

    // Combines every part of the HUD into a single state
    private val uiStateFlow: StateFlow<VodHudState?> = channelFlow {
        // Thirteen inputs feed ::VodHudState, and each combined result is sent downstream through
        // the channelFlow. castButtonStateFlow() is passed as it is, without toCombinable. Because
        // of stateIn with WhileSubscribed(), the whole combine starts with the first subscriber
        // and stops as soon as the last one leaves, keeping the last value. The initial null lets
        // consumers see that nothing has been combined yet.
        combine(
            hudStateFlow().toCombinable(),
            vodAssetMetadataStateFlow().toCombinable(),
            progressStateFlow().toCombinable(),
            mediaTracksStateFlow().toCombinable(),
            adCountDownDisclaimerStateFlow().toCombinable(),
            thumbnailStateFlow().toCombinable(),
            bingeStateFlow().toCombinable(),
            meldaTorStateFlow().toCombinable(),
            castButtonStateFlow(),
            nbaStateFlow().toCombinable(),
            playerContentRatingStateFlow().toCombinable(),
            weldeTorStateFlow().toCombinable(),
            veldaDorFlow().toCombinable(),
            ::VodHudState,
        ).collect { send(it) }
    }
        .flowOn(dispatcherProvider.default())
        .stateIn(
            scope,
            SharingStarted.WhileSubscribed(),
            null,
        )

    // This is a rendezvous channel because no capacity is given. Each send suspends until
    // doubleTapFlow's collector receives the element. If doubleTapFlow is not being collected, the
    // senders in init wait. With receiveAsFlow, each Unit reaches only one collector, so a second
    // collector would split the commands.
    private val commandChannel = Channel<Unit>()

    // A cold flow. Each collection launches two children that share one output channel: every
    // command becomes a DoubleTapEvent.Reset, and skip events pass through unchanged. The flow
    // completes only after both children finish.
    private val doubleTapFlow: Flow<DoubleTapEvent> = channelFlow {
        commandChannel.receiveAsFlow()
            .onEach { send(DoubleTapEvent.Reset) }
            .launchIn(this)
        doubleTapToSkipEvents()
            .onEach { send(it) }
            .launchIn(this)
    }.flowOn(dispatcherProvider.default())

    init {
        // Setting Visible here, before the visibility observer further down starts, makes that
        // observer's first value true. That first value therefore sends one reset command at
        // startup.
        if (isResumingPlayback) {
            hudState.update { it.copy(visibility = VisibilityState.Visible) }
        }

        // The emitted value is ignored. Every emission from the cache source calls
        // updateThumbnailsCached with true.
        getThumbnailsCachedUseCase.invoke()
            .onEach { updateThumbnailsCached(true) }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        // Null and repeated session items are skipped. flatMapLatest cancels the finish-status
        // subscription for the previous item when a new one arrives. The finish values themselves
        // are collected and discarded, so this chain only keeps one finish subscription alive for
        // the current item.
        observeSessionItemUseCase.invoke()
            .filterNotNull()
            .distinctUntilChanged()
            .flatMapLatest { observeSessionStatusFinishUseCase.invoke() }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        observeBingeLoad()

        // Every trigger value, including the initial HudTrigger.None delivered when collection
        // starts, is mapped through isShown() and pushed to the visibility notifier. The HUD's
        // visibility therefore follows the latest ad trigger.
        adStateFlow
            .onEach { trigger -> hudVisibilityNotifier().setVisible(trigger.isShown()) }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        // handleKeyActions returns a flow built on keyActions(), and it does nothing until this
        // launchIn collects it.
        handleKeyActions(keyActions())
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        // Only true values act; a false value is ignored.
        observeIsNbaOpenUseCase.invoke()
            .onEach { isOpen ->
                if (isOpen) {
                    // onNbaOpened runs before the reset is sent. Because the send below can
                    // suspend on the rendezvous channel, the next open event is processed only
                    // after doubleTapFlow takes this reset.
                    onNbaOpened()
                    commandChannel.send(Unit)
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        // Notify the double tap flow whenever the HUD becomes visible
        hudState
            .map { it.visibility == VisibilityState.Visible }
            .distinctUntilChanged()
            .onEach { isVisible ->
                if (isVisible) {
                    // distinctUntilChanged means only changes to visible send a reset. For
                    // example, the sequence Hidden, Visible, Visible, Hidden, Visible sends two
                    // resets.
                    commandChannel.send(Unit)
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        // The three lambdas give the use case a way to pause playback, record Chromecast as the
        // exit action, and read the current metadata lazily. flowOn(main) runs the use case's
        // upstream work on the main dispatcher, while collection stays in the io scope.
        autoCastOnChromecastConnectedUseCase.invoke(
            AutoCastOnChromecastConnectedUseCase.Params(
                { pausePlaybackUseCase.invoke() },
                { setExitAction(ExitAction.Chromecast) },
                { currentMediaMetadata },
            ),
        )
            .flowOn(dispatcherProvider.main())
            .launchIn(scope)

        observeScrubbing()
        sendInitialAudioChannelEvent()

        // Nulls are removed before the progress-tracking check. The filter reads
        // isProgressTracking at each event, so events that arrive while it is true are dropped,
        // not queued. A fresh action is obtained from twoFingerDoubleTapAction() for each event
        // that passes.
        val twoFingerDoubleTapEvents = twoFingerDoubleTapEventHandler.getDoubleTapEvents().filterNotNull()
        twoFingerDoubleTapEvents
            .filter { !isProgressTracking }
            .onEach { twoFingerDoubleTapAction().perform() }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        // The gesture gate ignores its argument and allows scrubbing only while the HUD is
        // Visible. duration suspends until the duration flow emits its first value, and it
        // re-queries that flow on each call. The handler also receives this scope, and the flow it
        // returns is launched here like the others.
        dragToScrubHandler.observe(
            currentPosition = { positionFlow.value },
            isGestureAllowed = { _ -> hudState.value.visibility == VisibilityState.Visible },
            duration = { getPlaybackDurationUseCase.invoke().first() },
            onScrub = ::onDragToScrub,
            onScrubEnd = ::onDragToScrubEnd,
            scope = scope,
            isEnabled = { isProgressTracking },
        )
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        observeNbaState()
        observeVideoQualityCappings()
        observeVeldaDor()
    }

    // Creates VodHudPresenterImpl for the given isResumingPlayback flag
    fun interface Factory {
        /**
         * Only isResumingPlayback varies from one instance to the next, and it decides whether the
         * HUD starts Visible and sends an initial reset.
         */
        fun create(isResumingPlayback: Boolean): VodHudPresenterImpl
    }
}
