/*
 * Drives the heads-up display of a channel-style on-demand player. It merges playback, metadata,
 * track, ad, thumbnail, cast, content-rating and quality-capping streams into one
 * VodChannelHudState, and turns clicks, key actions, gestures and media-session changes into
 * playback and analytics calls. Private MutableStateFlows hold the shared state: HUD visibility
 * and panel, scrub position, scrub state, thumbnail bitmap and ad status. Handlers write to them,
 * and the combined streams read them, so a click reaches the UI by changing one of them. Every job
 * runs in a scope owned here, which dispose cancels. Auto-hide, skip and thumbnail work each run
 * as one replaceable job that cancels the previous one.
 */
package com.dortano.player.ui.hud.vodchannel

import bookmark.sync.SyncStateStore
import adbreak.AdStatus
import ads.AdMidRollUseCase
import ads.GetAdDataUseCase
import ads.ObserveAdBreakPositionUseCase
import ads.ObserveAdBreakSessionStatusUseCase
import android.graphics.Bitmap
import autocast.AutoCastOnChromecastUseCase as AutoCastOnChromecastConnectedUseCase
import cast.ObserveCastStateUseCase
import castbutton.GetCastButtonStateUseCase
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.combine10Flows
import com.dortano.core.coroutines.combine9Flows
import com.dortano.core.coroutines.monitored
import com.dortano.feature.chromecast.entity.CastButtonState
import com.dortano.feature.contentratings.handler.PlayerContentRatingHandler
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.analytics.audio.AudioChannelSetUseCase
import com.dortano.player.analytics.audio.AudioStateChangedUseCase
import com.dortano.player.analytics.control.NextAssetControlClickedEventUseCase
import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.analytics.control.SendFf10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendPreviousAssetControlClickedEventUseCase
import com.dortano.player.analytics.control.SendRw10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendSkipRecapControlClickEventUseCase
import com.dortano.player.analytics.control.SendStreamingQualityControlClickedEventUseCase
import com.dortano.player.analytics.control.SendWeldeTorControlClickedEventUseCase
import com.dortano.player.analytics.subtitle.SendSubtitleStateChangedEventUseCase
import com.dortano.player.controllers.MediaSessionState
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.repository.KeyboardRouteRepository
import com.dortano.player.ui.WindowSizeManager
import com.dortano.player.ui.gestures.core.GestureEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapEventSource
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import com.dortano.player.ui.gestures.doubletap.filterWhen
import com.dortano.player.ui.gestures.slide.dragtoscrub.DragToScrubHandler
import com.dortano.player.ui.gestures.twofingerdoubletap.TwoFingerDoubleTapSource
import com.dortano.player.ui.hud.core.utils.fallbackimage.FallbackImageEvaluator
import ui.image.FallbackImageState
import quavitia.ProgressState
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubInfo
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubVibrationManager
import app.quavitia.ThumbnailState
import app.player.controls.ControlsPanel
import app.player.controls.ControlsVisibility
import app.player.controls.HudState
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
import com.dortano.player.usecase.SetSubtitleTrackUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.ToggleSubtitleTrackUseCase
import com.dortano.player.usecase.VideoQualityCappingUseCase
import com.dortano.player.usecase.hud.GetVodChannelHudMetadataUseCase
import com.dortano.player.usecase.hud.SetFullscreenUseCase
import com.dortano.player.usecase.vodchannels.PlayNextVodChannelItemUseCase
import com.dortano.player.usecase.vodchannels.PlayPreviousVodChannelItemUseCase
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import disclaimer.GetAdDisclaimerDataUseCase
import featureflags.FeatureFlag
import app.features.FeatureFlags
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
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
import mute.IsMutedPlaybackUseCase
import mute.ObserveMutePlaybackUseCase
import mute.ToggleMutePlaybackUseCase
import pin.GetPinDataUseCase
import pin.SetPinCompletableUseCase
import playback.session2.PlaybackState
import scrub.ScrubState
import scrubbing.SetScrubbingStateUseCase
import seek.SeekPlaybackUseCase
import app.audio.Track
import loading.HudLoadingEvaluator

