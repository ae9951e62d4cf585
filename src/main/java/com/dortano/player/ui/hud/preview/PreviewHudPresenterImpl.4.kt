/*
 * Drives the state of a preview playback HUD (heads-up display) and turns user input into
 * playback, track, mute, cast and analytics calls. A set of private mutable flows (HUD visibility
 * and open panel, ad break status, thumbnail bitmap, the renroVik scrub state and the scrub
 * position) is shared between the observe functions, which combine it with use case flows into the
 * single `_state` flow that `getState` exposes. Click, key, gesture and media session handlers
 * write to those flows or call playback use cases, and most of them restart a five second
 * auto-hide timer. Double tap to skip events and their reset signals come out through a separate
 * flow. All work runs in one scope that `release` cancels.
 */
package com.dortano.player.ui.hud.preview

import playback.state.PlaybackStatus
import ads.GetAdDataUseCase
import ads.ObserveAdBreakPositionUseCase
import ads.ObserveAdBreakSessionStatusUseCase
import ads.ObserveAdMidRollStartTimeListSortedUseCase
import android.graphics.Bitmap
import app.player.controls.ControlsPanel
import app.player.controls.ControlsVisibility
import app.player.controls.HudState
import autocast.AutoCastOnChromecastUseCase as AutoCastOnChromecastConnectedUseCase
import bookmark.sync.SyncStateStore
import castbutton.GetCastButtonStateUseCase
import cast.ObserveCastStateUseCase
import com.galratec.xr.utils.SpatialUiEnabled
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.joinToText
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.combine
import com.dortano.core.coroutines.onStartNull
import com.dortano.feature.chromecast.entity.CastButtonState
import com.dortano.feature.contentratings.handler.PlayerContentRatingHandler
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.analytics.audio.AudioChannelSetUseCase
import com.dortano.player.analytics.audio.AudioStateChangedUseCase
import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.analytics.control.SendFf10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendRw10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendSoundControlClickedEventUseCase
import com.dortano.player.analytics.control.SendStreamingQualityControlClickedEventUseCase
import com.dortano.player.analytics.control.SendWeldeTorControlClickedEventUseCase
import com.dortano.player.analytics.subtitle.SendSubtitleStateChangedEventUseCase
import com.dortano.player.controllers.MediaSessionState
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.repository.KeyboardRouteRepository
import com.dortano.player.ui.gestures.doubletap.DoubleTapEventSource
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import com.dortano.player.ui.gestures.doubletap.filterEvents
import com.dortano.player.ui.gestures.slide.dragtoscrub.DragToScrubHandler
import com.dortano.player.ui.gestures.twofingerdoubletap.TwoFingerDoubleTapSource
import quavitia.ProgressState
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubInfo
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubVibrationManager
import app.quavitia.ThumbnailState
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.player.usecase.GetKeyActionUseCase
import com.dortano.player.usecase.GetMediaSessionStateUseCase
import com.dortano.player.usecase.GetPlaybackCurrentTimeUseCase
import com.dortano.player.usecase.GetPlaybackDurationUseCase
import com.dortano.player.usecase.GetThumbnailForPositionUseCase
import com.dortano.player.usecase.GetThumbnailsCachedUseCase
import com.dortano.player.usecase.GetTrackMetaDataUseCase
import com.dortano.player.usecase.ObserveSessionStatusFinishUseCase
import com.dortano.player.usecase.ObserveSessionStatusUseCase
import com.dortano.player.usecase.PausePlaybackUseCase
import com.dortano.player.usecase.ResumePlaybackUseCase
import com.dortano.player.usecase.SetAudioTrackUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import com.dortano.player.usecase.SetSubtitleTrackUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.ToggleSubtitleTrackUseCase
import com.dortano.player.usecase.VideoQualityCappingUseCase
import com.dortano.player.usecase.hud.GetPreviewHudMetadataUseCase
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import disclaimer.GetAdDisclaimerDataUseCase
import exitaction.PlayerExitAction
import featureflags.Feature
import app.features.FeatureFlags
import hudloading.HudLoadingEvaluator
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
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mediatracks.MediaTrack
import mute.IsMutedPlaybackUseCase
import mute.ObserveMutePlaybackUseCase
import mute.ToggleMutePlaybackUseCase
import pin.GetPinDataUseCase
import pin.SetPinCompletableUseCase
import playback.session2.PlaybackState
import scrub.ScrubState
import scrubbing.SetScrubbingStateUseCase
import seek.SeekPlaybackUseCase
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Takes its playback, ad, track, cast, analytics and gesture sources as constructor arguments. The
 * auto-cast use case, the two-finger double tap source and the drag-to-scrub handler are used only
 * during init, so they are not kept as fields.
 */
