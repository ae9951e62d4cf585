/*
 * Drives the linear player HUD: it merges many use-case flows into one LinearHudState exposed as
 * `state`, and turns clicks, keys, gestures and media-session commands into playback, seek and
 * analytics calls. Local MutableStateFlows (hudVisibility, renroVik, scrubProgress,
 * adBreakStatusFlow) are written by the input handlers and also feed the combined state, so a
 * handler changes the UI by updating one of them. The fields sessionStatus and currentTime cache
 * the latest values seen by observers, so handlers can branch on them synchronously. All
 * coroutines run in one SupervisorJob scope, which is cancelled by onDestroy, and each flow is
 * shifted to the default or io dispatcher.
 */
package com.dortano.player.ui.hud.linear

import accessibility.AccessibilityManager
import adbreak.AdBreakStatus
import adbreak.AdBreakType
import addisclaimer.GetAdDisclaimerDataUseCase
import ads.GetAdBreakPositionUseCase
import ads.GetAdBreakSessionStatusUseCase
import ads.GetAdDataUseCase
import autocast.AutoCastOnChromecastUseCase as AutoCastOnChromecastConnectedUseCase
import buffer.window.BufferWindow
import cast.ObserveCastStateUseCase
import castbutton.GetCastButtonStateUseCase
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.distinctValues
import com.dortano.feature.contentratings.handler.PlayerContentRatingHandler
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase
import com.dortano.feature.mediaquality.VideoQualityCapping
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.analytics.audio.SendAudioChannelSetEventUseCase
import com.dortano.player.analytics.audio.SendAudioStateChangedEventUseCase
import com.dortano.player.analytics.control.SendCloseControlClickedEventUseCase
import com.dortano.player.analytics.control.SendFf10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendGoToLiveControlClickedEventUseCase
import com.dortano.player.analytics.control.SendPauseControlClickedEventUseCase
import com.dortano.player.analytics.control.SendPlayControlClickedEventUseCase
import com.dortano.player.analytics.control.SendRestartControlClickedEventUseCase
import com.dortano.player.analytics.control.SendRw10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendSoundControlClickedEventUseCase
import com.dortano.player.analytics.control.SendStreamingQualityControlClickedEventUseCase
import com.dortano.player.analytics.control.SendWeldeTorControlClickedEventUseCase
import com.dortano.player.analytics.subtitle.SendSubtitleStateChangedEventUseCase
import com.dortano.player.controllers.MediaSessionState
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.model.ad.CoreAdData
import com.dortano.player.repository.KeyboardRouteRepository.KeyboardAction
import com.dortano.player.ui.WindowSizeManager
import com.dortano.player.ui.gestures.core.GestureEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEventHandler
import com.dortano.player.ui.gestures.doubletap.filterDoubleTapToSkip
import com.dortano.player.ui.gestures.slide.dragtoscrub.DragToScrubHandler
import com.dortano.player.ui.gestures.twofingerdoubletap.TwoFingerDoubleTapEventHandler
import com.dortano.player.ui.hud.core.utils.fallbackimage.FallbackImageEvaluator
import ui.image.FallbackImageState
import quavitia.ProgressState
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubInfo
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubVibrationManager
import app.player.controls.HudState
import com.dortano.player.ui.hud.linear.LinearHudControls
import com.dortano.player.ui.hud.linear.LinearHudVisibility
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.player.usecase.GetCoreBufferWindowUseCase
import com.dortano.player.usecase.GetKeyActionUseCase
import com.dortano.player.usecase.GetMediaSessionStateUseCase
import com.dortano.player.usecase.GetOffsetBufferWindowUseCase
import com.dortano.player.usecase.GetPlaybackCurrentTimeUseCase
import com.dortano.player.usecase.GetTrackMetaDataUseCase
import com.dortano.player.usecase.IsNearLiveEdgeUseCase
import com.dortano.player.usecase.ObserveSessionStatusUseCase
import com.dortano.player.usecase.PausePlaybackUseCase
import com.dortano.player.usecase.ResumePlaybackUseCase
import com.dortano.player.usecase.SeekToLiveUseCase
import com.dortano.player.usecase.SetAudioTrackUseCase
import com.dortano.player.usecase.SetSubtitleTrackUseCase
import com.dortano.player.usecase.SetVideoQualityCappingUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.ToggleSubtitleTrackUseCase
import com.dortano.player.usecase.hud.GetLinearHudMetadataUseCase
import com.dortano.player.usecase.hud.SetPlayerFullscreenUseCase
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import config.ConfigsProvider
import featureflags.FeatureFlag
import app.features.FeatureFlags
import loading.HudLoadingEvaluator
import mute.IsMutedPlaybackUseCase
import mute.ObserveMutePlaybackUseCase
import mute.ToggleMutePlaybackUseCase
import pin.GetPinDataUseCase
import pin.SetPinCompletableUseCase
import scrub.ScrubState
import seek.SeekPlaybackUseCase
import session.SessionStatus
import app.audio.Track

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import com.dortano.core.coroutines.combine as combineAll

import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Presenter implementation that wires the Linear HUD view-model to the application use cases.
 */
class LinearHudPresenterImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val accessibilityManager: AccessibilityManager,
    private val getLinearHudMetadataUseCase: GetLinearHudMetadataUseCase,
    private val getPlaybackCurrentTimeUseCase: GetPlaybackCurrentTimeUseCase,
    private val observeSessionStatusUseCase: ObserveSessionStatusUseCase,
    private val observeMutePlaybackUseCase: ObserveMutePlaybackUseCase,
    private val toggleMutePlaybackUseCase: ToggleMutePlaybackUseCase,
    private val setPlayerFullscreenUseCase: SetPlayerFullscreenUseCase,
    private val getTrackMetaDataUseCase: GetTrackMetaDataUseCase,
    private val setSubtitleTrackUseCase: SetSubtitleTrackUseCase,
    private val setAudioTrackUseCase: SetAudioTrackUseCase,
    private val seekPlaybackUseCase: SeekPlaybackUseCase,
    private val fallbackImageEvaluator: FallbackImageEvaluator,
    private val hudLoadingEvaluator: HudLoadingEvaluator,
    observeAdBreakSessionStatusUseCase: GetAdBreakSessionStatusUseCase,
    private val clock: Clock,
    private val isMutedPlaybackUseCase: IsMutedPlaybackUseCase,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase,
    private val getAdDataUseCase: GetAdDataUseCase,
    private val getAdBreakSessionStatusUseCase: GetAdBreakSessionStatusUseCase,
    private val getAdBreakPositionUseCase: GetAdBreakPositionUseCase,
    private val sendCloseControlClickedEventUseCase: SendCloseControlClickedEventUseCase,
    private val sendSoundControlClickedEventUseCase: SendSoundControlClickedEventUseCase,
    private val sendSubtitleStateChangedEventUseCase: SendSubtitleStateChangedEventUseCase,
    private val sendAudioStateChangedEventUseCase: SendAudioStateChangedEventUseCase,
    private val sendAudioChannelSetEventUseCase: SendAudioChannelSetEventUseCase,
    private val sendPlayControlClickedEventUseCase: SendPlayControlClickedEventUseCase,
    private val sendPauseControlClickedEventUseCase: SendPauseControlClickedEventUseCase,
    private val sendFf10secControlClickedEventUseCase: SendFf10secControlClickedEventUseCase,
    private val sendRw10secControlClickedEventUseCase: SendRw10secControlClickedEventUseCase,
    private val sendGoToLiveControlClickedEventUseCase: SendGoToLiveControlClickedEventUseCase,
    private val sendRestartControlClickedEventUseCase: SendRestartControlClickedEventUseCase,
    private val getPinDataUseCase: GetPinDataUseCase,
    private val setPinCompletableUseCase: SetPinCompletableUseCase,
    private val playerContentRatingHandler: PlayerContentRatingHandler,
    private val pausePlaybackUseCase: PausePlaybackUseCase,
    private val resumePlaybackUseCase: ResumePlaybackUseCase,
    private val seekToLiveUseCase: SeekToLiveUseCase,
    private val isNearLiveEdgeUseCase: IsNearLiveEdgeUseCase,
    private val getCoreBufferWindowUseCase: GetCoreBufferWindowUseCase,
    private val getOffsetBufferWindowUseCase: GetOffsetBufferWindowUseCase,
    private val configs: ConfigsProvider,
    private val featureFlags: FeatureFlags,
    private val shouldAutoDismissPlayerViewsUseCase: ShouldAutoDismissPlayerViewsUseCase,
    // Chromecast
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val getCastButtonStateUseCase: GetCastButtonStateUseCase,
    autoCastOnChromecastConnectedUseCase: AutoCastOnChromecastConnectedUseCase,
    // Gestures
    private val doubleTapToSkipEventHandler: DoubleTapToSkipEventHandler,
    twoFingerDoubleTapEventHandler: TwoFingerDoubleTapEventHandler,
    private val scrubVibrationManager: ScrubVibrationManager,
    // Streaming settings
    private val observeVideoQualityCappingsUseCase: ObserveVideoQualityCappingsUseCase,
    private val setVideoQualityCappingUseCase: SetVideoQualityCappingUseCase,
    private val sendWeldeTorControlClickedEventUseCase: SendWeldeTorControlClickedEventUseCase,
    private val sendStreamingQualityControlClickedEventUseCase: SendStreamingQualityControlClickedEventUseCase,
    private val toggleSubtitleTrackUseCase: ToggleSubtitleTrackUseCase,
    private val getKeyActionUseCase: GetKeyActionUseCase,
    private val getMediaSessionStateUseCase: GetMediaSessionStateUseCase,
    private val windowSizeManager: WindowSizeManager,
    dragToScrubHandler: DragToScrubHandler,
) : LinearHudPresenter {
    // Written as a side effect of observeAdBreakStatus each time the ads stream emits a status.
    private var adBreakStatus: AdBreakStatus? = null
    // Written inside observeHud's combine, so it stays null until `state` has a subscriber and
    // that combine has run; handlers that switch on it, such as onToggleResumePauseClick, do
    // nothing while it is null.
    private var sessionStatus: SessionStatus? = null
    // The pending auto-hide. Every new schedule cancels the previous one, so only the most recent
    // 5 s countdown can hide the HUD.
    private var hideHudJob: Job? = null
    // The pending debounced seek started by skipTo; a newer skip cancels it before it seeks.
    private var skipJob: Job? = null
    // Last player time in ms taken from the PVR progress stream. It is updated only while renroVik
    // is Idle, so during a scrub it holds the time at which the scrub began, which is what the
    // vibration info compares against.
    private var currentTime: Long? = null

    // SupervisorJob keeps one failing launched flow from cancelling its siblings; main is only the
    // default dispatcher, and most work is moved off it with flowOn or launch arguments.
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())

    // Starts null; readers apply filterNotNull plus onStart(Ended), so an unknown status counts as
    // no ad break. It is written both by the init collector and by observeAds.
    private val adBreakStatusFlow = MutableStateFlow<AdBreakStatus?>(null)
    // Pairs HUD visibility with the open control panel. It starts hidden with no panel, and
    // observeHud, observeMediaTracks, observeWeldeTor and observePlayerContentRating all derive
    // from it.
    private val hudVisibility = MutableStateFlow(HudVisibility(LinearHudVisibility.Hidden, LinearHudControls.None))
    // Idle, Scrubbing or Skipping. While it is not Idle, observeProgress drops player time ticks,
    // so the bar shows scrubProgress.
    private val renroVik = MutableStateFlow<ScrubState>(ScrubState.Idle)
    // User-chosen position in ms, in the same offset-applied coordinates as ProgressState. This is
    // why seekTo and skipTo subtract bufferProgressOffset before seeking. As a StateFlow it starts
    // at 0 and drops equal values.
    private val scrubProgress = MutableStateFlow(0L)

    // Signals the start of a scrub so that pending double tap animations can be dropped.
    private val scrubStartChannel = Channel<Unit>()

    // Passed to the auto-cast use case. It supplies a pause action, closePlayer, and the current
    // progress as a Kotlin Duration, read from _state when invoked. The progress is null if no
    // state has been built yet.
    private val autoCastOnChromecastConnectedParams = AutoCastOnChromecastConnectedUseCase.Params(
        { pausePlaybackUseCase() },
        ::closePlayer,
        { _state.value?.progressState?.currentProgress?.milliseconds },
    )

    // Each upstream start runs the channelFlow block again. That block calls the observe functions
    // afresh, so per-call locals such as lastVisibility in observePlayerContentRating reset on
    // resubscribe. With WhileSubscribed the upstream stops when the last subscriber leaves, but
    // _state.value keeps the last state. Handlers read that value synchronously and get null
    // before the first state.
    private val _state: StateFlow<LinearHudState?> = channelFlow {
        combineAll(
            observeHud().distinctValues(),
            observeFallbackImage().distinctValues(),
            observeMetadata().distinctValues(),
            observeAds().distinctValues(),
            observeProgress().distinctValues(),
            observeMediaTracks().distinctValues(),
            observeCastButtonState(),
            observePlayerContentRating().distinctValues(),
            observeWeldeTor().distinctValues(),
            ::LinearHudState,
        ).collect { send(it) }
    }
        .flowOn(dispatcherProvider.default())
        .stateIn(scope, SharingStarted.WhileSubscribed(), null)

    // A cold flow with two child collectors. One sends Cancel whenever onScrubStart signals
    // scrubStartChannel, so a pending skip animation is dropped. The other forwards accepted
    // double-tap events after their skip has been applied.
    override val doubleTapToSkipEvents: Flow<DoubleTapToSkipEvent> = channelFlow {
        scrubStartChannel.receiveAsFlow()
            .onEach { send(DoubleTapToSkipEvent.Cancel) }
            .launchIn(this)
        observeDoubleTapToSkip()
            .onEach(this::send)
            .launchIn(this)
    }.flowOn(dispatcherProvider.default())

    // Hides the initial null. Collecting this starts the upstream of _state, and with it the
    // writes to sessionStatus and the other cached fields.
    override val state: Flow<LinearHudState>
        get() = _state.filterNotNull()

    // Starts the long-lived collectors in scope; they run until onDestroy, regardless of whether
    // `state` has subscribers.
    init {
        // Feeds ScrubInfo built from scrub state and progress into scrubVibrationManager, which
        // decides when to vibrate.
        observeShouldVibrateOnScrub()
            .vibrateOnScrub()
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
        // Mirrors the ad break status into adBreakStatusFlow, seeded with Ended so gesture and key
        // filters treat the start as outside an ad break.
        observeAdBreakSessionStatusUseCase()
            .onStart { emit(AdBreakStatus.Ended) }
            .onEach { adBreakStatusFlow.value = it }
            .launchIn(scope)
        // Auto-cast runs for the presenter's lifetime on the io dispatcher, using the lazily
        // evaluated callbacks in autoCastOnChromecastConnectedParams.
        autoCastOnChromecastConnectedUseCase(autoCastOnChromecastConnectedParams)
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
        // A two-finger double tap toggles subtitles, except while the latest state reports an ad
        // break.
        twoFingerDoubleTapEventHandler.events()
            .filterNotNull()
            .filter { !_state.value.isInAdBreak() }
            .onEach { toggleSubtitleTrackUseCase() }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
        // The handler receives lambdas that read window bounds, progress and HUD visibility from
        // the latest state at call time. It also receives the progress, finish and stop callbacks
        // and the scope in which to run.
        dragToScrubHandler.observe(
            { _state.value?.progressState?.bufferWindow?.start },
            { _state.value?.progressState?.bufferWindow?.end },
            ::onDragToScrubProgress,
            { _state.value?.progressState?.currentProgress },
            ::onDragToScrubFinished,
            ::onScrubStop,
            scope,
            { hudVisibility.value.visibility.isVisible },
        )
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
        // Keyboard actions are collected from init onward. Each action checks the ad break state
        // and the PVR flag when it arrives.
        observeKeyUpDownEvents()
        // Suspends in scope until a state with a selected audio track appears, then sends one
        // channel event.
        sendInitialAudioChannelEvent()
        // Registers media-session handling only if the feature flag is on at construction time;
        // the flag is not checked again later.
        observeMediaSessionState()
    }

    // Converts a raw player time into window coordinates. A null time counts as 0 and the result
    // never goes below 0. Example: progress 120_000 with offset 30_000 gives 150_000; progress
    // 50_000 with offset -200_000 gives -150_000, clamped to 0.
    private fun calculateProgress(bufferWindowState: ProgressState.BufferWindowState, progress: Long?): Long =
        ((progress ?: 0L) + bufferWindowState.bufferProgressOffset).coerceAtLeast(0L)

    private fun createBufferWindowState(
        bufferWindow: BufferWindow,
        startTimeInMillis: Long,
        duration: Duration,
    ): ProgressState.BufferWindowState {
        // The minimum window is configured in seconds. For example, 60 s becomes 60_000 ms, so a
        // 45_000 ms buffer window is not seekable and a 90_000 ms one is.
        val minimumWindow = TimeUnit.SECONDS.toMillis(configs.get().pvrMinimumWindowSeconds)
        val isSeekable = bufferWindow.durationInMillis > minimumWindow
        // Start, end and bufferProgressOffset are taken from the offset window that the use case
        // derives from the raw window and the program start time.
        val offsetWindow = getOffsetBufferWindowUseCase(GetOffsetBufferWindowUseCase.Params(bufferWindow, startTimeInMillis))
        // Caps the end at the program duration. For example, an offset end of 3_700_000 with a
        // duration of 3_600_000 gives 3_600_000.
        val end = min(offsetWindow.end, duration.toMillis())
        return ProgressState.BufferWindowState(true, offsetWindow.start, end, offsetWindow.bufferProgressOffset, isSeekable, true)
    }

    // Rejects every double tap when there is no state or progress, the HUD is locked, a control
    // panel is open, or PVR is disabled. Before the window start only non-Rewind events pass; at
    // the live edge only non-Forward events pass; everywhere else every event passes.
    private fun canHandleDoubleTapToSkip(event: GestureEvent): Boolean {
        val value = _state.value ?: return false
        val currentProgress = value.progressState?.currentProgress ?: return false
        if (value.hudState?.isLocked == true) return false
        if (value.hudState?.controls?.isOpen == true) return false
        if (!getPVREnabled()) return false
        // Rewinding cannot go further back before the window start, so only a Rewind is refused
        // here.
        if (currentProgress < value.progressState.bufferWindow!!.start) {
            return event !is DoubleTapToSkipEvent.Rewind
        }
        if (value.progressState.isAtLiveEdge) {
            return event !is DoubleTapToSkipEvent.Forward
        }
        return true
    }

    // Lets the init chain read as a pipeline. The manager returns the flow that is actually
    // collected.
    private fun Flow<ScrubInfo>.vibrateOnScrub(): Flow<ScrubInfo> = scrubVibrationManager.observe(this)

    // Leaving fullscreen is how the player closes here. The close button, back press, Escape key
    // and auto-cast all route through this.
    private fun closePlayer() {
        setPlayerFullscreenUseCase(SetPlayerFullscreenUseCase.Params(false))
    }

    // Turns an ad break position and duration in ms into whole-second counters plus a fractional
    // progress. For example, position 12_400 with duration 30_000 gives elapsed 12 s (toSeconds
    // truncates), total 30 s and progress about 0.413. A null or negative position yields a
    // default CountDownState.
    private fun createCountDownState(adBreakPosition: CoreAdBreakPosition?): CountDownState {
        if (adBreakPosition != null && adBreakPosition.position >= 0L) {
            val position = adBreakPosition.position.toFloat()
            val duration = adBreakPosition.duration.toFloat()
            val unit = TimeUnit.MILLISECONDS
            val durationSeconds = unit.toSeconds(duration.roundToLong())
            val positionSeconds = unit.toSeconds(position.roundToLong())
            return CountDownState(
                totalDuration = durationSeconds.seconds,
                elapsedDuration = positionSeconds.seconds,
                progress = position / duration,
            )
        }
        return CountDownState()
    }

    // Hiding always closes any open panel as well, so the next show starts with no controls.
    private fun hideHud() {
        hudVisibility.update { it.copy(LinearHudVisibility.Hidden, LinearHudControls.None) }
    }

    // Restarts the 5 s auto-hide. If shouldAutoDismissPlayerViewsUseCase returns false, the job
    // ends without hiding, so the HUD stays as it is until another action changes it.
    private fun hideHudAfterDelay() {
        hideHudJob?.cancel()
        hideHudJob = scope.launch(dispatcherProvider.default()) {
            if (!shouldAutoDismissPlayerViewsUseCase()) return@launch
            delay(5000L)
            hideHud()
        }
    }

    // Shows the HUD in its skip-animation variant and closes any panel. The mute click uses this
    // so that toggling sound does not animate the HUD in.
    private fun showHudSkipAnimation() {
        hudVisibility.update { it.copy(LinearHudVisibility.VisibleSkipAnimation, LinearHudControls.None) }
    }

    private fun isMediaSessionPlayPauseEnabled(): Boolean =
        featureFlags.isEnabled(FeatureFlag.MediaSessionPlayPause)

    private fun getPVREnabled(): Boolean =
        featureFlags.isEnabled(FeatureFlag.LinearEnablePVR)

    // Changes visibility only when it is hidden, through toggle, so an already visible HUD and its
    // open panel are left alone. The auto-hide timer restarts in both cases.
    private fun showHud() {
        hudVisibility.update { if (it.visibility.isVisible) it else it.copy(visibility = it.visibility.toggle()) }
        hideHudAfterDelay()
    }

    // The stream observed here may differ from observeAdBreakSessionStatusUseCase in init, which
    // is a separate constructor parameter of the same type.
    private fun observeAdBreakStatus(): Flow<AdBreakStatus> =
        getAdBreakSessionStatusUseCase()
            .onEach { adBreakStatus = it }

    // transformLatest cancels the previous position subscription on each new status, so positions
    // are always paired with the newest status. Nothing is emitted for a status until the position
    // use case emits. Ad data starts as an empty CoreAdData so the combine does not wait for the
    // first ad. The leading Ended is added after onEach, so it seeds only this chain and is not
    // written to adBreakStatusFlow.
    private fun observeAds(): Flow<AdCountDownDisclaimerState> =
        combine(
            observeAdBreakStatus()
                .filterNotNull()
                .onEach { adBreakStatusFlow.value = it }
                .onStart { emit(AdBreakStatus.Ended) }
                .transformLatest { status ->
                    emitAll(getAdBreakPositionUseCase().map { position -> status to position })
                },
            getAdDataUseCase()
                .onStart { emit(CoreAdData()) },
        ) { (status, position), data ->
            val disclaimerData = getAdDisclaimerDataUseCase(GetAdDisclaimerDataUseCase.Params(data.adId))
            // The countdown is shown for any started break except a mid-roll, for example a
            // pre-roll, and never after a break ends.
            val isCountDownVisible = when (status) {
                is AdBreakStatus.Started -> status.type != AdBreakType.MidRoll
                is AdBreakStatus.Ended -> false
            }
            // A hidden countdown gets a default state, so position data never leaks into it.
            val countDownState = if (isCountDownVisible) createCountDownState(position) else CountDownState()
            AdCountDownDisclaimerState(
                countDownState = countDownState,
                isCountDownVisible = isCountDownVisible,
                isDisclaimerVisible = disclaimerData.hasDisclaimer,
                disclaimer = if (disclaimerData.hasDisclaimer) {
                    AdCountDownDisclaimerState.Disclaimer.Visible(disclaimerData.text)
                } else {
                    AdCountDownDisclaimerState.Disclaimer.Hidden("")
                },
                visibility = if (status.isInAdBreak) {
                    AdCountDownDisclaimerState.Visibility.Visible
                } else {
                    AdCountDownDisclaimerState.Visibility.Hidden
                },
            )
        }.flowOn(dispatcherProvider.default())

    // Wraps each metadata emission unchanged. Because of flowOn, the use case is collected on the
    // default dispatcher.
    private fun observeMetadata(): Flow<LinearAssetMetadataState> =
        getLinearHudMetadataUseCase()
            .map { LinearAssetMetadataState(it) }
            .flowOn(dispatcherProvider.default())

    private fun observeCastButtonState() =
        getCastButtonStateUseCase()
            .flowOn(dispatcherProvider.io())

    // Applies the skip as a side effect, then passes the event on so the view can animate it. If
    // progress is null at that moment, the event is still forwarded but no skip happens.
    private fun observeDoubleTapToSkip(): Flow<DoubleTapToSkipEvent> =
        doubleTapToSkipEventHandler.events()
            .filterDoubleTapToSkip(::canHandleDoubleTapToSkip)
            .map { event ->
                val progress = _state.value?.progressState?.currentProgress
                if (progress != null) {
                    when (event) {
                        is DoubleTapToSkipEvent.Forward -> skipForwardTo(progress, event.skipInterval)
                        is DoubleTapToSkipEvent.Rewind -> skipRewindTo(progress, event.skipInterval)
                        else -> Unit
                    }
                }
                event
            }
            .flowOn(dispatcherProvider.default())

    // The evaluator decides from session and cast state whether a fallback image applies; the
    // image itself comes from the metadata.
    private fun observeFallbackImage(): Flow<FallbackImageState> =
        combine(
            observeSessionStatusUseCase(),
            getLinearHudMetadataUseCase(),
            observeCastStateUseCase(),
        ) { status, metadata, castState ->
            FallbackImageState(fallbackImageEvaluator.evaluate(status, castState), metadata.fallbackImage)
        }.flowOn(dispatcherProvider.default())

    // Writes sessionStatus on every emission, which is the only place that field is set. The ad
    // break input gets the same Ended seed as elsewhere. The window size is reduced to a distinct
    // compact flag, so resizes within one size class do not rebuild the HUD.
    private fun observeHud(): Flow<HudState> =
        combineAll(
            observeSessionStatusUseCase(),
            hudVisibility,
            observeMutePlaybackUseCase(),
            adBreakStatusFlow.filterNotNull().onStart { emit(AdBreakStatus.Ended) },
            renroVik.map { it is ScrubState.Scrubbing },
            accessibilityManager.observeIsEnabled(),
            windowSizeManager.observeWindowSize().map { it.isCompact }.distinctUntilChanged(),
            getPinDataUseCase(),
            getLinearHudMetadataUseCase(),
        ) { status, visibility, isMuted, adBreak, isScrubbing, isAccessibilityEnabled, isCompact, pinData, metadata ->
            sessionStatus = status
            // Deciding whether a status counts as loading is left to the evaluator.
            val isLoading = hudLoadingEvaluator.isLoading(status)
            // Only PAUSED counts as paused; any other status, such as loading, yields false.
            val isPaused = status == SessionStatus.PAUSED
            HudState(
                visibility.visibility,
                visibility.controls,
                isMuted,
                adBreak.isInAdBreak,
                pinData to metadata.ageRating,
                isLoading,
                isPaused,
                !status.isFinished,
                isScrubbing,
                isAccessibilityEnabled,
                isCompact,
                false,
            )
        }.flowOn(dispatcherProvider.default())

    // During an ad break all keys are dropped. Play/pause and both skips also require the PVR
    // flag, while Escape always closes the player. A skip moves 10_000 ms; for example, progress
    // 600_000 targets 610_000 before clamping to the buffer window.
    private fun observeKeyUpDownEvents() {
        getKeyActionUseCase()
            .filter { !_state.value.isInAdBreak() }
            .onEach { action ->
                when (action) {
                    KeyboardAction.PLAYPAUSE -> {
                        if (getPVREnabled()) {
                            onToggleResumePauseClick()
                        }
                    }

                    KeyboardAction.FASTFORWARD -> {
                        if (getPVREnabled()) {
                            val progress = _state.value?.progressState?.currentProgress
                            if (progress != null) {
                                // Clamping, offset handling and the debounced seek happen in
                                // skipForwardTo and skipTo; showHud makes the new position
                                // visible.
                                skipForwardTo(progress, 10000)
                                showHud()
                            }
                        }
                    }

                    KeyboardAction.REWIND -> {
                        if (getPVREnabled()) {
                            val progress = _state.value?.progressState?.currentProgress
                            if (progress != null) {
                                skipRewindTo(progress, 10000)
                                showHud()
                            }
                        }
                    }

                    KeyboardAction.ESCAPE -> onCloseClick()
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    // Media-session commands are ignored during an ad break, while cast is connected (the current
    // cast state is read for each command), and while the HUD is locked.
    private fun observeMediaSessionState() {
        if (!isMediaSessionPlayPauseEnabled()) return
        getMediaSessionStateUseCase()
            .onEach { mediaSessionState ->
                if (_state.value.isInAdBreak()) return@onEach
                if (observeCastStateUseCase().first().isConnected) return@onEach
                if (_state.value?.hudState?.isLocked == true) return@onEach
                when (mediaSessionState) {
                    MediaSessionState.Playing -> {
                        // Acts only on a real transition, PAUSED to resume or PLAYING to pause. A
                        // session state that matches the player does nothing, and a null
                        // sessionStatus ignores the command.
                        if (sessionStatus == SessionStatus.PAUSED) {
                            showHud()
                            resumePlaybackUseCase()
                        }
                    }

                    MediaSessionState.Paused -> {
                        if (sessionStatus == SessionStatus.PLAYING) {
                            showHud()
                            pausePlaybackUseCase()
                        }
                    }

                    else -> Unit
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    // The panel counts as visible only while MediaTracks is the open control. Track metadata is
    // null until the use case emits, so the combine does not wait for it.
    private fun observeMediaTracks(): Flow<MediaTracksState> =
        combine(
            hudVisibility,
            getTrackMetaDataUseCase().onStart { emit(null) },
        ) { visibility, trackMetaData ->
            MediaTracksState(
                isVisible = visibility.controls == LinearHudControls.MediaTracks,
                trackMetaData = trackMetaData,
            )
        }.flowOn(dispatcherProvider.default())

    // lastVisibility lives per call, and so per upstream start of _state. It lets a rating that
    // stops being requested fade out through Hiding instead of disappearing at once.
    private fun observePlayerContentRating(): Flow<PlayerContentRatingState> {
        var lastVisibility: PlayerContentRatingState.Visibility = PlayerContentRatingState.Visibility.Hidden
        return combine(
            hudVisibility.map { !it.visibility.isVisible },
            adBreakStatusFlow.filterNotNull().onStart { emit(AdBreakStatus.Ended) },
            observeSessionStatusUseCase().map { it == SessionStatus.PLAYING },
            playerContentRatingHandler.getMetadata(),
        ) { isHudHidden, adBreak, isPlaying, metadata ->
            val canShow = isHudHidden && !adBreak.isInAdBreak && isPlaying
            if (canShow) {
                playerContentRatingHandler.show()
            } else {
                playerContentRatingHandler.hide()
            }
            // Visible when metadata asks to show and canShow holds. It becomes Hiding when
            // metadata stops asking while the rating was Visible and canShow still holds. In every
            // other case, for example when the HUD opens, it becomes Hidden at once.
            val visibility = if (metadata.shouldShow && canShow) {
                PlayerContentRatingState.Visibility.Visible
            } else if (!metadata.shouldShow && canShow && lastVisibility is PlayerContentRatingState.Visibility.Visible) {
                PlayerContentRatingState.Visibility.Hiding
            } else {
                PlayerContentRatingState.Visibility.Hidden
            }
            lastVisibility = visibility
            PlayerContentRatingState(
                visibility,
                if (metadata.imageUrl.isNotNullOrBlank()) {
                    PlayerContentRatingState.Content.Image(metadata.imageUrl)
                } else {
                    PlayerContentRatingState.Content.Text(
                        metadata.rating ?: "",
                        PlayerContentRatingState.Content.Text.Descriptors(
                            metadata.descriptors,
                            metadata.advisory,
                            metadata.descriptors.isNotNullOrEmpty(),
                        ),
                    )
                },
                PlayerContentRatingState.DisplayConfig(metadata.displayDuration),
            )
        }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.default())
    }

    // Two modes are chosen once per call by the PVR flag: wall-clock progress without PVR, or
    // buffer-window based progress with scrubbing and live-edge support.
    private fun observeProgress(): Flow<ProgressState> {
        if (!getPVREnabled()) {
            // Player time only triggers a recomputation; the value comes from the clock. For
            // example, a program that started 1_500_000 ms ago with a 3_600_000 ms duration gives
            // 1_500_000, and one that started 4_000_000 ms ago is capped at 3_600_000. The leading
            // empty ProgressState lets the outer combine emit before the first tick.
            return combine(
                getPlaybackCurrentTimeUseCase(),
                getLinearHudMetadataUseCase(),
            ) { _, metadata ->
                val currentProgress = (Instant.now(clock).toEpochMilli() - metadata.startTime.toEpochMilli())
                    .coerceAtMost(metadata.duration.toMillis())
                ProgressState(currentProgress, metadata.duration.toMillis())
            }
                .onStart { emit(ProgressState(null, null)) }
                .flowOn(dispatcherProvider.default())
        }
        // The buffer window subscription restarts for every metadata emission, so its offsets
        // always use the current program's start and duration.
        val bufferWindowState = getLinearHudMetadataUseCase().transformLatest { metadata ->
            emitAll(
                getCoreBufferWindowUseCase().map { bufferWindow ->
                    createBufferWindowState(bufferWindow, metadata.startTime.toEpochMilli(), metadata.duration)
                },
            )
        }
        // scrubProgress starts at 0, so the first merged value is a User progress of 0 until the
        // player emits.
        val userProgress = scrubProgress.map { Progress.user(it) }
        // Repeated identical times are dropped, and ticks that arrive while scrubbing or skipping
        // are discarded rather than queued.
        val progressObserver = getPlaybackCurrentTimeUseCase()
            .distinctUntilChanged()
            .filter { renroVik.value is ScrubState.Idle }
            .onEach { currentTime = it }
        // Scrub progress and player time share one stream; player ticks are dropped while
        // renroVik is not Idle, so the scrub bar is not pulled back by playback during a scrub
        // or skip.
        val progress = merge(userProgress, progressObserver.map { Progress.player(it) })
        // The combine waits until metadata, a buffer window and a progress value have each
        // arrived.
        return combine(
            getLinearHudMetadataUseCase(),
            bufferWindowState,
            progress,
        ) { metadata, bufferWindow, currentProgress ->
            // User-driven progress keeps the previous live edge flag; player progress asks for it again.
            val isAtLiveEdge = if (currentProgress.origin == Progress.Origin.User) {
                // Asking the use case is reserved for player ticks; user positions reuse the last
                // flag, and it is false when no state exists yet.
                _state.value?.progressState?.isAtLiveEdge == true
            } else {
                isNearLiveEdgeUseCase()
            }
            // Only player times need the offset applied. User values in scrubProgress are already
            // in window coordinates.
            val position = if (currentProgress.origin == Progress.Origin.Player) {
                calculateProgress(bufferWindow, currentProgress.currentProgress)
            } else {
                currentProgress.currentProgress
            }
            ProgressState(position, metadata.duration.toMillis(), isAtLiveEdge, bufferWindow)
        }.flowOn(dispatcherProvider.default())
    }

    // Emits nothing until a player time has been cached and the current state has a duration, so
    // vibration starts only once both exist.
    private fun observeShouldVibrateOnScrub(): Flow<ScrubInfo> =
        combine(
            renroVik.map { it is ScrubState.Scrubbing },
            scrubProgress.filterNotNull(),
        ) { isScrubbing, progress ->
            val lastPlayerTime = currentTime ?: return@combine null
            val duration = _state.value?.progressState?.duration ?: return@combine null
            ScrubInfo(isScrubbing, lastPlayerTime, progress, duration)
        }.filterNotNull()

    // Combines the available cappings with whether the WeldeTor panel is the open control; equal
    // consecutive states are dropped.
    private fun observeWeldeTor(): Flow<WeldeTorState> =
        combine(
            observeVideoQualityCappingsUseCase(),
            hudVisibility.map { it.controls == LinearHudControls.WeldeTor },
        ) { cappings, isVisible ->
            WeldeTorState(isVisible = isVisible, cappings = cappings)
        }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.default())

    // seekTo also resumes playback. The scrub then returns to Idle, so player ticks drive the bar
    // again, and the auto-hide restarts.
    private fun onDragToScrubFinished(progress: Long) {
        seekTo(progress.toInt())
        onScrubStop()
    }

    // The first progress of a drag runs onScrubStart, which pauses, cancels the auto-hide and
    // signals skip cancellation. Every progress after that only updates the position, and the HUD
    // is made visible if it was hidden.
    private fun onDragToScrubProgress(progress: Long) {
        if (renroVik.value != ScrubState.Scrubbing) {
            onScrubStart()
        }
        renroVik.update { ScrubState.Scrubbing }
        scrubProgress.update { progress }
        if (!hudVisibility.value.visibility.isVisible) {
            hudVisibility.update { it.copy(visibility = LinearHudVisibility.Visible) }
        }
    }

    // Analytics calls run on io in their own coroutines, so the UI action never waits for them.
    private fun sendAudioTrackChangedEvent(languageCode: String) {
        scope.launch(dispatcherProvider.io()) {
            sendAudioStateChangedEventUseCase(SendAudioStateChangedEventUseCase.Params(languageCode))
        }
    }

    private fun sendCloseClickEvent() {
        scope.launch(dispatcherProvider.io()) {
            sendCloseControlClickedEventUseCase()
        }
    }

    // Suspends until some state has a selected audio track and then reports its channel, which may
    // be null. Because _state never completes, the coroutine waits until scope is cancelled if no
    // such state appears.
    private fun sendInitialAudioChannelEvent() {
        scope.launch(dispatcherProvider.default()) {
            val audioTrack = _state
                .mapNotNull { it?.mediaTracksState?.selectedAudioTrack }
                .firstOrNull()
            sendAudioChannelSetEventUseCase(SendAudioChannelSetEventUseCase.Params(audioTrack?.channel))
        }
    }

    // The muted state is read when this coroutine runs, after onMuteClick has already called the
    // toggle.
    private fun sendSoundClickEvent() {
        scope.launch(dispatcherProvider.io()) {
            sendSoundControlClickedEventUseCase(
                SendSoundControlClickedEventUseCase.Params(isMutedPlaybackUseCase()),
            )
        }
    }

    private fun sendSubtitleChangedEvent(track: Track) {
        scope.launch(dispatcherProvider.io()) {
            sendSubtitleStateChangedEventUseCase(
                SendSubtitleStateChangedEventUseCase.Params(track.id, track.language),
            )
        }
    }

    // Shows the target at once through scrubProgress with renroVik set to Skipping, then seeks
    // after 350 ms. Example: two forward skips 100 ms apart set 610_000 then 620_000; the first
    // job is cancelled, and one seek goes to 620_000 minus the offset. Afterwards playback resumes
    // only if the session is not PLAYING and the position is near the live edge.
    private fun skipTo(positionInMilliseconds: Long, bufferProgressOffset: Long) {
        hideHudJob?.cancel()
        renroVik.value = ScrubState.Skipping
        scrubProgress.value = positionInMilliseconds
        skipJob?.cancel()
        // Consecutive skips within the delay collapse into a single seek.
        skipJob = scope.launch(dispatcherProvider.default()) {
            delay(350L)
            seekPlaybackUseCase(SeekPlaybackUseCase.Params(positionInMilliseconds - bufferProgressOffset))
            renroVik.value = ScrubState.Idle
            hideHudAfterDelay()
            if (sessionStatus == SessionStatus.PLAYING) return@launch
            if (isNearLiveEdgeUseCase()) {
                resumePlaybackUseCase()
            }
        }
    }

    // Cancelling scope stops every collector and pending job started here; the presenter is not
    // usable afterwards.
    override fun onDestroy() {
        scope.cancel()
    }

    // With a panel open, a tap only closes the panel and keeps visibility. Otherwise it cancels
    // the auto-hide and toggles visibility. The auto-hide is rescheduled only if the HUD ends up
    // visible.
    override fun onHudClick() {
        if (hudVisibility.value.controls.isOpen) {
            hudVisibility.update { it.copy(controls = LinearHudControls.None) }
        } else {
            hideHudJob?.cancel()
            hudVisibility.update { it.copy(it.visibility.toggle(), LinearHudControls.None) }
        }
        if (hudVisibility.value.visibility.isVisible) {
            hideHudAfterDelay()
        }
    }

    // Does nothing while the HUD is hidden. Otherwise it toggles the MediaTracks panel, using the
    // skip-animation visibility so the HUD does not animate again.
    override fun onMediaTracksClick() {
        if (hudVisibility.value.visibility.isVisible) {
            hudVisibility.update {
                it.copy(LinearHudVisibility.VisibleSkipAnimation, it.controls.toggle(LinearHudControls.MediaTracks))
            }
            hideHudAfterDelay()
        }
    }

    // Toggles mute, keeps the HUD shown without an entry animation, restarts the auto-hide and
    // reports the click.
    override fun onMuteClick() {
        toggleMutePlaybackUseCase()
        showHudSkipAnimation()
        hideHudAfterDelay()
        sendSoundClickEvent()
    }

    // Pausing and setting Scrubbing here are what stop player ticks from moving the bar.
    // onScrubStop or onDragToScrubFinished must follow to return to Idle.
    override fun onScrubStart() {
        hideHudJob?.cancel()
        pausePlaybackUseCase()
        renroVik.value = ScrubState.Scrubbing
        // scrubStartChannel is a rendezvous channel, so trySend delivers only if a
        // doubleTapToSkipEvents collector is waiting at that moment; otherwise the signal is
        // dropped.
        scrubStartChannel.trySend(Unit)
    }

    // The track is set asynchronously while the HUD hides at once, so the UI does not wait for the
    // player.
    override fun onSubtitleTrackSelected(track: Track) {
        scope.launch {
            setSubtitleTrackUseCase(SetSubtitleTrackUseCase.Params(track.id, track.language))
        }
        hideHud()
        sendSubtitleChangedEvent(track)
    }

    override fun onCloseClick() {
        closePlayer()
        sendCloseClickEvent()
    }

    // The PIN is passed on as entered. The outcome reaches the HUD through getPinDataUseCase in
    // observeHud.
    override fun onPinEntered(pin: String) {
        scope.launch(dispatcherProvider.io()) {
            setPinCompletableUseCase(pin)
        }
    }

    // Only moves the displayed position. Player ticks are suppressed only if onScrubStart has
    // already set renroVik to Scrubbing.
    override fun onScrubProgressChanged(progress: Int) {
        scrubProgress.value = progress.toLong()
    }

    // Runs on io. With a panel open, the press acts like a HUD tap, closing the panel, and
    // playback is not touched. Otherwise the HUD visibility is captured for analytics before
    // showHud changes it, and the action follows sessionStatus. A paused session resumes only when
    // cast is not connected.
    override fun onToggleResumePauseClick() {
        scope.launch(dispatcherProvider.io()) {
            if (_state.value?.hudState?.controls?.isOpen == true) {
                onHudClick()
                return@launch
            }
            val isHudVisible = _state.value?.hudState?.visibility?.isVisible == true
            showHud()
            when (sessionStatus) {
                SessionStatus.PLAYING -> {
                    launch(dispatcherProvider.io()) {
                        sendPauseControlClickedEventUseCase(SendPauseControlClickedEventUseCase.Params(isHudVisible))
                    }
                    pausePlaybackUseCase()
                }

                SessionStatus.PAUSED -> {
                    if (observeCastStateUseCase().first().isConnected) return@launch
                    launch(dispatcherProvider.io()) {
                        sendPlayControlClickedEventUseCase(SendPlayControlClickedEventUseCase.Params(isHudVisible))
                    }
                    resumePlaybackUseCase()
                }

                else -> Unit
            }
        }
    }

    // Only a not-yet-selected audio track triggers a change. The analytics event is skipped for
    // the default track, and the HUD hides in every case.
    override fun onAudioTrackSelected(track: Track) {
        if (!track.isSelected && track is Track.Audio) {
            scope.launch {
                setAudioTrackUseCase(track.id, track.language, track.isDescribedVideo)
            }
            if (!track.isDefault) {
                sendAudioTrackChangedEvent(track.language)
            }
        }
        hideHud()
    }

    // The capping change and its analytics run sequentially on io; the HUD hides immediately.
    override fun onCappingSelected(capping: VideoQualityCapping) {
        scope.launch(dispatcherProvider.io()) {
            setVideoQualityCappingUseCase(SetVideoQualityCappingUseCase.Params(capping))
            sendStreamingQualityControlClickedEventUseCase(
                SendStreamingQualityControlClickedEventUseCase.Params(capping.quality),
            )
        }
        hideHud()
    }

    // The click is always reported, but the WeldeTor panel toggles only while the HUD is visible.
    override fun onWeldeTorClick() {
        scope.launch(dispatcherProvider.io()) {
            sendWeldeTorControlClickedEventUseCase()
        }
        if (hudVisibility.value.visibility.isVisible) {
            hudVisibility.update {
                it.copy(LinearHudVisibility.VisibleSkipAnimation, it.controls.toggle(LinearHudControls.WeldeTor))
            }
            hideHudAfterDelay()
        }
    }

    // Any interaction pushes the auto-hide back to a full 5 s from now.
    override fun onUserInteraction() {
        hideHudAfterDelay()
    }

    // Hides through the handler. The displayed visibility still comes from
    // observePlayerContentRating.
    override fun onContentRatingDismissed() {
        playerContentRatingHandler.hide()
    }

    // Returning to Idle lets player ticks drive the bar again; the auto-hide restarts.
    override fun onScrubStop() {
        renroVik.value = ScrubState.Idle
        hideHudAfterDelay()
    }

    // The auto-hide is cancelled while seeking and scheduled again at the end. Playback resumes
    // unless the session is already PLAYING, which includes a null sessionStatus.
    override fun seekToLive() {
        hideHudJob?.cancel()
        seekToLiveUseCase()
        scope.launch(dispatcherProvider.io()) {
            sendGoToLiveControlClickedEventUseCase()
        }
        if (sessionStatus != SessionStatus.PLAYING) {
            resumePlaybackUseCase()
        }
        hideHudAfterDelay()
    }

    // Converts from window coordinates back to the player timeline; for example, position 150_000
    // with offset 30_000 seeks to 120_000. Without a buffer window it does nothing, and after a
    // seek it always resumes playback.
    override fun seekTo(positionInMilliseconds: Int) {
        val bufferWindow = _state.value?.progressState?.bufferWindow ?: return
        seekPlaybackUseCase(SeekPlaybackUseCase.Params(positionInMilliseconds - bufferWindow.bufferProgressOffset))
        resumePlaybackUseCase()
    }

    override fun onBackPressed() {
        closePlayer()
    }

    // Clamps the target at the window end; for example, progress 3_595_000 plus 10_000 with end
    // 3_600_000 targets 3_600_000. It does nothing without a buffer window.
    override fun skipForwardTo(progress: Long, skipIntervalValue: Int) {
        val bufferWindow = _state.value?.progressState?.bufferWindow ?: return
        scope.launch(dispatcherProvider.io()) {
            sendFf10secControlClickedEventUseCase()
        }
        skipTo((progress + skipIntervalValue).coerceAtMost(bufferWindow.end), bufferWindow.bufferProgressOffset)
    }

    // Seeks to window position 0, which is -offset on the player timeline. It resumes if the
    // session is not playing and reports the click.
    override fun restart() {
        val bufferWindow = _state.value?.progressState?.bufferWindow ?: return
        seekPlaybackUseCase(SeekPlaybackUseCase.Params(-bufferWindow.bufferProgressOffset))
        if (sessionStatus != SessionStatus.PLAYING) {
            resumePlaybackUseCase()
        }
        scope.launch(dispatcherProvider.io()) {
            sendRestartControlClickedEventUseCase()
        }
    }

    // Clamps the target at the window start; for example, progress 15_000 minus 10_000 with start
    // 8_000 targets 8_000.
    override fun skipRewindTo(progress: Long, skipIntervalValue: Int) {
        val bufferWindow = _state.value?.progressState?.bufferWindow ?: return
        scope.launch(dispatcherProvider.io()) {
            sendRw10secControlClickedEventUseCase()
        }
        skipTo((progress - skipIntervalValue).coerceAtLeast(bufferWindow.start), bufferWindow.bufferProgressOffset)
    }

    // Tags a progress value with its source, so observeProgress knows whether to apply the buffer
    // offset and whether to query the live edge.
    private data class Progress(
        val currentProgress: Long?,
        val origin: Origin,
    ) {
        companion object {
            fun player(currentProgress: Long?): Progress = Progress(currentProgress, Origin.Player)

            fun user(currentProgress: Long?): Progress = Progress(currentProgress, Origin.User)
        }

        enum class Origin {
            Player,
            User,
        }
    }
}