/**
 * The three constructor parameters without val (the auto-cast use case, the two-finger double tap
 * source and the drag-to-scrub handler) are only wired up in init and are not kept as fields.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("LongParameterList", "TooManyFunctions")
internal class VodChannelHudPresenterImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val accessibilityManager: SyncStateStore,
    private val pausePlaybackUseCase: PausePlaybackUseCase,
    private val resumePlaybackUseCase: ResumePlaybackUseCase,
    private val getVodChannelHudMetadataUseCase: GetVodChannelHudMetadataUseCase,
    private val getPlaybackCurrentTimeUseCase: GetPlaybackCurrentTimeUseCase,
    private val observeSessionStatusUseCase: ObserveSessionStatusUseCase,
    private val observeSessionStatusFinishUseCase: ObserveSessionStatusFinishUseCase,
    private val observeMutePlaybackUseCase: ObserveMutePlaybackUseCase,
    private val toggleMutePlaybackUseCase: ToggleMutePlaybackUseCase,
    private val setPlayerFullscreenUseCase: SetFullscreenUseCase,
    private val getTrackMetaDataUseCase: GetTrackMetaDataUseCase,
    private val setSubtitleTrackUseCase: SetSubtitleTrackUseCase,
    private val setAudioTrackUseCase: SetAudioTrackUseCase,
    private val getPlaybackDurationUseCase: GetPlaybackDurationUseCase,
    private val observeAdMidRollStartTimeListSortedUseCase: AdMidRollUseCase,
    private val getThumbnailsCachedUseCase: GetThumbnailsCachedUseCase,
    private val seekPlaybackUseCase: SeekPlaybackUseCase,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase,
    private val getAdDataUseCase: GetAdDataUseCase,
    private val observeAdBreakSessionStatusUseCase: ObserveAdBreakSessionStatusUseCase,
    private val observeAdBreakPositionUseCase: ObserveAdBreakPositionUseCase,
    private val getPinDataUseCase: GetPinDataUseCase,
    private val setPinCompletableUseCase: SetPinCompletableUseCase,
    private val getThumbnailForPositionUseCase: GetThumbnailForPositionUseCase,
    private val playNextVodChannelItemUseCase: PlayNextVodChannelItemUseCase,
    private val playPreviousVodChannelItemUseCase: PlayPreviousVodChannelItemUseCase,
    private val isMutedPlaybackUseCase: IsMutedPlaybackUseCase,
    private val fallbackImageEvaluator: FallbackImageEvaluator,
    private val hudLoadingEvaluator: HudLoadingEvaluator,
    private val sendPlayControlClickedEventUseCase: PlayControlClickedEventUseCase,
    private val sendPauseControlClickedEventUseCase: PauseControlClickedEventUseCase,
    private val sendFf10secControlClickedEventUseCase: SendFf10secControlClickedEventUseCase,
    private val sendRw10secControlClickedEventUseCase: SendRw10secControlClickedEventUseCase,
    private val sendSoundControlClickedEventUseCase: SendSkipRecapControlClickEventUseCase,
    private val sendSubtitleStateChangedEventUseCase: SendSubtitleStateChangedEventUseCase,
    private val sendAudioStateChangedEventUseCase: AudioStateChangedUseCase,
    private val sendAudioChannelSetEventUseCase: AudioChannelSetUseCase,
    private val setScrubbingStateUseCase: SetScrubbingStateUseCase,
    private val playerContentRatingHandler: PlayerContentRatingHandler,
    private val sendNextAssetControlClickedEventUseCase: NextAssetControlClickedEventUseCase,
    private val sendPreviousAssetControlClickedEventUseCase: SendPreviousAssetControlClickedEventUseCase,
    private val shouldAutoDismissPlayerViewsUseCase: ShouldAutoDismissPlayerViewsUseCase,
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
    private val windowSizeManager: WindowSizeManager,
    private val featureFlags: FeatureFlags,
    dragToScrubHandler: DragToScrubHandler,
) : VodChannelHudPresenter {

    // Written by the cached-thumbnails collector in init. While it is false, loadThumbnail starts
    // no load and observeThumbnails emits a null thumbnail even during a scrub.
    private var thumbnailsEnabled = false
    // Set only inside observeHud, so it is filled only while the state stream is being collected.
    // Until then it is null: onToggleResumePauseClick does nothing, media-session changes do
    // nothing and isHudLoading returns false.
    private var playbackState: PlaybackState? = null
    // Pending delayed seek from skipTo. Each new skip replaces it, so rapid skips seek only once,
    // to the last target.
    private var skipJob: Job? = null
    // Current thumbnail load from loadThumbnail. It is cancelled by a newer scrub position, by
    // skipTo and by onSeekFinished.
    private var seekJob: Job? = null
    // Auto-hide timer. Every restart cancels the old one, so the five seconds count from the
    // latest interaction.
    private var hideHudJob: Job? = null
    private var adBreakStatus: AdStatus? = null
    // SupervisorJob keeps one failing child from cancelling its siblings. The main dispatcher is
    // the default for launches that name no dispatcher, such as the track and next/previous calls.
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())
    private val thumbnailBitmapFlow = MutableStateFlow<Bitmap?>(null)
    // Visibility of the controls plus the panel open over them. It starts hidden with no panel and
    // is the main state written by the click handlers.
    private val hudStateFlow = MutableStateFlow(VodChannelHudVisibility(ControlsVisibility.Hidden, ControlsPanel.None))
    // Position in milliseconds chosen by scrubbing, dragging or skipping. It is merged with the
    // player's own time in observeProgress and also feeds the scrub vibration. Its initial 0
    // reaches the progress stream as soon as that is collected.
    private val progressFlow = MutableStateFlow(0L)
    // Inactive, Scrubbing or Skipping. While it is not Inactive, the player's reported time is
    // filtered out of the progress stream, so the chosen position stays on screen. Only Scrubbing
    // shows thumbnails and triggers vibration.
    private val renroVikFlow = MutableStateFlow<ScrubState>(ScrubState.Inactive)
    // Null until the first ad status arrives. Readers drop the null and start with
    // AdStatus.Inactive, so the HUD can render before the ad session reports anything.
    private val adBreakStatusFlow = MutableStateFlow<AdStatus?>(null)

    // subscribeAdsEvents runs in the producer scope, so ad status is tracked only while this
    // stream is collected. stateIn with WhileSubscribed stops the whole upstream when the last
    // collector leaves and rebuilds it, including each observe call, on the next one. The value is
    // null until the first combined state, so every reader of stateFlow.value must treat null as
    // no data yet.
    private val stateFlow: StateFlow<VodChannelHudState?> = channelFlow {
        subscribeAdsEvents()
        combine10Flows(
            observeHud().monitored(),
            observeFallbackImage().monitored(),
            observeAssetMetadata().monitored(),
            observeProgress().monitored(),
            observeMediaTracks().monitored(),
            observeAds().monitored(),
            observeThumbnails().monitored(),
            observeCastButtonState(),
            observePlayerContentRating().monitored(),
            observeWeldeTor().monitored(),
            ::VodChannelHudState,
        ).collect { send(it) }
    }
        .flowOn(dispatcherProvider.default())
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null,
        )

    init {
        // Keeps thumbnailsEnabled in step with the cached-thumbnails flag for the presenter's
        // whole lifetime, independent of state collection.
        coroutineScope.launch {
            getThumbnailsCachedUseCase()
                .flowOn(dispatcherProvider.default())
                .collect { thumbnailsEnabled = it }
        }

        // flatMapLatest switches to the metadata stream after each finish signal. Every metadata
        // emission from then on, starting with the first, calls exitFullscreen, until the next
        // finish signal restarts it.
        coroutineScope.launch {
            observeSessionStatusFinishUseCase()
                .flatMapLatest { getVodChannelHudMetadataUseCase() }
                .collect { exitFullscreen() }
        }

        // Builds ScrubInfo from scrub state, player time and scrub position, and hands the stream
        // to the vibration manager for the presenter's lifetime.
        observeShouldVibrateOnScrub()
            .vibrateOnScrub()
            .flowOn(dispatcherProvider.default())
            .launchIn(coroutineScope)

        // Signals the double tap overlay whenever the HUD becomes visible.
        hudStateFlow
            .map { it.visibility.isVisible }
            .distinctUntilChanged()
            .onEach { isVisible ->
                if (isVisible) {
                    // The channel has no buffer, so send suspends this collector until the
                    // doubleTapToSkipEvents collector receives the signal and turns it into a
                    // Reset.
                    doubleTapEventChannel.send(Unit)
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(coroutineScope)

        // The auto-cast use case gets three callbacks: pause playback, leave fullscreen, and
        // report the current position as a Duration from the latest state. The last one yields
        // null before any state exists.
        autoCastOnChromecastConnectedUseCase(
            AutoCastOnChromecastConnectedUseCase.Params(
                { pausePlaybackUseCase() },
                this::exitFullscreen,
                { stateFlow.value?.progress?.position?.milliseconds },
            ),
        )
            .flowOn(dispatcherProvider.io())
            .launchIn(coroutineScope)

        // Anything that is not a TwoFingerDoubleTap, or that arrives during an ad break or with a
        // panel open, becomes null in mapNotNull and is dropped. Each remaining event toggles the
        // subtitle track.
        twoFingerDoubleTapEventHandler.events()
            .filterNotNull()
            .mapNotNull { event -> (event as? GestureEvent.TwoFingerDoubleTap)?.takeIf { canHandleGestures() } }
            .onEach { toggleSubtitleTrackUseCase.run() }
            .flowOn(dispatcherProvider.default())
            .launchIn(coroutineScope)

        // The handler reads live values through lambdas, so each callback sees the current
        // duration, HUD visibility and gesture permission. Progress goes to onDragScrubProgress
        // and the release goes to onDragScrubEnd.
        dragToScrubHandler.observeScrub(
            currentDuration = { stateFlow.value?.progress?.duration },
            isGestureEnabled = { canHandleGestures() },
            playbackPosition = { getPlaybackCurrentTimeUseCase().firstOrNull() },
            onScrubEnd = ::onDragScrubEnd,
            onScrub = ::onDragScrubProgress,
            scope = coroutineScope,
            isHudVisible = { hudStateFlow.value.visibility.isVisible },
        )
            .flowOn(dispatcherProvider.default())
            .launchIn(coroutineScope)

        // Each of these three launches its own collector in coroutineScope rather than returning a
        // flow.
        observeKeyUpDownEvents()
        // This one collects stateFlow, so it also starts the combined state stream during
        // construction.
        sendInitialAudioChannelEvent()
        observeMediaSessionState()
    }

    // A rendezvous channel used to reset the double-tap overlay. send suspends until a collector
    // takes the value, and trySend gives up at once when none is waiting.
    private val doubleTapEventChannel = Channel<Unit>()

    // Two child collectors feed one output. Every overlay signal becomes a Reset, and every double
    // tap that passes the gesture check is emitted after it has already triggered a skip. Nothing
    // flows until a caller collects this.
    override val doubleTapToSkipEvents: Flow<DoubleTapToSkipEvent> = channelFlow {
        doubleTapEventChannel.receiveAsFlow()
            .onEach { send(DoubleTapToSkipEvent.Reset) }
            .launchIn(this)
        observeDoubleTapEvents()
            .onEach(this::send)
            .launchIn(this)
    }.flowOn(dispatcherProvider.default())

    // Cancelling the scope ends the init collectors, the shared state stream and any pending hide,
    // skip or thumbnail job. The scope is never recreated, so the presenter cannot be reused
    // afterwards.
    override fun dispose() {
        coroutineScope.cancel()
    }

    // With a panel open, a click only closes the panel and visibility stays the same. Otherwise
    // the pending hide is cancelled and visibility toggles. Example: hidden and no panel becomes
    // visible, and the timer starts. Visible with a panel open stays visible, and the panel closes
    // and the timer restarts.
    override fun onHudClick() {
        if (hudStateFlow.value.panel.isOpen) {
            hudStateFlow.update { it.copy(panel = ControlsPanel.None) }
        } else {
            hideHudJob?.cancel()
            hudStateFlow.update { it.copy(visibility = it.visibility.toggle()) }
        }
        // The timer restarts only when the HUD ends up visible; a click that hides it leaves no
        // timer behind.
        if (hudStateFlow.value.visibility.isVisible) {
            hideHudAfterDelay()
        }
    }

    // Ignored while the HUD is hidden. It switches the panel through toggle with MediaTracks and
    // uses VisibleSkipAnimation so the change does not replay the show animation.
    override fun onMediaTracksClick() {
        if (hudStateFlow.value.visibility.isVisible) {
            hudStateFlow.update {
                it.copy(
                    visibility = ControlsVisibility.VisibleSkipAnimation,
                    panel = it.panel.toggle(ControlsPanel.MediaTracks),
                )
            }
            hideHudAfterDelay()
        }
    }

    override fun onSoundClick() {
        // The mute toggle is called before the analytics job is launched, so that job reads the
        // mute state as it is after the toggle.
        toggleMutePlaybackUseCase()
        coroutineScope.launch(dispatcherProvider.io()) {
            sendSoundControlClickedEventUseCase.execute(
                SendSkipRecapControlClickEventUseCase.Params(isMutedPlaybackUseCase()),
            )
        }
        showSkipAnimationState()
        hideHudAfterDelay()
    }

    // Cancelling the hide timer keeps the HUD up for the whole scrub. Scrubbing state filters
    // player time out of progress and enables thumbnails. trySend never blocks the caller, but the
    // reset is lost if the overlay collector is not waiting.
    override fun onScrubStarted() {
        hideHudJob?.cancel()
        pausePlaybackUseCase()
        renroVikFlow.value = ScrubState.Scrubbing
        doubleTapEventChannel.trySend(Unit)
    }

    // Sets the track on the scope's main dispatcher, sends analytics separately on io, and hides
    // the HUD straight away without waiting for either.
    override fun onSubtitleTrackSelected(track: Track) {
        coroutineScope.launch {
            setSubtitleTrackUseCase.execute(SetSubtitleTrackUseCase.Params(track.id, track.languageCode))
        }
        sendSubtitleTrackChangedEvent(track.id, track.languageCode)
        hideHud()
    }

    override fun onBackClick() {
        exitFullscreen()
    }

    // Removes the null that stateFlow holds before the first combined state, so collectors only
    // ever see complete states.
    override fun getState(): Flow<VodChannelHudState> = stateFlow.filterNotNull()

    // The PIN goes to the completable use case on io, and nothing here waits for the result.
    override fun onPinEntered(pin: String) {
        coroutineScope.launch(dispatcherProvider.io()) {
            setPinCompletableUseCase.execute(pin)
        }
    }

    // The Int position is widened to Long for progressFlow. The thumbnail is fetched only when
    // thumbnails are enabled.
    override fun onScrubProgress(positionInMilliseconds: Int) {
        progressFlow.value = positionInMilliseconds.toLong()
        loadThumbnail(positionInMilliseconds)
    }

    // Runs on io and reads stateFlow.value. A null state counts as no open panel and a hidden HUD.
    override fun onToggleResumePauseClick() {
        coroutineScope.launch(dispatcherProvider.io()) {
            // With a panel open, play/pause acts only as a HUD click that closes the panel;
            // playback is untouched.
            if (stateFlow.value?.hud?.panel?.isOpen == true) {
                onHudClick()
                return@launch
            }
            // Visibility is captured before resetHudVisibility shows the HUD, so the analytics
            // event reports whether the HUD was showing when the button was pressed.
            val isHudVisible = stateFlow.value?.hud?.visibility?.isVisible == true
            resetHudVisibility()
            // Only PLAYING and PAUSED act. A null playbackState, meaning state was never
            // collected, or any other status leaves playback alone.
            when (playbackState) {
                PlaybackState.PLAYING -> {
                    launch(dispatcherProvider.io()) {
                        sendPauseControlClickedEventUseCase.execute(PauseControlClickedEventUseCase.Params(isHudVisible))
                    }
                    pausePlaybackUseCase()
                }

                PlaybackState.PAUSED -> {
                    // While a cast session is connected, resume is skipped here, but pause in the
                    // branch above still runs.
                    if (observeCastStateUseCase().first().isConnected) return@launch
                    launch(dispatcherProvider.io()) {
                        sendPlayControlClickedEventUseCase.execute(PlayControlClickedEventUseCase.Params(isHudVisible))
                    }
                    resumePlaybackUseCase()
                }

                else -> Unit
            }
        }
    }

    // Only an audio track that is not already selected is applied. A selected track or another
    // Track type just hides the HUD.
    override fun onAudioTrackSelected(track: Track) {
        if (!track.isSelected && track is Track.AudioTrack) {
            coroutineScope.launch {
                setAudioTrackUseCase(track.id, track.languageCode, track.isDefault)
            }
            // An unset track is still applied but sends no analytics event.
            if (!track.isUnset) {
                sendAudioTrackChangedEvent(track.languageCode)
            }
        }
        hideHud()
    }

    // The capping is applied first, and the analytics event follows in the same coroutine once the
    // setter returns. The HUD hides immediately.
    override fun onCappingSelected(capping: VideoQuality) {
        coroutineScope.launch(dispatcherProvider.io()) {
            setVideoQualityCappingUseCase.execute(VideoQualityCappingUseCase.Params(capping))
            sendStreamingQualityControlClickedEventUseCase.execute(
                SendStreamingQualityControlClickedEventUseCase.Params(capping.type),
            )
        }
        hideHud()
    }

    // Analytics are sent whether or not the HUD is visible. The panel toggle itself only happens
    // while the HUD is shown, as in onMediaTracksClick.
    override fun onWeldeTorClick() {
        coroutineScope.launch(dispatcherProvider.io()) {
            sendWeldeTorControlClickedEventUseCase.run()
        }
        if (hudStateFlow.value.visibility.isVisible) {
            hudStateFlow.update {
                it.copy(
                    visibility = ControlsVisibility.VisibleSkipAnimation,
                    panel = it.panel.toggle(ControlsPanel.WeldeTor),
                )
            }
            hideHudAfterDelay()
        }
    }

    // Any interaction just restarts the auto-hide countdown.
    override fun onUserInteraction() {
        hideHudAfterDelay()
    }

    // observePlayerContentRating calls show or hide on the handler on each emission, so this hide
    // lasts only until the next combined update.
    override fun onContentRatingClick() {
        playerContentRatingHandler.hide()
    }

    // Clears the thumbnail and returns to Inactive, so the player's time flows into progress
    // again. progressFlow keeps the last scrubbed value.
    override fun onSeekFinished() {
        seekJob?.cancel()
        thumbnailBitmapFlow.value = null
        renroVikFlow.value = ScrubState.Inactive
        hideHudAfterDelay()
    }

    // The argument is an absolute target position, not an offset. Analytics and the overlay reset
    // run on io, and skipTo handles the delayed seek.
    override fun skipForwardTo(positionInMilliseconds: Int) {
        coroutineScope.launch(dispatcherProvider.io()) {
            sendFf10secControlClickedEventUseCase.run()
            doubleTapEventChannel.send(Unit)
        }
        skipTo(positionInMilliseconds)
    }

    // Seeking always resumes playback, even if it was paused before the seek.
    override fun seekPlayback(positionInMilliseconds: Int) {
        seekPlaybackUseCase(SeekPlaybackUseCase.Params(positionInMilliseconds))
        resumePlaybackUseCase()
    }

    // Mirrors skipForwardTo with rewind analytics; the position is again absolute.
    override fun skipRewindTo(positionInMilliseconds: Int) {
        coroutineScope.launch(dispatcherProvider.io()) {
            sendRw10secControlClickedEventUseCase.run()
            doubleTapEventChannel.send(Unit)
        }
        skipTo(positionInMilliseconds)
    }

    // Ignored while the HUD evaluator reports loading, so a second press during the switch does
    // nothing.
    override fun playNextItem() {
        if (isHudLoading()) return

        coroutineScope.launch(dispatcherProvider.io()) {
            sendNextAssetControlClickedEventUseCase.run()
            doubleTapEventChannel.send(Unit)
        }
        coroutineScope.launch {
            playNextVodChannelItemUseCase.execute(PlayNextVodChannelItemUseCase.Params(false))
        }
        // Forces the local ad status to Inactive, so the HUD and the gesture check stop treating
        // playback as an ad break until the session reports a new status.
        adBreakStatusFlow.value = AdStatus.Inactive
        hideHudAfterDelay()
    }

    // Same flow as playNextItem, using the previous-item use case and its analytics event.
    override fun playPreviousItem() {
        if (isHudLoading()) return

        coroutineScope.launch(dispatcherProvider.io()) {
            sendPreviousAssetControlClickedEventUseCase.run()
            doubleTapEventChannel.send(Unit)
        }
        coroutineScope.launch {
            playPreviousVodChannelItemUseCase.execute(PlayPreviousVodChannelItemUseCase.Params(false))
        }
        adBreakStatusFlow.value = AdStatus.Inactive
        hideHudAfterDelay()
    }

    override fun onCloseClick() {
        exitFullscreen()
    }

    // Waits on the default dispatcher for the first state that has a selected audio track. While
    // it waits, it counts as a subscriber and keeps the state stream running. The event carries
    // that track's channel type, or null if the track has none.
    private fun sendInitialAudioChannelEvent() {
        coroutineScope.launch(dispatcherProvider.default()) {
            // stateFlow never completes, so firstOrNull only ends when a track appears or the
            // scope is cancelled.
            val audioTrack = stateFlow.mapNotNull { it?.mediaTracks?.selectedAudioTrack }.firstOrNull()
            val audioChannelType = audioTrack?.audioChannelType
            sendAudioChannelSetEventUseCase.execute(AudioChannelSetUseCase.Params(audioChannelType))
        }
    }

    private fun sendSubtitleTrackChangedEvent(id: Int, languageCode: String) {
        coroutineScope.launch(dispatcherProvider.io()) {
            sendSubtitleStateChangedEventUseCase.execute(
                SendSubtitleStateChangedEventUseCase.Params(id, languageCode),
            )
        }
    }

    private fun sendAudioTrackChangedEvent(languageCode: String) {
        coroutineScope.launch(dispatcherProvider.io()) {
            sendAudioStateChangedEventUseCase.execute(AudioStateChangedUseCase.Params(languageCode))
        }
    }

    // Shows the target immediately: Skipping hides the player's time and progressFlow holds the
    // target. The real seek is delayed.
    private fun skipTo(positionInMilliseconds: Int) {
        hideHudJob?.cancel()
        seekJob?.cancel()
        thumbnailBitmapFlow.value = null
        renroVikFlow.value = ScrubState.Skipping
        progressFlow.value = positionInMilliseconds.toLong()
        skipJob?.cancel()
        // Each call replaces the pending job. Example: with presses 200 ms apart aiming at 20000
        // then 30000, the first job is cancelled and only 30000 is sought, 350 ms after the second
        // press.
        skipJob = coroutineScope.launch(dispatcherProvider.default()) {
            delay(350L)
            seekPlaybackUseCase(SeekPlaybackUseCase.Params(positionInMilliseconds))
            renroVikFlow.value = ScrubState.Inactive
            hideHudAfterDelay()
        }
    }

    // Launched in the producer scope of stateFlow, so ad status only updates while that stream is
    // collected.
    private fun ProducerScope<VodChannelHudState>.subscribeAdsEvents() {
        observeAdBreakStatus()
            .filterNotNull()
            .onEach { adBreakStatusFlow.value = it }
            .launchIn(this)
    }

    // Gestures are ignored while an ad break is running or a panel is open.
    private fun canHandleGestures(): Boolean {
        // A status not yet received counts as no ad break.
        val isAdBreakStart = adBreakStatusFlow.value?.isAdBreakStart ?: false
        val isPanelOpen = hudStateFlow.value.panel.isOpen
        return !isAdBreakStart && !isPanelOpen
    }

    private fun Flow<ScrubInfo>.vibrateOnScrub(): Flow<ScrubInfo> =
        scrubVibrationManager.vibrateOn(this)

    // Used by back, close, the session-finish collector and the auto-cast callback alike.
    private fun exitFullscreen() {
        setPlayerFullscreenUseCase(SetFullscreenUseCase.FullscreenParams(false))
    }

    // A null or negative ad position gives the default CountDownState. A valid position also
    // clears any scrub thumbnail as a side effect.
    private fun createCountDownState(adBreakPosition: CoreAdBreakPosition?): CountDownState {
        if (adBreakPosition != null && adBreakPosition.currentPosition >= 0L) {
            thumbnailBitmapFlow.value = null
            val currentPosition = adBreakPosition.currentPosition.toFloat()
            val totalDuration = adBreakPosition.totalDuration.toFloat()
            val unit = TimeUnit.MILLISECONDS
            // toSeconds truncates. Example: currentPosition 12400 and totalDuration 30000 give 30
            // s total, 12 s elapsed and progress 12400/30000 ≈ 0.413, which is based on
            // milliseconds, not the truncated seconds.
            val totalSeconds = unit.toSeconds(totalDuration.roundToLong())
            val currentSeconds = unit.toSeconds(currentPosition.roundToLong())
            return CountDownState(
                totalTime = totalSeconds.seconds,
                elapsedTime = currentSeconds.seconds,
                progress = currentPosition / totalDuration,
            )
        }
        return CountDownState()
    }

    // Each call replaces the previous load job, so a fast scrub keeps only the newest request
    // running.
    private fun loadThumbnail(positionInMilliseconds: Int) {
        if (thumbnailsEnabled) {
            seekJob?.cancel()
            seekJob = coroutineScope.launch(dispatcherProvider.default()) {
                thumbnailBitmapFlow.value = getThumbnailForPositionUseCase(positionInMilliseconds)
            }
        }
    }

    // Hides the controls and closes any panel in a single update.
    private fun hideHud() {
        hudStateFlow.update { it.copy(visibility = ControlsVisibility.Hidden, panel = ControlsPanel.None) }
    }

    // Restarts the countdown. Example: calls at 0 s and 3 s hide the HUD at 8 s.
    private fun hideHudAfterDelay() {
        hideHudJob?.cancel()
        hideHudJob = coroutineScope.launch(dispatcherProvider.default()) {
            // When auto-dismiss is off, the job ends at once and the HUD stays up until something
            // else hides it.
            if (!shouldAutoDismissPlayerViewsUseCase.shouldAutoDismiss()) return@launch
            delay(5000L)
            hideHud()
        }
    }

    // Keeps the HUD visible without the show animation and closes any panel.
    private fun showSkipAnimationState() {
        hudStateFlow.update {
            it.copy(visibility = ControlsVisibility.VisibleSkipAnimation, panel = ControlsPanel.None)
        }
    }

    private fun isHudLoading(): Boolean {
        // The property is a mutable var, so it is copied to a local to allow the null check and
        // the evaluator call to use the same value.
        val playbackState = playbackState
        return playbackState != null && hudLoadingEvaluator.isLoading(playbackState)
    }

    // Read once, when observeMediaSessionState runs during construction.
    private fun isMediaSessionPlayPauseEnabled(): Boolean =
        featureFlags.isEnabled(FeatureFlag.MediaSessionPlayPause)

    // If the HUD is hidden it is toggled visible, and if it is already visible it is left as is.
    // The auto-hide timer restarts either way.
    private fun resetHudVisibility() {
        hudStateFlow.update { if (it.visibility.isVisible) it else it.copy(visibility = it.visibility.toggle()) }
        hideHudAfterDelay()
    }

    // Also stores each status in the adBreakStatus field as a side effect.
    private fun observeAdBreakStatus(): Flow<AdStatus?> =
        observeAdBreakSessionStatusUseCase()
            .onEach { adBreakStatus = it }

    // Each ad status, starting from Inactive, switches to the ad break position stream and pairs
    // with it. Ad data is seeded with an empty CoreAdData so the combine can emit before real ad
    // data exists. A duration must be non-null before anything is emitted.
    private fun observeAds(): Flow<AdCountDownDisclaimerState> =
        combine(
            adBreakStatusFlow
                .filterNotNull()
                .onStart { emit(AdStatus.Inactive) }
                .flatMapLatest { adStatus ->
                    observeAdBreakPositionUseCase().map { adBreakPosition -> adStatus to adBreakPosition }
                },
            observeAdMidRollStartTimeListSortedUseCase(),
            getPlaybackDurationUseCase().filterNotNull(),
            getAdDataUseCase().onStart { emit(CoreAdData()) },
        ) { (adStatus, adBreakPosition), midRollStartTimes, duration, adData ->
            val disclaimerData = getAdDisclaimerDataUseCase(GetAdDisclaimerDataUseCase.Params(adData.adId))
            // The disclaimer lookup runs on every emission, using the current ad id.
            val countDownState = createCountDownState(adBreakPosition)
            // Marker positions are fractions of the duration. Example: a mid-roll at 600000 ms in
            // 1800000 ms gives 0.333. The ad overlay is always marked visible, and the mode
            // follows whether an ad break has started.
            AdCountDownDisclaimerState(
                adBreakMarkers = midRollStartTimes.map { it.toFloat() / duration },
                countDownState = countDownState,
                isVisible = true,
                hasDisclaimer = disclaimerData.hasDisclaimer,
                disclaimer = if (disclaimerData.hasDisclaimer) {
                    AdCountDownDisclaimerState.Disclaimer.Text(disclaimerData.text)
                } else {
                    AdCountDownDisclaimerState.Disclaimer.Placeholder("")
                },
                adMode = if (adStatus.isAdBreakStart) {
                    AdCountDownDisclaimerState.AdMode.Playing
                } else {
                    AdCountDownDisclaimerState.AdMode.Idle
                },
            )
        }.flowOn(dispatcherProvider.default())

    // Wraps each metadata value unchanged into the HUD's metadata state.
    private fun observeAssetMetadata(): Flow<VodChannelAssetMetadataState> =
        getVodChannelHudMetadataUseCase()
            .map { VodChannelAssetMetadataState(it) }
            .flowOn(dispatcherProvider.default())

    // The cast button state is collected on io.
    private fun observeCastButtonState(): Flow<CastButtonState> =
        getCastButtonStateUseCase().flowOn(dispatcherProvider.io())

    // filterWhen holds back taps during an ad break or with a panel open. A tap before any
    // progress state exists maps to null and is dropped without skipping.
    private fun observeDoubleTapEvents(): Flow<DoubleTapToSkipEvent> =
        doubleTapToSkipEventHandler.events()
            .filterWhen { canHandleGestures() }
            .map { event ->
                val position = stateFlow.value?.progress?.position ?: return@map null
                val duration = stateFlow.value?.progress?.duration?.toInt()
                // Example: position 5000 with an offset of -10000 gives -5000, which is clamped to
                // 0. Position 95000 with +10000 and a duration of 100000 is capped at 100000.
                // Without a known duration, only the lower bound applies.
                val target = (position + event.offsetInMilliseconds).toInt().coerceAtLeast(0)
                skipTo(if (duration != null) target.coerceAtMost(duration) else target)
                event
            }
            .filterNotNull()
            .flowOn(dispatcherProvider.default())

    // The evaluator decides from the session status whether the fallback is shown, and the image
    // comes from the channel metadata.
    private fun observeFallbackImage(): Flow<FallbackImageState> =
        combine(observeSessionStatusUseCase(), getVodChannelHudMetadataUseCase()) { status, channel ->
            FallbackImageState(fallbackImageEvaluator.evaluate(status), channel.backgroundImage)
        }.flowOn(dispatcherProvider.default())

    // Combines nine streams into HudState and records the session status in playbackState as a
    // side effect. Pin data is paired with the channel age rating. Paused means exactly PAUSED,
    // and the playing flag is any status that is not stopped. Window size is reduced to a compact
    // flag with duplicates removed.
    private fun observeHud(): Flow<HudState> =
        combine9Flows(
            observeSessionStatusUseCase(),
            hudStateFlow,
            observeMutePlaybackUseCase(),
            adBreakStatusFlow.filterNotNull().onStart { emit(AdStatus.Inactive) },
            renroVikFlow.map { it == ScrubState.Scrubbing },
            accessibilityManager.observeEnabled(),
            windowSizeManager.observeWindowSize().map { it.isCompact }.distinctUntilChanged(),
            getPinDataUseCase(),
            getVodChannelHudMetadataUseCase(),
        ) { status, hudVisibility, isMuted, adStatus, isScrubbing, isAccessibilityEnabled, isCompactWindow, pinData, channel ->
            playbackState = status
            val isLoading = hudLoadingEvaluator.isLoading(status)
            val isPaused = status == PlaybackState.PAUSED
            HudState(
                hudVisibility.visibility,
                hudVisibility.panel,
                isMuted,
                adStatus.isAdBreakStart,
                pinData to channel.ageRating,
                isLoading,
                isPaused,
                !status.isStopped,
                isScrubbing,
                isAccessibilityEnabled,
                isCompactWindow,
            )
        }.flowOn(dispatcherProvider.default())

    // All key actions are dropped while the HUD is loading.
    private fun observeKeyUpDownEvents() {
        getKeyActionUseCase()
            .filter { !isHudLoading() }
            .onEach { keyAction ->
                when (keyAction) {
                    // Reuses the button logic, including closing an open panel instead of toggling
                    // playback.
                    KeyboardRouteRepository.KeyAction.PLAYPAUSE -> onToggleResumePauseClick()

                    // Forward needs both position and duration from the latest state. Example:
                    // position 95000 with duration 100000 targets 100000. Without either value,
                    // the key does nothing.
                    KeyboardRouteRepository.KeyAction.FASTFORWARD -> {
                        val progress = stateFlow.value?.progress
                        val position = progress?.position?.toInt()
                        val duration = progress?.duration?.toInt()
                        val target = if (duration != null && position != null) {
                            (position + 10_000).coerceAtMost(duration)
                        } else {
                            null
                        }
                        if (target != null) {
                            resetHudVisibility()
                            skipForwardTo(target)
                        }
                    }

                    // Rewind needs only the position. Example: position 4000 targets 0 after
                    // clamping.
                    KeyboardRouteRepository.KeyAction.REWIND -> {
                        val position = stateFlow.value?.progress?.position?.toInt()
                        // resetHudVisibility shows the HUD first, so the skip is visible. skipTo
                        // then cancels that timer and restarts it after the seek.
                        val target = position?.let { (it - 10_000).coerceAtLeast(0) }
                        if (target != null) {
                            resetHudVisibility()
                            skipRewindTo(target)
                        }
                    }

                    // Escape leaves fullscreen, the same as back.
                    KeyboardRouteRepository.KeyAction.ESCAPE -> onBackClick()
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(coroutineScope)
    }

    // The flag is checked once at construction, so a later change has no effect on this presenter.
    private fun observeMediaSessionState() {
        if (!isMediaSessionPlayPauseEnabled()) {
            // If the use of mediaSession is disabled by a feature flag, becomes a no-op
            return
        }

        getMediaSessionStateUseCase()
            .onEach { mediaSessionState ->
                // Media session changes are ignored while an ad is playing, while casting and while scrubbing.
                if (isAdPlaying(stateFlow.value)) return@onEach
                // Reading the cast state suspends until that stream emits its first value.
                if (observeCastStateUseCase().first().isConnected) return@onEach
                if (stateFlow.value?.hud?.isScrubbing == true) return@onEach
                when (mediaSessionState) {
                    // Each branch acts only when the player is in the opposite state, so a session
                    // state that already matches playback does nothing.
                    MediaSessionState.Playing -> if (playbackState == PlaybackState.PAUSED) {
                        resetHudVisibility()
                        resumePlaybackUseCase()
                    }

                    MediaSessionState.Paused -> if (playbackState == PlaybackState.PLAYING) {
                        resetHudVisibility()
                        pausePlaybackUseCase()
                    }

                    else -> Unit
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(coroutineScope)
    }

    // Pairs the track metadata with whether the media tracks panel is open.
    private fun observeMediaTracks(): Flow<MediaTracksState> =
        combine(hudStateFlow, getTrackMetaDataUseCase()) { hudVisibility, trackMetaData ->
            MediaTracksState(trackMetaData, hudVisibility.panel == ControlsPanel.MediaTracks)
        }.flowOn(dispatcherProvider.default())

    // lastVisibility lives per call. The state stream calls this again each time it restarts, so
    // the Exiting logic starts fresh from Hidden.
    private fun observePlayerContentRating(): Flow<PlayerContentRatingState> {
        var lastVisibility: PlayerContentRatingState.Visibility = PlayerContentRatingState.Visibility.Hidden
        return combine(
            hudStateFlow.map { !it.visibility.isVisible },
            adBreakStatusFlow.filterNotNull().onStart { emit(AdStatus.Inactive) },
            observeSessionStatusUseCase().map { it == PlaybackState.PLAYING },
            playerContentRatingHandler.metadata,
        ) { isHudHidden, adStatus, isPlaying, metadata ->
            val shouldShow = isHudHidden && !adStatus.isAdBreakStart && isPlaying
            // The handler is told to show or hide on every emission, independent of its metadata.
            if (shouldShow) {
                playerContentRatingHandler.show()
            } else {
                playerContentRatingHandler.hide()
            }
            // Trace: while showing, active metadata gives Visible. When metadata turns inactive,
            // one Exiting follows. On the next emission lastVisibility is Exiting, so the result
            // is Hidden. If the HUD shows or an ad starts, the result is Hidden at once, with no
            // Exiting.
            val visibility = when {
                metadata.isActive && shouldShow -> PlayerContentRatingState.Visibility.Visible
                !metadata.isActive && shouldShow && lastVisibility is PlayerContentRatingState.Visibility.Visible ->
                    PlayerContentRatingState.Visibility.Exiting

                else -> PlayerContentRatingState.Visibility.Hidden
            }
            lastVisibility = visibility
            PlayerContentRatingState(
                visibility,
                if (metadata.imageUrl.isNotNullOrBlank()) {
                    // A non-blank image URL wins. Otherwise a text rating is built, with an empty
                    // rating when there is none, plus descriptors and a flag saying whether any
                    // descriptors exist.
                    PlayerContentRatingState.Content.Image(metadata.imageUrl)
                } else {
                    PlayerContentRatingState.Content.Text(
                        metadata.rating ?: "",
                        PlayerContentRatingState.Content.Text.Descriptors(
                            metadata.descriptors,
                            metadata.descriptorsTitle,
                            metadata.descriptors.isNotNullOrEmpty(),
                        ),
                    )
                },
                PlayerContentRatingState.Accessibility(metadata.contentDescription),
            )
        }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.default())
    }

    // The player's time passes only while the scrub state is Inactive, but progressFlow values
    // always pass. The duration comes from the channel metadata, not from the player.
    private fun observeProgress(): Flow<ProgressState> =
        combine(
            merge(
                getPlaybackCurrentTimeUseCase().filter { renroVikFlow.value == ScrubState.Inactive },
                progressFlow,
            ),
            getVodChannelHudMetadataUseCase(),
        ) { position, channel ->
            ProgressState(position, channel.duration)
        }.flowOn(dispatcherProvider.default())

    // This stream is independent of the state stream, but it needs a duration from the latest
    // state; until one exists, items are dropped.
    private fun observeShouldVibrateOnScrub(): Flow<ScrubInfo> =
        combine(
            renroVikFlow.map { it == ScrubState.Scrubbing },
            getPlaybackCurrentTimeUseCase().filterNotNull(),
            progressFlow,
        ) { isScrubbing, currentTime, scrubPosition ->
            val duration = stateFlow.value?.progress?.duration ?: return@combine null
            ScrubInfo(isScrubbing, currentTime, scrubPosition, duration)
        }.filterNotNull()

    // Pairs the available quality cappings with whether the WeldeTor panel is open, and drops
    // repeated states.
    private fun observeWeldeTor(): Flow<WeldeTorState> =
        combine(
            observeVideoQualityCappingsUseCase(),
            hudStateFlow.map { it.panel == ControlsPanel.WeldeTor },
        ) { cappings, isOpen ->
            WeldeTorState(cappings, isOpen)
        }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.default())

    // A bitmap is shown only while Scrubbing with thumbnails enabled. During Skipping, or when the
    // flag is off, the thumbnail is null even if a bitmap is cached.
    private fun observeThumbnails(): Flow<ThumbnailState> =
        combine(
            thumbnailBitmapFlow,
            renroVikFlow.map { it == ScrubState.Scrubbing },
        ) { bitmap, isScrubbing ->
            val thumbnail = if (!isScrubbing || !thumbnailsEnabled) null else bitmap
            ThumbnailState(thumbnail)
        }.flowOn(dispatcherProvider.default())

    // seekPlayback also resumes playback. onSeekFinished then clears the thumbnail, sets Inactive
    // and restarts the hide timer.
    private fun onDragScrubEnd(progress: Long) {
        seekPlayback(progress.toInt())
        onSeekFinished()
    }

    private fun onDragScrubProgress(progress: Long) {
        // The first drag event runs the full start sequence: cancel the hide timer, pause, mark
        // Scrubbing and reset the overlay. Later events skip it.
        if (renroVikFlow.value != ScrubState.Scrubbing) {
            onScrubStarted()
        }
        renroVikFlow.update { ScrubState.Scrubbing }
        progressFlow.update { progress }
        loadThumbnail(progress.toInt())
        // Dragging while the HUD is hidden shows it with plain Visible, so the progress bar
        // appears during the drag.
        if (!hudStateFlow.value.visibility.isVisible) {
            hudStateFlow.update { it.copy(visibility = ControlsVisibility.Visible) }
        }
    }
}