internal class PreviewHudPresenterImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val accessibilityManager: SyncStateStore,
    private val observeSessionStatusUseCase: ObserveSessionStatusUseCase,
    private val observeSessionStatusFinishUseCase: ObserveSessionStatusFinishUseCase,
    private val getPreviewHudMetadataUseCase: GetPreviewHudMetadataUseCase,
    private val pausePlaybackUseCase: PausePlaybackUseCase,
    private val resumePlaybackUseCase: ResumePlaybackUseCase,
    private val getPlaybackDurationUseCase: GetPlaybackDurationUseCase,
    private val getPlaybackCurrentTimeUseCase: GetPlaybackCurrentTimeUseCase,
    private val setScrubbingStateUseCase: SetScrubbingStateUseCase,
    private val seekPlaybackUseCase: SeekPlaybackUseCase,
    private val observeMutePlaybackUseCase: ObserveMutePlaybackUseCase,
    private val isMutedPlaybackUseCase: IsMutedPlaybackUseCase,
    private val toggleMutePlaybackUseCase: ToggleMutePlaybackUseCase,
    private val setPlayerExitActionUseCase: SetPlayerExitActionUseCase,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase,
    private val getAdDataUseCase: GetAdDataUseCase,
    private val getPinDataUseCase: GetPinDataUseCase,
    private val setPinCompletableUseCase: SetPinCompletableUseCase,
    private val observeAdMidRollStartTimeListSortedUseCase: ObserveAdMidRollStartTimeListSortedUseCase,
    private val observeAdBreakSessionStatusUseCase: ObserveAdBreakSessionStatusUseCase,
    private val observeAdBreakPositionUseCase: ObserveAdBreakPositionUseCase,
    private val getTrackMetaDataUseCase: GetTrackMetaDataUseCase,
    private val setAudioTrackUseCase: SetAudioTrackUseCase,
    private val setSubtitleTrackUseCase: SetSubtitleTrackUseCase,
    private val getThumbnailForPositionUseCase: GetThumbnailForPositionUseCase,
    private val getThumbnailsCachedUseCase: GetThumbnailsCachedUseCase,
    private val hudLoadingEvaluator: HudLoadingEvaluator,
    private val sendPlayControlClickedEventUseCase: PlayControlClickedEventUseCase,
    private val sendPauseControlClickedEventUseCase: PauseControlClickedEventUseCase,
    private val sendFf10secControlClickedEventUseCase: SendFf10secControlClickedEventUseCase,
    private val sendRw10secControlClickedEventUseCase: SendRw10secControlClickedEventUseCase,
    private val sendSoundControlClickedEventUseCase: SendSoundControlClickedEventUseCase,
    private val sendSubtitleStateChangedEventUseCase: SendSubtitleStateChangedEventUseCase,
    private val sendAudioStateChangedEventUseCase: AudioStateChangedUseCase,
    private val sendAudioChannelSetEventUseCase: AudioChannelSetUseCase,
    private val shouldAutoDismissPlayerViewsUseCase: ShouldAutoDismissPlayerViewsUseCase,
    private val playerContentRatingHandler: PlayerContentRatingHandler,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val getCastButtonStateUseCase: GetCastButtonStateUseCase,
    autoCastOnChromecastConnectedUseCase: AutoCastOnChromecastConnectedUseCase,
    private val doubleTapToSkipEventHandler: DoubleTapEventSource,
    twoFingerDoubleTapEventHandler: TwoFingerDoubleTapSource,
    private val scrubVibrationManager: ScrubVibrationManager,
    private val observeVideoQualityCappingsUseCase: ObserveVideoQualityCappingsUseCase,
    private val setVideoQualityCappingUseCase: VideoQualityCappingUseCase,
    private val sendWeldeTorControlClickedEventUseCase: SendWeldeTorControlClickedEventUseCase,
    private val sendStreamingQualityControlClickedEventUseCase: SendStreamingQualityControlClickedEventUseCase,
    private val toggleSubtitleTrackUseCase: ToggleSubtitleTrackUseCase,
    private val getKeyActionUseCase: GetKeyActionUseCase,
    private val getMediaSessionStateUseCase: GetMediaSessionStateUseCase,
    private val featureFlags: FeatureFlags,
    dragToScrubHandler: DragToScrubHandler,
    private val legacySpatialUiMonitor: SpatialUiEnabled,
) : PreviewHudPresenter {

    // Pending auto-hide coroutine. `hideHudAfterDelay` cancels and replaces it, so at most one
    // timer is pending. Scrub start, skips and HUD clicks cancel it so the HUD stays up while the
    // user acts.
    private var hideHudJob: Job? = null
    // Latest thumbnail load. Each new load cancels the previous one, so only the load for the most
    // recent scrub position keeps running.
    private var thumbnailJob: Job? = null
    // Delayed seek started by `skipTo`. Each skip replaces it, so several skips within 25 ms end
    // in a single seek to the last target.
    private var skipJob: Job? = null
    // Written by the cache collector in init. Gates both loading thumbnails and passing them into
    // the thumbnail state.
    private var thumbnailsCached = false
    // Last session status, written inside `observeHud`'s combine. It stays null until `_state` has
    // a collector, so until then `isLoading` returns false and both the play/pause toggle and the
    // media session commands do nothing.
    private var playbackState: PlaybackState? = null

    // Uses a SupervisorJob, so one failing child coroutine does not cancel the others. Children
    // run on the main dispatcher unless they pass their own.
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())
    // Single source of truth for whether the HUD shows and which panel is open. The HUD, media
    // tracks, content rating and WeldeTor flows all read it, so one update reaches all of them.
    private val hudVisibility =
        MutableStateFlow(
            PreviewHudVisibility(
                visibility = ControlsVisibility.Hidden,
                controlsUi = ControlsPanel.None,
            ),
        )
    // Null until `observeAds` writes its first status. Readers either skip null with
    // `filterNotNull` plus a starting `PlaybackStatus.None`, or treat null as no active ad.
    private val adBreakStatus = MutableStateFlow<PlaybackStatus?>(null)
    // Cleared on skips, on scrub end and whenever an ad countdown is built.
    private val thumbnail = MutableStateFlow<Bitmap?>(null)
    // Scrub state used as stored. `onScrubStart` and drag events set Scrubbing, `skipTo` sets
    // Seeking until its delayed seek runs, and both scrub end and the finished seek set Idle.
    // While Scrubbing, playback time updates are kept out of the progress flow.
    private val renroVik = MutableStateFlow<ScrubState>(ScrubState.Idle)
    // Preview position in milliseconds. It is merged into the progress flow so the bar follows the
    // finger or skip target.
    private val scrubPosition = MutableStateFlow(0L)

    // Runs the nine observers only while something collects this flow, because of
    // `SharingStarted.WhileSubscribed`. Their side effects stop and restart with it: writing
    // `playbackState` and `adBreakStatus`, and calling the content rating handler. The initial
    // value is null, which `getState` filters out.
    private val _state: StateFlow<PreviewHudState?> =
        channelFlow {
            // The inputs are passed positionally to the `PreviewHudState` constructor reference,
            // so their order must match that constructor's parameters.
            combine(
                observeHud().onStartNull(),
                observeMetadata().onStartNull(),
                observeProgress().onStartNull(),
                observeMediaTracks().onStartNull(),
                observeAds().onStartNull(),
                observeThumbnails().onStartNull(),
                observeCastButtonState(),
                observePlayerContentRating().onStartNull(),
                observeWeldeTor().onStartNull(),
                ::PreviewHudState,
            ).collect { send(it) }
        }
            .flowOn(dispatcherProvider.default())
            .stateIn(scope, SharingStarted.WhileSubscribed(), null)

    // Signals that any pending double tap to skip feedback has to be reset.
    private val resetDoubleTapChannel = Channel<Unit>()

    // A cold flow that merges reset signals with skip events for one collector. The reset source
    // is a plain rendezvous Channel, so each signal reaches only one receiver, and a suspending
    // `send` waits until this flow is being collected.
    private val doubleTapToSkipEvents: Flow<DoubleTapToSkipEvent> =
        channelFlow {
            // Turns each reset signal into a `Reset` event, so the UI can drop pending skip
            // feedback.
            resetDoubleTapChannel.receiveAsFlow()
                .onEach { send(DoubleTapToSkipEvent.Reset) }
                .launchIn(this)
            // Skip events run their seek inside the mapping step of `observeDoubleTapToSkip`, so
            // double taps only seek while this flow is collected.
            observeDoubleTapToSkip()
                .onEach(this::send)
                .launchIn(this)
        }.flowOn(dispatcherProvider.default())

    // These collectors start at construction and do not depend on anyone collecting `_state`.
    init {
        scope.launch(dispatcherProvider.default()) {
            // Each emission from the finish source records a Close exit action.
            observeSessionStatusFinishUseCase.invoke().collect {
                closePlayer(PlayerExitAction.Close)
            }
        }
        scope.launch(dispatcherProvider.default()) {
            // Keeps the cache flag up to date for `loadThumbnail` and `observeThumbnails`.
            getThumbnailsCachedUseCase.invoke().collect { cached ->
                thumbnailsCached = cached
            }
        }
        // Vibration input needs the duration from `_state`, so nothing reaches the vibration
        // manager until `_state` holds progress.
        observeShouldVibrateOnScrub()
            .withScrubVibration()
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
        // Because of `distinctUntilChanged`, only a change from hidden to visible sends a reset,
        // not every visibility update. The `send` suspends this collector until the double tap
        // flow takes the signal.
        hudVisibility
            .map { it.visibility.isVisible }
            .distinctUntilChanged()
            .onEach { isVisible ->
                if (isVisible) {
                    resetDoubleTapChannel.send(Unit)
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
        // Gives the auto-cast logic three callbacks: pause playback, close the player, and read
        // the current position from the latest `_state` as a Duration. The position is null before
        // the first state.
        autoCastOnChromecastConnectedUseCase.invoke(
            AutoCastOnChromecastConnectedUseCase.Params(
                { pausePlaybackUseCase.invoke() },
                { closePlayer(PlayerExitAction.Close) },
                { _state.value?.progress?.currentTimeInMillis?.milliseconds },
            ),
        )
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
        // A two-finger double tap toggles subtitles, but only when no ad is active and no panel is
        // open.
        twoFingerDoubleTapEventHandler.events()
            .filterNotNull()
            .filter { canHandleGesture() }
            .onEach { toggleSubtitleTrackUseCase.invoke() }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
        // The handler pulls the duration from `_state` and the position from the first
        // current-time value. It reports moves to `onDragToScrub` and the release to
        // `onDragToScrubEnd`.
        dragToScrubHandler.observe(
            getDuration = { _state.value?.progress?.durationInMillis },
            canScrub = { canHandleGesture() },
            getCurrentPosition = { getPlaybackCurrentTimeUseCase.invoke().firstOrNull() },
            onScrub = this::onDragToScrub,
            onScrubEnd = this::onDragToScrubEnd,
            scope = scope,
            isHudVisible = { hudVisibility.value.visibility.isVisible },
        )
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
        // Each of these three calls launches its own collector in the scope.
        observeKeyUpDownEvents()
        observeMediaSessionState()
        sendInitialAudioChannelTypeEvent()
    }

    // Media session commands are ignored while a panel is open or a pin is requested.
    private fun PreviewHudState?.isMediaSessionBlocked(): Boolean {
        // A null state counts as unblocked, so commands that arrive before the first state pass
        // this check.
        if (this == null) return false
        if (hud?.controlsUi?.isOpen == true) return true
        // `pinData` is the first half of the pair built in `observeHud` (pin data, pin message).
        // Any non-null pin data blocks commands.
        return hud?.pinData?.first != null
    }

    // Shared gate for double taps, two-finger taps, drag-to-scrub and key actions. An unknown
    // (null) ad status counts as no ad.
    private fun canHandleGesture(): Boolean {
        val isAdPlaying = adBreakStatus.value?.isActive ?: false
        val isPanelOpen = hudVisibility.value.controlsUi.isOpen
        return !isAdPlaying && !isPanelOpen
    }

    private fun Flow<ScrubInfo>.withScrubVibration(): Flow<ScrubInfo> =
        scrubVibrationManager.observe(this)

    // Launched and not awaited, so this returns before the exit action is stored.
    private fun closePlayer(exitAction: PlayerExitAction) {
        scope.launch(dispatcherProvider.default()) {
            setPlayerExitActionUseCase.invoke(SetPlayerExitActionUseCase.Params(exitAction))
        }
    }

    // Builds the ad countdown from milliseconds. For example, currentDuration 12_400 and
    // totalDuration 30_000 give 30 s total, 12 s elapsed (toSeconds truncates) and a fraction of
    // about 0.413. A null position or a negative currentDuration gives a default `CountDownState`.
    // The fraction uses Float division, so a zero total gives NaN or Infinity instead of throwing.
    private fun createCountDownState(
        adBreakPosition: CoreAdBreakPosition?,
        adBreakStatus: PlaybackStatus,
    ): CountDownState {
        if (adBreakPosition != null && adBreakPosition.currentDuration >= 0L) {
            // Clears the scrub thumbnail whenever a valid ad position arrives.
            thumbnail.value = null
            val position = adBreakPosition.currentDuration.toFloat()
            val duration = adBreakPosition.totalDuration.toFloat()
            val durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(duration.roundToLong())
            val positionInSeconds = TimeUnit.MILLISECONDS.toSeconds(position.roundToLong())
            val visibility =
                if (adBreakStatus.isActive) CountDownState.Visibility.Visible(false)
                else CountDownState.Visibility.Hidden(false)
            return CountDownState(
                visibility,
                durationInSeconds.seconds,
                positionInSeconds.seconds,
                position / duration,
            )
        }
        return CountDownState()
    }

    // Does nothing while thumbnails are not cached. Otherwise it starts an IO load that overwrites
    // `thumbnail` when it returns.
    private fun loadThumbnail(positionInMilliseconds: Int) {
        if (thumbnailsCached) {
            thumbnailJob?.cancel()
            thumbnailJob = scope.launch(dispatcherProvider.io()) {
                thumbnail.value = getThumbnailForPositionUseCase.invoke(positionInMilliseconds)
            }
        }
    }

    // Closes any open panel as well as hiding the controls.
    private fun hideHud() {
        hudVisibility.update { it.copy(visibility = ControlsVisibility.Hidden, controlsUi = ControlsPanel.None) }
    }

    // Cancels the old timer first, so even when auto-dismiss is off, any earlier pending hide is
    // dropped. With auto-dismiss on, the HUD and any open panel are hidden 5000 ms after the last
    // call.
    private fun hideHudAfterDelay() {
        hideHudJob?.cancel()
        hideHudJob = scope.launch(dispatcherProvider.default()) {
            // Checked inside the coroutine, so turning auto-dismiss off leaves the HUD up until
            // the user hides it.
            if (!shouldAutoDismissPlayerViewsUseCase.invoke()) return@launch
            delay(5000L)
            hideHud()
        }
    }

    // Shows the controls with the skip-animation variant and closes any panel.
    private fun showHudSkipAnimation() {
        hudVisibility.update {
            it.copy(visibility = ControlsVisibility.VisibleSkipAnimation, controlsUi = ControlsPanel.None)
        }
    }

    // Relies on `observeHud` setting `playbackState` before it calls this, so the evaluator sees
    // the status being emitted.
    private fun isLoading(): Boolean {
        val status = playbackState
        return status != null && hudLoadingEvaluator.isLoading(status)
    }

    private fun isMediaSessionPlayPauseEnabled(): Boolean =
        featureFlags.isEnabled(Feature.MediaSessionPlayPause)

    // The HUD is toggled only when it is hidden; the dismiss timer restarts either way.
    private fun showHud() {
        hudVisibility.update {
            if (it.visibility.isVisible) it else it.copy(visibility = it.visibility.toggle())
        }
        hideHudAfterDelay()
    }

    private fun observeAdBreakStatus(): Flow<PlaybackStatus> =
        observeAdBreakSessionStatusUseCase.invoke()

    // Combines the ad status, ad position, sorted mid-roll start times, content duration and ad
    // data into the ad overlay state. Nothing is emitted until a non-null duration arrives.
    // Mid-roll times become fractions of the duration: 300_000 in a 1_200_000 duration gives a
    // marker at 0.25.
    private fun observeAds(): Flow<AdCountDownDisclaimerState> =
        combine(
            observeAdBreakStatus()
                .onEach { adBreakStatus.value = it }
                .flatMapLatest { status ->
                    observeAdBreakPositionUseCase.invoke().map { position -> status to position }
                },
            observeAdMidRollStartTimeListSortedUseCase.invoke(),
            getPlaybackDurationUseCase.invoke().filterNotNull(),
            getAdDataUseCase.invoke().distinctUntilChanged(),
        ) { (status, position), midRollStartTimes, duration, adData ->
            val disclaimerData =
                getAdDisclaimerDataUseCase.invoke(GetAdDisclaimerDataUseCase.Params(adData.adId))
            // This call also clears the thumbnail as a side effect whenever the position is valid.
            val countDownState = createCountDownState(position, status)
            AdCountDownDisclaimerState(
                midRollStartTimes.map { it.toFloat() / duration },
                countDownState,
                true,
                disclaimerData.showDisclaimer,
                disclaimer =
                    if (disclaimerData.showDisclaimer) {
                        AdCountDownDisclaimerState.Disclaimer.Text(disclaimerData.disclaimer)
                    } else {
                        // With no disclaimer to show, the state carries an empty text disclaimer.
                        AdCountDownDisclaimerState.Disclaimer.Empty("")
                    },
                mode =
                    if (status.isActive) AdCountDownDisclaimerState.Mode.AdBreak
                    else AdCountDownDisclaimerState.Mode.Content,
            )
        }.flowOn(dispatcherProvider.default())

    // Calls the metadata use case separately from `observeHud`, which makes its own call for the
    // pin message.
    private fun observeMetadata(): Flow<PreviewMetadata> {
        val previewMetadata = getPreviewHudMetadataUseCase.invoke()
        return previewMetadata
            .map { PreviewMetadata(it) }
            .flowOn(dispatcherProvider.default())
    }

    private fun observeCastButtonState(): Flow<CastButtonState> =
        getCastButtonStateUseCase.invoke().flowOn(dispatcherProvider.io())

    // Drops taps while an ad plays or a panel is open. The 25 ms debounce passes only the last of
    // events arriving closer together. Events without a position are dropped; events with one
    // start `skipTo` and are then passed on for UI feedback.
    private fun observeDoubleTapToSkip(): Flow<DoubleTapToSkipEvent> {
        val events = doubleTapToSkipEventHandler.events()
            .filterEvents { canHandleGesture() }
            .debounce(25L)
        return events
            .map { event ->
                event.positionInMilliseconds?.let { position ->
                    skipTo(position)
                    event
                }
            }
            .filterNotNull()
            .flowOn(dispatcherProvider.default())
    }

    // Builds the HUD state from session status, visibility, mute, ad status, scrub flag, the
    // `accessibilityManager` flag, pin data, metadata and the spatial UI flag. The ad input starts
    // with `None`, so the HUD can emit before `observeAds` has written a status. Values are passed
    // positionally, so they must stay in the order of `HudState`'s constructor.
    private fun observeHud(): Flow<HudState> =
        combine(
            observeSessionStatusUseCase.invoke(),
            hudVisibility,
            observeMutePlaybackUseCase.invoke(),
            adBreakStatus.filterNotNull().onStart { emit(PlaybackStatus.None) },
            renroVik.map { it == ScrubState.Scrubbing },
            accessibilityManager.observeIsEnabled(),
            getPinDataUseCase.invoke(),
            getPreviewHudMetadataUseCase.invoke(),
            legacySpatialUiMonitor.isEnabled(),
        ) { status, visibilityState, isMuted, adStatus, isScrubbing, isAccessibilityEnabled, pinData, preview,
            isSpatialUiEnabled ->
            val isPaused = status == PlaybackState.PAUSED
            // This write is the only place `playbackState` is set. It must come before
            // `isLoading()` a few lines down.
            playbackState = status
            HudState(
                visibilityState.visibility,
                visibilityState.controlsUi,
                isMuted,
                adStatus.isActive,
                pinData to preview.pinMessage,
                isLoading(),
                isPaused,
                !status.isActive,
                isScrubbing,
                isAccessibilityEnabled,
                isLegacySpatialUiEnabled = isSpatialUiEnabled,
            )
        }.flowOn(dispatcherProvider.default())

    // Key actions are ignored while an ad plays or a panel is open. Skips use the latest `_state`
    // progress. For example, a fast forward at 95_000 with a 100_000 duration targets 100_000
    // (capped), and a rewind at 4_000 targets 0. Without progress in `_state`, neither key does
    // anything.
    private fun observeKeyUpDownEvents() {
        val keyActions = getKeyActionUseCase.invoke()
        keyActions
            .filter { canHandleGesture() }
            .onEach { keyAction ->
                when (keyAction) {
                    // Routed through the same toggle as the on-screen button, so the same panel
                    // handling, cast check and analytics apply.
                    KeyboardRouteRepository.KeyboardAction.PLAYPAUSE -> onToggleResumePauseClick()
                    KeyboardRouteRepository.KeyboardAction.FASTFORWARD -> {
                        val progress = _state.value?.progress
                        val currentTime = progress?.currentTimeInMillis?.toInt()
                        val duration = progress?.durationInMillis?.toInt()
                        val target =
                            if (duration != null && currentTime != null) {
                                (currentTime + 10_000).coerceAtMost(duration)
                            } else {
                                null
                            }
                        if (target != null) {
                            skipForwardTo(target)
                            // Shows the HUD after the skip starts. `showHud` restarts the timer
                            // that `skipTo` cancelled.
                            showHud()
                        }
                    }

                    KeyboardRouteRepository.KeyboardAction.REWIND -> {
                        val currentTime = _state.value?.progress?.currentTimeInMillis?.toInt()
                        val target = currentTime?.let { (it - 10_000).coerceAtLeast(0) }
                        if (target != null) {
                            skipRewindTo(target)
                            showHud()
                        }
                    }

                    // Escape records a Close exit action, like the close button.
                    KeyboardRouteRepository.KeyboardAction.ESCAPE -> onClose()
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    // The feature flag is read once at construction. If it is off, no collector is started and
    // later changes to the flag have no effect.
    private fun observeMediaSessionState() {
        if (!isMediaSessionPlayPauseEnabled()) return

        getMediaSessionStateUseCase.invoke()
            .onEach { mediaSessionState ->
                if (_state.value.isMediaSessionBlocked()) return@onEach
                // Reads the first current cast state on every command and ignores commands while a
                // cast session is connected.
                if (observeCastStateUseCase.invoke().first().isConnected) return@onEach

                val hud = _state.value?.hud
                if (hud != null && hud.isAdPlaying) return@onEach

                // A command that matches the current state does nothing. For example, Playing
                // while already playing neither shows the HUD nor resumes. Any other session state
                // is ignored.
                when (mediaSessionState) {
                    MediaSessionState.Playing ->
                        if (playbackState == PlaybackState.PAUSED) {
                            showHud()
                            resumePlaybackUseCase.invoke()
                        }

                    MediaSessionState.Paused ->
                        if (playbackState == PlaybackState.PLAYING) {
                            showHud()
                            pausePlaybackUseCase.invoke()
                        }

                    else -> Unit
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    // The tracks panel counts as visible only while the open panel is `MediaTracks`. Any other
    // panel, or none, gives false.
    private fun observeMediaTracks(): Flow<MediaTracksState> =
        combine(hudVisibility, getTrackMetaDataUseCase.invoke()) { visibilityState, trackMetaData ->
            MediaTracksState(trackMetaData, visibilityState.controlsUi == ControlsPanel.MediaTracks)
        }.flowOn(dispatcherProvider.default())

    // `lastVisibility` is captured once per call. Since `_state` calls this once, the value lives
    // as long as the presenter, even across re-subscriptions.
    private fun observePlayerContentRating(): Flow<PlayerContentRatingState> {
        var lastVisibility: PlayerContentRatingState.Visibility = PlayerContentRatingState.Visibility.Hidden
        return combine(
            hudVisibility.map { !it.visibility.isVisible },
            adBreakStatus.filterNotNull().onStart { emit(PlaybackStatus.None) },
            observeSessionStatusUseCase.invoke().map { it == PlaybackState.PLAYING },
            playerContentRatingHandler.getMetadata(),
        ) { isHudHidden, adStatus, isPlaying, metadata ->
            val canShow = isHudHidden && !adStatus.isActive && isPlaying
            if (canShow) {
                playerContentRatingHandler.onShown()
            } else {
                playerContentRatingHandler.onHidden()
            }
            // When the rating stops being visible while it may still show, the state goes Visible
            // to Hiding, and on the next emission from Hiding to Hidden. Every other case that
            // isn't Visible is Hidden at once.
            val visibility =
                if (metadata.isVisible && canShow) {
                    PlayerContentRatingState.Visibility.Visible
                } else if (!metadata.isVisible && canShow &&
                    lastVisibility is PlayerContentRatingState.Visibility.Visible
                ) {
                    PlayerContentRatingState.Visibility.Hiding
                } else {
                    PlayerContentRatingState.Visibility.Hidden
                }
            lastVisibility = visibility
            PlayerContentRatingState(
                visibility,
                if (metadata.imageUrl.isNotNullOrBlank()) {
                    PlayerContentRatingState.Rating.Image(metadata.imageUrl)
                } else {
                    PlayerContentRatingState.Rating.Text(
                        metadata.rating ?: "",
                        PlayerContentRatingState.Rating.Text.Descriptors(
                            metadata.descriptors,
                            metadata.advisories,
                            metadata.descriptors.joinToText(),
                        ),
                    )
                },
                PlayerContentRatingState.Timing(metadata.displayDuration),
            )
        }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.default())
    }

    // While Scrubbing, playback times are dropped and `scrubPosition` drives the bar. `merge` lets
    // whichever source emitted last set the position, so scrub positions from `onSeekPreview` and
    // `skipTo` also appear outside Scrubbing.
    private fun observeProgress(): Flow<ProgressState> {
        val currentTime = getPlaybackCurrentTimeUseCase.invoke()
        return combine(
            merge(currentTime.filter { renroVik.value != ScrubState.Scrubbing }, scrubPosition),
            getPlaybackDurationUseCase.invoke(),
        ) { position, duration ->
            ProgressState(position, duration)
        }.flowOn(dispatcherProvider.default())
    }

    // Emits nothing until `_state` holds a duration. The duration is read from `_state.value` at
    // each emission, not combined as an input.
    private fun observeShouldVibrateOnScrub(): Flow<ScrubInfo> =
        combine(
            renroVik.map { it == ScrubState.Scrubbing },
            getPlaybackCurrentTimeUseCase.invoke().filterNotNull(),
            scrubPosition,
        ) { isScrubbing, currentTime, position ->
            val duration = _state.value?.progress?.durationInMillis ?: return@combine null
            ScrubInfo(isScrubbing, currentTime, position, duration)
        }.filterNotNull()

    // The WeldeTor panel counts as visible only while it is the open panel. Equal consecutive
    // states are dropped.
    private fun observeWeldeTor(): Flow<WeldeTorState> {
        val cappings = observeVideoQualityCappingsUseCase.invoke()
        return combine(
            cappings,
            hudVisibility.map { it.controlsUi == ControlsPanel.WeldeTor },
        ) { videoQualityCappings, isVisible ->
            WeldeTorState(videoQualityCappings, isVisible)
        }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.default())
    }

    // Passes the bitmap only while Scrubbing with cached thumbnails, otherwise null.
    // `thumbnailsCached` is a plain field, so a change to it alone emits nothing until `thumbnail`
    // or the scrub state changes.
    private fun observeThumbnails(): Flow<ThumbnailState> =
        combine(thumbnail, renroVik.map { it == ScrubState.Scrubbing }) { bitmap, isScrubbing ->
            ThumbnailState(if (!isScrubbing || !thumbnailsCached) null else bitmap)
        }.flowOn(dispatcherProvider.default())

    // `seekTo` also resumes playback. `onScrubEnd` then sets Idle and restarts the hide timer.
    private fun onDragToScrubEnd(progress: Long) {
        seekTo(progress.toInt())
        onScrubEnd()
    }

    // Only the first drag event of a gesture calls `onScrubStart`, which pauses, cancels the timer
    // and resets double tap feedback. Later events only move the position and load a thumbnail.
    private fun onDragToScrub(progress: Long) {
        if (renroVik.value != ScrubState.Scrubbing) {
            onScrubStart()
        }
        renroVik.update { ScrubState.Scrubbing }
        scrubPosition.update { progress }
        loadThumbnail(progress.toInt())
        // Shows a hidden HUD without starting a timer; `onScrubEnd` starts it when the drag ends.
        if (!hudVisibility.value.visibility.isVisible) {
            hudVisibility.update { it.copy(visibility = ControlsVisibility.Visible) }
        }
    }

    private fun sendAudioTrackChangedEvent(languageCode: String) {
        scope.launch(dispatcherProvider.io()) {
            sendAudioStateChangedEventUseCase.invoke(AudioStateChangedUseCase.Params(languageCode))
        }
    }

    // Collecting `_state` here counts as a subscriber, so it starts the upstream observers.
    // Because a StateFlow never completes, this waits until a state has a selected audio track,
    // sends its channel type once, then stops. `release` cancels the wait if no track appears.
    private fun sendInitialAudioChannelTypeEvent() {
        scope.launch(dispatcherProvider.default()) {
            val audioTrack = _state
                .mapNotNull { it?.mediaTracks?.selectedAudioTrack }
                .firstOrNull()
            val channelType = audioTrack?.channelType
            sendAudioChannelSetEventUseCase.invoke(AudioChannelSetUseCase.Params(channelType))
        }
    }

    private fun sendSubtitleTrackChangedEvent(id: Int, languageCode: String) {
        scope.launch(dispatcherProvider.io()) {
            sendSubtitleStateChangedEventUseCase.invoke(
                SendSubtitleStateChangedEventUseCase.Params(id, languageCode),
            )
        }
    }

    // The 25 ms delay lets a newer skip cancel this one before its seek runs. Seeking and the new
    // position are set at once, so the bar jumps to the target before the seek happens. The
    // coroutine uses the scope's main dispatcher; it restarts the hide timer and returns to Idle
    // only after the seek call.
    private fun skipTo(positionInMilliseconds: Int) {
        hideHudJob?.cancel()
        thumbnailJob?.cancel()
        thumbnail.value = null
        renroVik.value = ScrubState.Seeking
        scrubPosition.value = positionInMilliseconds.toLong()
        skipJob?.cancel()
        skipJob = scope.launch {
            delay(25L)
            seekPlaybackUseCase.invoke(SeekPlaybackUseCase.Params(positionInMilliseconds))
            hideHudAfterDelay()
            renroVik.value = ScrubState.Idle
        }
    }

    // After this, every launch on the scope is cancelled and `_state` stops updating.
    override fun release() {
        scope.cancel()
    }

    // With a panel open, a click closes the panel only and leaves visibility as is. Otherwise it
    // toggles visibility. In either case, if the HUD ends up visible, the timer restarts.
    override fun onHudClick() {
        if (hudVisibility.value.controlsUi.isOpen) {
            hudVisibility.update { it.copy(controlsUi = ControlsPanel.None) }
        } else {
            hideHudJob?.cancel()
            hudVisibility.update { it.copy(visibility = it.visibility.toggle()) }
        }
        if (hudVisibility.value.visibility.isVisible) {
            hideHudAfterDelay()
        }
    }

    // When the HUD is hidden, the panel opens only if a state exists and its HUD allows media
    // tracks. When visible, it always goes ahead, showing with the skip animation.
    override fun onMediaTracksClick() {
        if (!hudVisibility.value.visibility.isVisible) {
            val state = _state.value ?: return
            val hud = state.hud
            if (hud == null || !hud.allowsMediaTracks) return
        }
        hudVisibility.update {
            it.copy(
                visibility = ControlsVisibility.VisibleSkipAnimation,
                controlsUi = it.controlsUi.toggle(ControlsPanel.MediaTracks),
            )
        }
        hideHudAfterDelay()
    }

    // Mute is toggled synchronously. The analytics coroutine reads the muted state when it runs,
    // after the toggle call has returned.
    override fun onSoundClick() {
        toggleMutePlaybackUseCase.invoke()
        scope.launch(dispatcherProvider.io()) {
            sendSoundControlClickedEventUseCase.invoke(
                SendSoundControlClickedEventUseCase.Params(isMutedPlaybackUseCase.invoke()),
            )
        }
        showHudSkipAnimation()
        hideHudAfterDelay()
    }

    // Unlike the suspending sends elsewhere, `trySend` does not wait. The reset is dropped if no
    // collector of the double tap flow is waiting.
    override fun onScrubStart() {
        hideHudJob?.cancel()
        pausePlaybackUseCase.invoke()
        renroVik.value = ScrubState.Scrubbing
        resetDoubleTapChannel.trySend(Unit)
    }

    // Applies the track and sends analytics in separate coroutines, then closes the HUD and panel
    // without waiting for either.
    override fun onSubtitleTrackSelected(track: MediaTrack) {
        scope.launch {
            setSubtitleTrackUseCase.invoke(SetSubtitleTrackUseCase.Params(track.id, track.languageCode))
        }
        sendSubtitleTrackChangedEvent(track.id, track.languageCode)
        hideHud()
    }

    override fun onClose() {
        closePlayer(PlayerExitAction.Close)
    }

    // Hides the null initial value, so collectors get their first item only after all combined
    // sources have emitted.
    override fun getState(): Flow<PreviewHudState> = _state.filterNotNull()

    override fun getDoubleTapEvents(): Flow<DoubleTapToSkipEvent> = doubleTapToSkipEvents

    override fun onPinEntered(pin: String) {
        scope.launch(dispatcherProvider.io()) {
            setPinCompletableUseCase.invoke(pin)
        }
    }

    // Does not change the scrub state. Thumbnails appear only while Scrubbing, though the position
    // still reaches the progress flow.
    override fun onSeekPreview(positionInMilliseconds: Int) {
        scrubPosition.value = positionInMilliseconds.toLong()
        loadThumbnail(positionInMilliseconds)
    }

    // Runs on IO and captures HUD visibility before `showHud`, so analytics report whether the HUD
    // was visible at the time of the press. With a panel open, the press only closes the panel, as
    // a HUD click would. When cast is connected, resume is skipped, but the HUD has already been
    // shown.
    override fun onToggleResumePauseClick() {
        scope.launch(dispatcherProvider.io()) {
            if (_state.value?.hud?.controlsUi?.isOpen == true) {
                onHudClick()
                return@launch
            }
            val isHudVisible = _state.value?.hud?.visibility?.isVisible == true
            showHud()
            when (playbackState) {
                PlaybackState.PLAYING -> {
                    launch(dispatcherProvider.io()) {
                        sendPauseControlClickedEventUseCase.invoke(
                            PauseControlClickedEventUseCase.Params(isHudVisible),
                        )
                    }
                    pausePlaybackUseCase.invoke()
                }

                PlaybackState.PAUSED -> {
                    if (observeCastStateUseCase.invoke().first().isConnected) return@launch
                    launch(dispatcherProvider.io()) {
                        sendPlayControlClickedEventUseCase.invoke(
                            PlayControlClickedEventUseCase.Params(isHudVisible),
                        )
                    }
                    resumePlaybackUseCase.invoke()
                }

                else -> Unit
            }
        }
    }

    // Only an Audio track that isn't already selected is applied. Analytics are skipped for an
    // unset track. The HUD is hidden in every case.
    override fun onAudioTrackSelected(track: MediaTrack) {
        if (!track.isSelected && track is MediaTrack.Audio) {
            scope.launch {
                setAudioTrackUseCase.invoke(track.id, track.languageCode, track.isDefault)
            }
            if (!track.isUnset) {
                sendAudioTrackChangedEvent(track.languageCode)
            }
        }
        hideHud()
    }

    // Analytics are sent only after the capping call returns, in the same IO coroutine.
    override fun onCappingSelected(capping: VideoQuality) {
        scope.launch(dispatcherProvider.io()) {
            setVideoQualityCappingUseCase.invoke(VideoQualityCappingUseCase.Params(capping))
            sendStreamingQualityControlClickedEventUseCase.invoke(
                SendStreamingQualityControlClickedEventUseCase.Params(capping.type),
            )
        }
        hideHud()
    }

    // Analytics are sent on every click, but the panel toggles only while the HUD is visible.
    override fun onWeldeTorClick() {
        scope.launch(dispatcherProvider.io()) {
            sendWeldeTorControlClickedEventUseCase.invoke()
        }
        if (hudVisibility.value.visibility.isVisible) {
            hudVisibility.update {
                it.copy(
                    visibility = ControlsVisibility.VisibleSkipAnimation,
                    controlsUi = it.controlsUi.toggle(ControlsPanel.WeldeTor),
                )
            }
            hideHudAfterDelay()
        }
    }

    // Pushes the auto-hide back by restarting the 5000 ms timer.
    override fun onUserInteraction() {
        hideHudAfterDelay()
    }

    override fun onContentRatingDismissed() {
        playerContentRatingHandler.onHidden()
    }

    // Does not seek. Callers such as `onDragToScrubEnd` seek before calling this.
    override fun onScrubEnd() {
        thumbnailJob?.cancel()
        thumbnail.value = null
        renroVik.value = ScrubState.Idle
        hideHudAfterDelay()
    }

    // Analytics and the reset run in an IO coroutine whose `send` waits for a double tap
    // collector. The skip itself starts at once.
    override fun skipForwardTo(positionInMilliseconds: Int) {
        scope.launch(dispatcherProvider.io()) {
            sendFf10secControlClickedEventUseCase.invoke()
            resetDoubleTapChannel.send(Unit)
        }
        skipTo(positionInMilliseconds)
    }

    // Playback resumes after the seek, whatever the state was before.
    override fun seekTo(positionInMilliseconds: Int) {
        seekPlaybackUseCase.invoke(SeekPlaybackUseCase.Params(positionInMilliseconds))
        resumePlaybackUseCase.invoke()
    }

    override fun skipRewindTo(positionInMilliseconds: Int) {
        scope.launch(dispatcherProvider.io()) {
            sendRw10secControlClickedEventUseCase.invoke()
            resetDoubleTapChannel.send(Unit)
        }
        skipTo(positionInMilliseconds)
    }

    // Default values match the presenter's initial Hidden state with no open panel.
    private data class PreviewHudVisibility(
        val visibility: ControlsVisibility = ControlsVisibility.Hidden,
        val controlsUi: ControlsPanel = ControlsPanel.None,
    )
}
