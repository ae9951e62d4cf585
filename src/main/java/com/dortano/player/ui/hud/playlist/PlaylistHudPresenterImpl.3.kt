/*
 * Acts as the presenter behind a playlist player's heads-up display: it turns playback, ad, track,
 * cast and metadata streams into one `PlaylistHudState`, and it turns clicks, keys, gestures and
 * media-session changes into playback and analytics calls. Mutable flows (`hudVisibility`,
 * `scrubPosition`, `renroVik`, `adState`, `thumbnail`) hold the UI-side state, and the `observe*`
 * builders read them. `_state` combines those builders and is collected only while someone
 * subscribes. Several handlers read `_state.value` or the cached `playbackState` rather than
 * querying again. Each pending skip, thumbnail or auto-hide job is cancelled before it is
 * replaced, and `destroy` cancels the shared scope, which ends every collector and job started
 * here.
 */
package com.dortano.player.ui.hud.playlist

import accessibility.AccessibilityManager
import addisclaimer.GetAdDisclaimerDataUseCase
import ads.GetAdDataUseCase
import ads.ObserveAdBreakPositionUseCase
import ads.ObserveAdMidRollStartTimeUseCase
import ads.ObserveAdsPlaybackUseCase
import adstate.AdState
import android.graphics.Bitmap
import autocast.AutoCastOnChromecastUseCase as AutoCastOnChromecastConnectedUseCase
import castbutton.CastButtonStateUseCase
import cast.ObserveCastStateUseCase
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.combine
import com.dortano.core.coroutines.conflateState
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
import com.dortano.player.model.ad.CoreAdData
import com.dortano.player.repository.KeyEventRepository.KeyboardAction
import com.dortano.player.ui.WindowSizeStore
import com.dortano.player.ui.gestures.doubletap.DoubleTapEventSource
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import com.dortano.player.ui.gestures.doubletap.filterEnabled
import com.dortano.player.ui.gestures.slide.dragtoscrub.DragToScrubHandler
import com.dortano.player.ui.gestures.twofingerdoubletap.TwoFingerDoubleTapSource
import com.dortano.player.ui.hud.core.utils.fallbackimage.FallbackImageEvaluator
import ui.image.FallbackImageState
import quavitia.ProgressState
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubVibrationManager
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubVibrationState
import app.quavitia.ThumbnailState
import com.dortano.player.ui.hud.core.utils.visibility.ControlsUi
import app.player.controls.ControlsVisibility
import app.player.controls.HudState
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.player.usecase.GetPlaybackCurrentTimeUseCase
import com.dortano.player.usecase.GetPlaybackDurationUseCase
import com.dortano.player.usecase.GetPlayerControllerUseCase
import com.dortano.player.usecase.GetThumbnailForPositionUseCase
import com.dortano.player.usecase.GetTrackMetaDataUseCase
import com.dortano.player.usecase.KeyboardRouteUseCase
import com.dortano.player.usecase.ObserveSessionStatusFinishUseCase
import com.dortano.player.usecase.ObserveSessionStatusUseCase
import com.dortano.player.usecase.PausePlaybackUseCase
import com.dortano.player.usecase.PlayNextUseCase
import com.dortano.player.usecase.PlayPreviousUseCase
import com.dortano.player.usecase.PlayUseCase
import com.dortano.player.usecase.ResumeUseCase
import com.dortano.player.usecase.SelectAudioTrackUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import com.dortano.player.usecase.SetTrackLanguageUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.ToggleSubtitleTrackUseCase
import com.dortano.player.usecase.VideoQualityCappingUseCase
import com.dortano.player.usecase.hud.GetPlaylistHudMetadataUseCase
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import exitaction.PlayerExitAction
import featureflags.FeatureFlag
import app.features.FeatureFlags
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
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import loading.HudLoadingEvaluator
import mute.IsMutedPlaybackUseCase
import mute.ObserveMutePlaybackUseCase
import mute.ToggleMutePlaybackUseCase
import pin.GetPinDataUseCase
import pin.SetPinCompletableUseCase
import playback.session2.PlaybackState
import scrub.TriggerEvent
import scrubbing.SetScrubbingStateUseCase
import seek.SeekPlaybackUseCase
import app.audio.Track
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Everything launched here shares `scope`. `observeHud` writes `playbackState` and
 * `subscribeAdsEvents` writes `adState` while `_state` is collected, and the control handlers read
 * both. If nothing collects `state`, `playbackState` keeps its last value. `adState` keeps its
 * last value too, apart from `playNextItem` and `playPreviousItem`, which set it to
 * `AdState.Idle`.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("LongParameterList")
internal class PlaylistHudPresenterImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val accessibilityManager: AccessibilityManager,
    private val pausePlaybackUseCase: PausePlaybackUseCase,
    private val resumePlaybackUseCase: ResumeUseCase,
    private val getPlaylistHudMetadataUseCase: GetPlaylistHudMetadataUseCase,
    private val getPlaybackCurrentTimeUseCase: GetPlaybackCurrentTimeUseCase,
    private val observeSessionStatusUseCase: ObserveSessionStatusUseCase,
    observeSessionStatusFinishUseCase: ObserveSessionStatusFinishUseCase,
    private val setPlayerExitActionUseCase: SetPlayerExitActionUseCase,
    private val observeMutePlaybackUseCase: ObserveMutePlaybackUseCase,
    private val toggleMutePlaybackUseCase: ToggleMutePlaybackUseCase,
    private val getTrackMetaDataUseCase: GetTrackMetaDataUseCase,
    private val setSubtitleTrackUseCase: SetTrackLanguageUseCase,
    private val setAudioTrackUseCase: SelectAudioTrackUseCase,
    private val getPlaybackDurationUseCase: GetPlaybackDurationUseCase,
    private val observeAdMidRollStartTimeListSortedUseCase: ObserveAdMidRollStartTimeUseCase,
    private val getThumbnailsCachedUseCase: PlayUseCase,
    private val seekPlaybackUseCase: SeekPlaybackUseCase,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase,
    private val getAdDataUseCase: GetAdDataUseCase,
    private val observeAdBreakSessionStatusUseCase: ObserveAdsPlaybackUseCase,
    private val observeAdBreakPositionUseCase: ObserveAdBreakPositionUseCase,
    private val getPinDataUseCase: GetPinDataUseCase,
    private val setPinCompletableUseCase: SetPinCompletableUseCase,
    private val getThumbnailForPositionUseCase: GetThumbnailForPositionUseCase,
    private val playNextPlaylistItemUseCase: PlayNextUseCase,
    private val playPreviousPlaylistItemUseCase: PlayPreviousUseCase,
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
    private val getCastButtonStateUseCase: CastButtonStateUseCase,
    autoCastOnChromecastConnectedUseCase: AutoCastOnChromecastConnectedUseCase,
    private val doubleTapToSkipEventHandler: DoubleTapEventSource,
    twoFingerDoubleTapEventHandler: TwoFingerDoubleTapSource,
    private val scrubVibrationManager: ScrubVibrationManager,
    private val observeVideoQualityCappingsUseCase: ObserveVideoQualityCappingsUseCase,
    private val setVideoQualityCappingUseCase: VideoQualityCappingUseCase,
    private val sendWeldeTorControlClickedEventUseCase: SendWeldeTorControlClickedEventUseCase,
    private val sendStreamingQualityControlClickedEventUseCase: SendStreamingQualityControlClickedEventUseCase,
    private val toggleSubtitleTrackUseCase: ToggleSubtitleTrackUseCase,
    private val getKeyActionUseCase: KeyboardRouteUseCase,
    private val getMediaSessionStateUseCase: GetPlayerControllerUseCase,
    private val windowSizeManager: WindowSizeStore,
    private val featureFlags: FeatureFlags,
    dragToScrubHandler: DragToScrubHandler,
) : PlaylistPlayerControls {
    // Written only by the collector started in `init`. While it is false, `fetchThumbnail` does
    // nothing and `observeThumbnails` always emits a null bitmap.
    private var thumbnailsCached = false
    // Last status seen by `observeHud`. It is null until `_state` has been collected at least
    // once, so `isHudLoading` returns false and the play/pause handlers take no branch.
    private var playbackState: PlaybackState? = null
    // Each of these three jobs holds at most one pending task. Callers cancel the old job before
    // launching a new one, so only the latest request takes effect.
    private var skipJob: Job? = null
    private var thumbnailJob: Job? = null
    private var hideHudJob: Job? = null

    // `SupervisorJob` keeps a failure in one launched child from cancelling its siblings. The main
    // dispatcher is the default for launches that name no other dispatcher.
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())

    // Bitmap for the current scrub position. It is cleared on skip, on scrub finish and whenever
    // an ad countdown is built.
    private val thumbnail = MutableStateFlow<Bitmap?>(null)

    // Starts hidden with no panel open. `controlsUi` names the open panel (media tracks,
    // WeldeTor), and `visibility` covers both plain display and the skip-animation variant.
    private val hudVisibility =
        MutableStateFlow(
            value =
                PlaylistHudVisibility(
                    visibility = ControlsVisibility.Hidden,
                    controlsUi = ControlsUi.None,
                ),
        )
    // Target position in milliseconds while scrubbing or skipping. `observeProgress` merges it
    // with the live playback time.
    private val scrubPosition = MutableStateFlow(0L)
    // Set to `Seek` by scrub start and scrub progress and to `ButtonClick` by `skipTo`. It returns
    // to `None` after the delayed seek or `onScrubFinished`. Progress, thumbnails, HUD scrubbing
    // and vibration all branch on it.
    private val renroVik = MutableStateFlow<TriggerEvent>(TriggerEvent.None)
    // Stays null until the first ad status arrives. Readers put `AdState.Idle` in front through
    // `onStart`, so their combines can emit before any ad status exists.
    private val adState = MutableStateFlow<AdState?>(null)

    // `channelFlow` lets the ad-status collector run in the same producer scope as the combine, so
    // it starts and stops together with this state. `stateIn` with `WhileSubscribed` keeps the
    // upstream running only while at least one collector exists, and it starts from null until the
    // first combined value.
    private val _state: StateFlow<PlaylistHudState?> =
        channelFlow<PlaylistHudState?> {
            // This must run before `combine` begins collecting. `combine` suspends this block
            // until the producer is cancelled, so a call placed after it would never run.
            subscribeAdsEvents()
            // The ten inputs are passed in the order of the `PlaylistHudState` constructor
            // parameters that `::PlaylistHudState` fills. Nothing is emitted until every input has
            // emitted at least once. This means a source that never emits, such as
            // `getPlaybackDurationUseCase()` staying null inside `observeAds`, holds back the
            // whole HUD state.
            combine(
                observeHud().conflateState(),
                observeFallbackImage().conflateState(),
                observePlaylistMetadata().conflateState(),
                observeProgress().conflateState(),
                observeMediaTracks().conflateState(),
                observeAds().conflateState(),
                observeThumbnails().conflateState(),
                observeCastButtonState(),
                observePlayerContentRating().conflateState(),
                observeWeldeTor().conflateState(),
                ::PlaylistHudState,
            ).collect { send(it) }
        }
            .flowOn(dispatcherProvider.default())
            .stateIn(scope, SharingStarted.WhileSubscribed(), null)

    // Every collector started here lives in `scope` and stops at `destroy`. None of them depends
    // on anyone collecting `state`, except where one reads `_state.value`.
    init {
        // Keeps `thumbnailsCached` in step with the latest emitted value, so thumbnail fetching
        // switches on or off as caching changes.
        scope.launch {
            getThumbnailsCachedUseCase()
                .flowOn(dispatcherProvider.default())
                .collect { thumbnailsCached = it }
        }

        // flatMapLatest re-reads playlist metadata after each session finish. The first metadata
        // emission after a finish runs the branch below: play the next item, or exit with
        // SessionFinished when there is none.
        observeSessionStatusFinishUseCase()
            .flatMapLatest { getPlaylistHudMetadataUseCase().take(1).map { metadata -> metadata.hasNextItem } }
            .onEach { hasNextItem ->
                if (hasNextItem) {
                    playNextPlaylistItemUseCase()
                } else {
                    closePlayer(PlayerExitAction.SessionFinished)
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        // `vibrateOnScrub` hands the scrub-state stream to `ScrubVibrationManager`. This stream
        // only emits once `_state` carries a duration.
        observeShouldVibrateOnScrub().vibrateOnScrub()
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        // Resets the double-tap-to-skip events whenever the HUD becomes visible
        hudVisibility
            .map { it.visibility.isVisible() }
            .distinctUntilChanged()
            .onEach { isVisible ->
                if (isVisible) {
                    // `doubleTapResetChannel` is a rendezvous channel, so this send suspends until
                    // a collector of `doubleTapToSkipEvents` receives it. Further visibility
                    // changes wait behind it.
                    doubleTapResetChannel.send(Unit)
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        // The three callbacks give the auto-cast logic a way to pause, to close the player with
        // `Close`, and to read the current position. The position is null until `_state` holds
        // progress.
        autoCastOnChromecastConnectedUseCase(
            AutoCastOnChromecastConnectedUseCase.Params(
                { pausePlaybackUseCase() },
                { closePlayer(PlayerExitAction.Close) },
                { _state.value?.progress?.currentTimeInMillis?.milliseconds },
            ),
        )
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)

        // A two-finger double tap toggles subtitles except during an ad break. Null events are
        // dropped first.
        twoFingerDoubleTapEventHandler.events
            .filterNotNull()
            .filter { _state.value?.hud?.isAdBreakActive != true }
            .onEach { toggleSubtitleTrackUseCase() }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        // Drag-to-scrub gets the duration from `_state` and checks `canHandleGestures` before
        // scrubbing. It reports progress through `onScrubProgress`, which starts the scrub on the
        // first report, and the end through `onScrubEnd`, which seeks and resumes.
        dragToScrubHandler.handleDragToScrub(
            getDuration = { _state.value?.progress?.durationInMillis },
            canScrub = { canHandleGestures() },
            getCurrentPosition = { getPlaybackCurrentTimeUseCase().firstOrNull() },
            onScrubProgress = ::onScrubProgress,
            onScrubEnd = ::onScrubEnd,
            scope = scope,
            isHudVisible = { hudVisibility.value.visibility.isVisible() },
        )
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

        // These three start their own collectors in `scope` and return immediately.
        observeKeyUpDownEvents()
        observeMediaSessionState()
        sendInitialAudioChannelEvent()
    }

    // A default `Channel` has no buffer. `send` suspends until a receiver takes the value, and
    // `trySend` fails at once when no receiver is waiting.
    private val doubleTapResetChannel = Channel<Unit>()

    // Every collection starts two child collectors, one forwarding resets as
    // `DoubleTapToSkipEvent.Reset` and one forwarding accepted skips. `receiveAsFlow` hands each
    // reset to only one collector, so with several collectors a reset reaches just one of them.
    override val doubleTapToSkipEvents: Flow<DoubleTapToSkipEvent> =
        channelFlow {
            doubleTapResetChannel.receiveAsFlow()
                .onEach { send(DoubleTapToSkipEvent.Reset) }
                .launchIn(this)
            observeDoubleTapToSkip()
                .onEach(::send)
                .launchIn(this)
        }.flowOn(dispatcherProvider.default())

    // Hides the initial null of `_state`, so subscribers get their first value only once every
    // combined input has emitted.
    override val state: Flow<PlaylistHudState>
        get() = _state.filterNotNull()

    // Gestures are refused while an ad is playing or any panel is open. A null `adState` counts as
    // no ad playing.
    private fun canHandleGestures(): Boolean {
        val isAdPlaying = adState.value?.isAdPlaying ?: false
        val isControlsUiActive = hudVisibility.value.controlsUi.isActive()
        return !isAdPlaying && !isControlsUiActive
    }

    private fun Flow<ScrubVibrationState>.vibrateOnScrub(): Flow<ScrubVibrationState> =
        scrubVibrationManager.vibrateOnScrub(this)

    // Launched so that callers such as key handlers and `onCloseClick` return without waiting for
    // the exit action to be stored.
    private fun closePlayer(playerExitAction: PlayerExitAction) {
        scope.launch(dispatcherProvider.default()) {
            setPlayerExitActionUseCase(
                SetPlayerExitActionUseCase.PlayerExitActionParams(
                    playerExitAction,
                ),
            )
        }
    }

    // Returns a default `CountDownState` when there is no ad position or the current duration is
    // negative. Otherwise it clears the scrub thumbnail as a side effect. Example: current 12_400
    // ms of a 30_000 ms total gives a total of 30 s, a progress of 12 s (seconds are truncated
    // after rounding) and a percentage of about 0.413.
    private fun createCountDownState(adPosition: CoreAdBreakPosition?): CountDownState {
        if (adPosition == null || adPosition.currentDuration < 0L) {
            return CountDownState()
        }

        thumbnail.value = null

        val currentTimeInMillis = adPosition.currentDuration.toFloat()
        val totalTimeInMillis = adPosition.totalDuration.toFloat()
        val totalTime = TimeUnit.MILLISECONDS.toSeconds(totalTimeInMillis.roundToLong()).seconds
        val currentTime = TimeUnit.MILLISECONDS.toSeconds(currentTimeInMillis.roundToLong()).seconds

        return CountDownState(
            totalTime = totalTime,
            progress = currentTime,
            progressPercent = currentTimeInMillis / totalTimeInMillis,
        )
    }

    // Does nothing unless thumbnails are cached. Each call cancels the previous lookup, so during
    // a fast scrub only the latest position can set `thumbnail`.
    private fun fetchThumbnail(positionInMilliseconds: Int) {
        if (thumbnailsCached) {
            thumbnailJob?.cancel()
            thumbnailJob =
                scope.launch(dispatcherProvider.default()) {
                    thumbnail.value = getThumbnailForPositionUseCase(positionInMilliseconds)
                }
        }
    }

    // Resets both fields together, so any open panel closes along with the HUD.
    private fun hideHud() {
        hudVisibility.update { it.copy(visibility = ControlsVisibility.Hidden, controlsUi = ControlsUi.None) }
    }

    // Restarts the 5-second auto-hide timer. When `shouldAutoDismissPlayerViewsUseCase` returns
    // false, the job ends without hiding, and the HUD stays until something else hides it.
    private fun hideHudAfterDelay() {
        hideHudJob?.cancel()
        hideHudJob =
            scope.launch(dispatcherProvider.default()) {
                if (!shouldAutoDismissPlayerViewsUseCase()) return@launch
                delay(5_000L)
                hideHud()
            }
    }

    // Used after sound changes. It keeps the HUD in its skip-animation visibility and closes any
    // panel.
    private fun showSkipAnimation() {
        hudVisibility.update {
            it.copy(visibility = ControlsVisibility.VisibleSkipAnimation, controlsUi = ControlsUi.None)
        }
    }

    // Depends on the status cached by `observeHud`. Before the first status it reports not
    // loading.
    private fun isHudLoading(): Boolean {
        val currentPlaybackState = playbackState
        return currentPlaybackState != null && hudLoadingEvaluator.isLoading(currentPlaybackState)
    }

    // Read once by `observeMediaSessionState` during construction, so a later change to the flag
    // does not start or stop that collector.
    private fun isMediaSessionPlayPauseEnabled(): Boolean = featureFlags.isEnabled(FeatureFlag.MediaSessionPlayPause)

    // `toggle()` is applied only when the HUD is not currently visible, so a visible HUD keeps its
    // state and only its auto-hide timer restarts.
    private fun showHudAndToggleControls() {
        hudVisibility.update { if (it.visibility.isVisible()) it else it.copy(visibility = it.visibility.toggle()) }
        hideHudAfterDelay()
    }

    private fun observeAdBreakStatus(): Flow<AdState> = observeAdBreakSessionStatusUseCase()

    // `flatMapLatest` restarts the ad-position subscription on every ad status and pairs each
    // position with that status. `CoreAdData()` is emitted first so the combine can produce a
    // value before ad data arrives. Mid-roll markers become fractions of the duration, e.g.
    // 600_000 ms in a 1_800_000 ms asset gives about 0.333.
    private fun observeAds(): Flow<AdCountDownDisclaimerState> =
        combine(
            adState.filterNotNull()
                .onStart { emit(AdState.Idle) }
                .flatMapLatest { ad -> observeAdBreakPositionUseCase().map { position -> ad to position } },
            observeAdMidRollStartTimeListSortedUseCase(),
            getPlaybackDurationUseCase().filterNotNull(),
            getAdDataUseCase().onStart { emit(CoreAdData()) },
        ) { (ad, position), midRollStartTimes, duration, adData ->
            val disclaimerData = getAdDisclaimerDataUseCase(GetAdDisclaimerDataUseCase.Params(adData.adId))
            // Building the countdown also clears `thumbnail` whenever a valid ad position arrives.
            val countDownState = createCountDownState(position)
            AdCountDownDisclaimerState(
                midRollStartTimes.map { it.toFloat() / duration },
                countDownState,
                true,
                disclaimerData.hasDisclaimer,
                disclaimer =
                    if (disclaimerData.hasDisclaimer) {
                        // When `hasDisclaimer` is false, the message from the lookup is not used,
                        // and a `Default` with an empty string takes its place.
                        AdCountDownDisclaimerState.Disclaimer.Message(disclaimerData.message)
                    } else {
                        AdCountDownDisclaimerState.Disclaimer.Default("")
                    },
                adBreakStatus =
                    if (ad.isAdPlaying) {
                        AdCountDownDisclaimerState.AdBreakStatus.Playing
                    } else {
                        AdCountDownDisclaimerState.AdBreakStatus.NotPlaying
                    },
            )
        }.flowOn(dispatcherProvider.default())

    // Wraps each metadata emission unchanged. The same metadata use case is also subscribed
    // separately by the HUD, fallback-image and progress flows.
    private fun observePlaylistMetadata(): Flow<PlaylistAssetMetadataState> =
        getPlaylistHudMetadataUseCase()
            .map { metadata -> PlaylistAssetMetadataState(metadata) }
            .flowOn(dispatcherProvider.default())

    // This is the only `_state` input not passed through `conflateState`.
    private fun observeCastButtonState() = getCastButtonStateUseCase().flowOn(dispatcherProvider.io())

    // An event passes only when `canHandleGestures` holds at event time. Events without a position
    // are dropped, and each event with one starts `skipTo` as a side effect inside `map` before
    // being forwarded to the UI.
    private fun observeDoubleTapToSkip(): Flow<DoubleTapToSkipEvent> =
        doubleTapToSkipEventHandler.events
            .filterEnabled { canHandleGestures() }
            .map { event ->
                event.positionInMilliseconds?.let { position ->
                    skipTo(position)
                    event
                }
            }
            .filterNotNull()
            .flowOn(dispatcherProvider.default())

    // Emits whenever either the session status or the playlist metadata changes, pairing the
    // evaluator's verdict on the status with the playlist image URL.
    private fun observeFallbackImage(): Flow<FallbackImageState> =
        combine(observeSessionStatusUseCase(), getPlaylistHudMetadataUseCase()) { status, playlist ->
            FallbackImageState(fallbackImageEvaluator.evaluate(status), playlist.imageUrl)
        }.flowOn(dispatcherProvider.default())

    // Besides building `HudState`, each emission stores the status in `playbackState`, which the
    // control handlers read. Scrubbing counts only `Seek`, so a button skip (`ButtonClick`) does
    // not show as scrubbing. The argument order must match the `HudState` constructor.
    private fun observeHud(): Flow<HudState> =
        combine(
            observeSessionStatusUseCase(),
            hudVisibility,
            observeMutePlaybackUseCase(),
            adState.filterNotNull().onStart { emit(AdState.Idle) },
            renroVik.map { it == TriggerEvent.Seek },
            accessibilityManager.observeEnabled(),
            windowSizeManager.observeWindowSize().map { it.isCompact }.distinctUntilChanged(),
            getPinDataUseCase(),
            getPlaylistHudMetadataUseCase(),
        ) { status, visibility, isMuted, ad, isScrubbing, isAccessibilityEnabled, isCompactWindow, pinData, playlist ->
            playbackState = status
            // The same evaluator `isHudLoading` uses, so the HUD's loading flag and the guard in
            // `playNextItem` and `playPreviousItem` agree for a given status.
            val isLoading = hudLoadingEvaluator.isLoading(status)
            val isPaused = status == PlaybackState.PAUSED
            HudState(
                visibility.visibility,
                visibility.controlsUi,
                isMuted,
                ad.isAdPlaying,
                pinData to playlist.contentRating,
                isLoading,
                isPaused,
                !status.isStarted(),
                isScrubbing,
                isAccessibilityEnabled,
                isCompactWindow,
            )
        }.flowOn(dispatcherProvider.default())

    // Keys are ignored during an ad break. Positions come from the last `_state` progress, so no
    // skip happens until `_state` holds progress.
    private fun observeKeyUpDownEvents() {
        getKeyActionUseCase()
            .filter { _state.value?.hud?.isAdBreakActive != true }
            .onEach { keyAction ->
                when (keyAction) {
                    KeyboardAction.PLAYPAUSE -> {
                        showHudAndToggleControls()
                        onToggleResumePauseClick()
                    }

                    // Example: at 95_000 ms of 100_000 ms, the target is 105_000 capped to
                    // 100_000. Without a known duration, the key does nothing.
                    KeyboardAction.FASTFORWARD -> {
                        val progress = _state.value?.progress
                        val currentProgress = progress?.currentTimeInMillis?.toInt()
                        val progressDuration = progress?.durationInMillis?.toInt()
                        val position =
                            progressDuration?.let { duration ->
                                currentProgress?.let { (it + 10_000).coerceAtMost(duration) }
                            }
                        if (position != null) {
                            showHudAndToggleControls()
                            skipForwardTo(position)
                        }
                    }

                    // Example: at 4_000 ms, the target is -6_000 raised to 0. Rewind does not need
                    // the duration.
                    KeyboardAction.REWIND -> {
                        val currentProgress = _state.value?.progress?.currentTimeInMillis?.toInt()
                        val position = currentProgress?.let { (it - 10_000).coerceAtLeast(0) }
                        if (position != null) {
                            showHudAndToggleControls()
                            skipRewindTo(position)
                        }
                    }

                    KeyboardAction.ESCAPE -> onCloseClick()
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    // Mirrors play/pause commands from the media session into the player. A command is ignored
    // while a panel is open, while a cast session is connected, or during an ad break. It acts
    // only when the session state disagrees with the cached `playbackState`.
    private fun observeMediaSessionState() {
        if (!isMediaSessionPlayPauseEnabled()) {
            return
        }
        getMediaSessionStateUseCase()
            .onEach { mediaSessionState ->
                if (_state.value?.hud?.controlsUi?.isActive() == true) return@onEach
                // `first()` suspends this handler until the cast state flow emits, so later
                // session states wait behind it.
                if (observeCastStateUseCase().first().isConnected) return@onEach
                if (_state.value?.hud?.isAdBreakActive == true) return@onEach
                when (mediaSessionState) {
                    MediaSessionState.Playing ->
                        if (playbackState == PlaybackState.PAUSED) {
                            showHudAndToggleControls()
                            resumePlaybackUseCase()
                        }

                    MediaSessionState.Paused ->
                        if (playbackState == PlaybackState.PLAYING) {
                            showHudAndToggleControls()
                            pausePlaybackUseCase()
                        }

                    else -> Unit
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    // The panel flag is true only while the media-tracks panel is the open `controlsUi`.
    private fun observeMediaTracks(): Flow<MediaTracksState> =
        combine(hudVisibility, getTrackMetaDataUseCase()) { visibility, trackMetaData ->
            MediaTracksState(visibility.controlsUi == ControlsUi.MediaTracks, trackMetaData)
        }.flowOn(dispatcherProvider.default())

    // The rating shows only when the HUD is visible, no ad is playing and playback is `PLAYING`.
    // Each emission also resumes or pauses the rating handler to match. `showFullRating` then
    // picks `Expanded` or `Collapsed`, and every other case is `Hidden`.
    private fun observePlayerContentRating(): Flow<PlayerContentRatingState> =
        combine(
            hudVisibility.map { it.visibility.isVisible() },
            adState.filterNotNull().onStart { emit(AdState.Idle) },
            observeSessionStatusUseCase().map { it == PlaybackState.PLAYING },
            playerContentRatingHandler.getMetadata(),
        ) { isHudVisible, ad, isPlaying, metadata ->
            val isRatingVisible = isHudVisible && !ad.isAdPlaying && isPlaying
            if (isRatingVisible) {
                playerContentRatingHandler.resume()
            } else {
                playerContentRatingHandler.pause()
            }
            val displayState =
                when {
                    metadata.showFullRating && isRatingVisible -> PlayerContentRatingState.DisplayState.Expanded
                    !metadata.showFullRating && isRatingVisible -> PlayerContentRatingState.DisplayState.Collapsed
                    else -> PlayerContentRatingState.DisplayState.Hidden
                }
            PlayerContentRatingState(
                displayState,
                if (metadata.ratingIconUrl.isNotNullOrBlank()) {
                    PlayerContentRatingState.Rating.Icon(metadata.ratingIconUrl)
                } else {
                    PlayerContentRatingState.Rating.Text(
                        metadata.ratingText ?: "",
                        PlayerContentRatingState.Rating.Text.Details(
                            metadata.descriptors,
                            metadata.subRatings,
                            metadata.descriptors.isNotNullOrEmpty(),
                        ),
                    )
                },
                PlayerContentRatingState.Accessibility(metadata.accessibilityText),
            )
        }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.default())

    // Live times pass only while `renroVik` is `None`, so during scrubs and pending skips the bar
    // follows `scrubPosition`. `merge` lets whichever source emitted last set the position, and
    // the duration comes from playlist metadata.
    private fun observeProgress(): Flow<ProgressState> =
        combine(
            merge(
                getPlaybackCurrentTimeUseCase().filter { renroVik.value == TriggerEvent.None },
                scrubPosition,
            ),
            getPlaylistHudMetadataUseCase(),
        ) { position, playlist ->
            ProgressState(position, playlist.durationInMillis)
        }.flowOn(dispatcherProvider.default())

    // Nothing is emitted until `_state` holds a progress duration, because a null duration is
    // dropped by `filterNotNull`.
    private fun observeShouldVibrateOnScrub(): Flow<ScrubVibrationState> =
        combine(
            renroVik.map { it == TriggerEvent.Seek },
            getPlaybackCurrentTimeUseCase().filterNotNull(),
            scrubPosition,
        ) { isScrubbing, currentTime, position ->
            val duration = _state.value?.progress?.durationInMillis ?: return@combine null
            ScrubVibrationState(isScrubbing, currentTime, position, duration)
        }.filterNotNull()

    // `distinctUntilChanged` drops repeated cappings and visibility pairs, so unrelated
    // `hudVisibility` changes do not re-emit this state.
    private fun observeWeldeTor(): Flow<WeldeTorState> =
        combine(
            observeVideoQualityCappingsUseCase(),
            hudVisibility.map { it.controlsUi == ControlsUi.WeldeTor },
        ) { cappings, isVisible ->
            WeldeTorState(cappings, isVisible)
        }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.default())

    // A bitmap is shown only while scrubbing with thumbnails cached. In every other case the state
    // carries null even if `thumbnail` still holds a bitmap.
    private fun observeThumbnails(): Flow<ThumbnailState> =
        combine(thumbnail, renroVik.map { it == TriggerEvent.Seek }) { bitmap, isScrubbing ->
            ThumbnailState(if (!isScrubbing || !thumbnailsCached) null else bitmap)
        }.flowOn(dispatcherProvider.default())

    // `seekTo` resumes playback, undoing the pause from `onScrubStart`. The following finish call
    // then releases the progress bar back to live time.
    private fun onScrubEnd(progress: Long) {
        seekTo(progress.toInt())
        onScrubFinished()
    }

    // Only the first progress report of a drag runs `onScrubStart`, since later reports find
    // `Seek` already set. Each report moves the bar, requests a thumbnail and shows a hidden HUD.
    private fun onScrubProgress(progress: Long) {
        if (renroVik.value != TriggerEvent.Seek) {
            onScrubStart()
        }
        renroVik.update { TriggerEvent.Seek }
        scrubPosition.update { progress }
        fetchThumbnail(progress.toInt())
        if (!hudVisibility.value.visibility.isVisible()) {
            hudVisibility.update { it.copy(visibility = ControlsVisibility.Visible) }
        }
    }

    // Runs on the IO dispatcher so the caller does not wait on analytics.
    private fun sendAudioTrackChangedEvent(languageCode: String) {
        scope.launch(dispatcherProvider.io()) {
            sendAudioStateChangedEventUseCase(AudioStateChangedUseCase.Params(languageCode))
        }
    }

    // Collecting `_state` here counts as a subscriber, so it starts the combined state by itself.
    // It waits for the first state with a selected audio track, and since a `StateFlow` never
    // completes it waits until one appears or the scope is cancelled.
    private fun sendInitialAudioChannelEvent() {
        scope.launch(dispatcherProvider.default()) {
            val audioTrack = _state.mapNotNull { it?.mediaTracks?.selectedAudioTrack }.firstOrNull()
            sendAudioChannelSetEventUseCase(AudioChannelSetUseCase.Params(audioTrack?.audioChannel))
        }
    }

    // Fire-and-forget analytics launched in `scope`, so it is dropped if the scope is cancelled
    // before it runs.
    private fun sendSubtitleTrackChangedEvent(
        id: Int,
        languageCode: String,
    ) {
        scope.launch(dispatcherProvider.io()) {
            sendSubtitleStateChangedEventUseCase(
                params =
                    SendSubtitleStateChangedEventUseCase.Params(
                        id = id,
                        languageCode = languageCode,
                    ),
            )
        }
    }

    // Stops the auto-hide timer and any thumbnail lookup, and clears the bitmap, so a skip never
    // shows a stale scrub thumbnail.
    private fun skipTo(positionInMilliseconds: Int) {
        hideHudJob?.cancel()
        thumbnailJob?.cancel()
        thumbnail.value = null
        renroVik.value = TriggerEvent.ButtonClick
        // The bar shows the target position right away. `observeProgress` drops live times while
        // renroVik is not None, until the delayed seek finishes.
        scrubPosition.value = positionInMilliseconds.toLong()

        // Cancelling the pending job coalesces rapid skips into one seek at the latest target.
        // Three taps within 350 ms give one seek to the third position.
        skipJob?.cancel()
        skipJob =
            scope.launch(dispatcherProvider.default()) {
                // The seek waits 350 ms, after which `renroVik` returns to `None` so live times
                // update the bar again and the auto-hide timer restarts.
                delay(350)
                seekPlaybackUseCase(SeekPlaybackUseCase.Params(positionInMilliseconds))
                renroVik.value = TriggerEvent.None
                hideHudAfterDelay()
            }
    }

    // Declared on `ProducerScope` so the collector is a child of the `_state` producer and stops
    // when the last subscriber leaves. From then on `adState` keeps its last value.
    private fun ProducerScope<PlaylistHudState>.subscribeAdsEvents() {
        observeAdBreakStatus()
            .onEach { adState.value = it }
            .launchIn(this)
    }

    // After cancellation, `scope` cannot launch new coroutines, so the presenter cannot be reused.
    override fun destroy() {
        scope.cancel()
    }

    // A click with a panel open closes only that panel. Otherwise it toggles visibility and stops
    // the timer. In either case a HUD that ends up visible gets a fresh 5-second timer.
    override fun onHudClick() {
        if (hudVisibility.value.controlsUi.isActive()) {
            hudVisibility.update { it.copy(controlsUi = ControlsUi.None) }
        } else {
            hideHudJob?.cancel()
            hudVisibility.update { it.copy(visibility = it.visibility.toggle()) }
        }
        if (hudVisibility.value.visibility.isVisible()) {
            hideHudAfterDelay()
        }
    }

    // The panel toggles only when the HUD is visible. A click on a hidden HUD does nothing.
    override fun onMediaTracksClick() {
        if (hudVisibility.value.visibility.isVisible()) {
            hudVisibility.update {
                it.copy(
                    visibility = ControlsVisibility.VisibleSkipAnimation,
                    controlsUi = it.controlsUi.toggle(ControlsUi.MediaTracks),
                )
            }
            hideHudAfterDelay()
        }
    }

    // The muted flag sent to analytics is read inside the launched coroutine, after the toggle
    // call has already run.
    override fun onSoundClick() {
        toggleMutePlaybackUseCase()

        scope.launch(dispatcherProvider.io()) {
            sendSoundControlClickedEventUseCase(SendSkipRecapControlClickEventUseCase.Params(isMutedPlaybackUseCase()))
        }

        showSkipAnimation()

        hideHudAfterDelay()
    }

    // Called directly by the UI and also from the first `onScrubProgress` report. `trySend` drops
    // the reset when no collector of `doubleTapToSkipEvents` is waiting.
    override fun onScrubStart() {
        hideHudJob?.cancel()
        pausePlaybackUseCase()
        renroVik.value = TriggerEvent.Seek
        doubleTapResetChannel.trySend(Unit)
    }

    // The track change runs on the main-dispatcher `scope`, and the analytics runs on IO. The HUD
    // is hidden at once, without waiting for either.
    override fun onSubtitleTrackSelected(track: Track) {
        scope.launch {
            setSubtitleTrackUseCase(SetTrackLanguageUseCase.Params(track.id, track.languageCode))
        }
        sendSubtitleTrackChangedEvent(id = track.id, languageCode = track.languageCode)
        hideHud()
    }

    override fun onCloseClick() {
        closePlayer(PlayerExitAction.Close)
    }

    // The PIN is passed on as entered, with no checks here.
    override fun onPinEntered(pin: String) {
        scope.launch(dispatcherProvider.io()) {
            setPinCompletableUseCase(pin)
        }
    }

    // Moves the bar and requests a thumbnail without changing `renroVik`. The bitmap only appears
    // while `renroVik` is `Seek`.
    override fun onScrubPositionChanged(positionInMilliseconds: Int) {
        scrubPosition.value = positionInMilliseconds.toLong()

        fetchThumbnail(positionInMilliseconds)
    }

    // With a panel open, the press closes the panel instead of toggling playback. Resume is
    // skipped while a cast session is connected. In statuses other than `PLAYING` and `PAUSED`,
    // nothing happens.
    override fun onToggleResumePauseClick() {
        scope.launch(dispatcherProvider.io()) {
            if (_state.value?.hud?.controlsUi?.isActive() == true) {
                onHudClick()
                return@launch
            }
            val isHudVisible = _state.value?.hud?.visibility?.isVisible() == true
            when (playbackState) {
                PlaybackState.PLAYING -> {
                    launch(dispatcherProvider.io()) {
                        sendPauseControlClickedEventUseCase(PauseControlClickedEventUseCase.Params(isHudVisible))
                    }
                    pausePlaybackUseCase()
                }

                PlaybackState.PAUSED -> {
                    if (observeCastStateUseCase().first().isConnected) return@launch
                    launch(dispatcherProvider.io()) {
                        sendPlayControlClickedEventUseCase(PlayControlClickedEventUseCase.Params(isHudVisible))
                    }
                    resumePlaybackUseCase()
                }

                else -> Unit
            }
        }
    }

    // Selection and analytics happen only for set `Track.AudioTrack` values, and audio-description
    // tracks send no analytics event. The HUD is hidden in every case.
    override fun onAudioTrackSelected(track: Track) {
        if (!track.isUnset && track is Track.AudioTrack) {
            scope.launch {
                setAudioTrackUseCase(track.id, track.languageCode, track.isDefault)
            }
            if (!track.hasAudioDescription()) {
                sendAudioTrackChangedEvent(track.languageCode)
            }
        }
        hideHud()
    }

    // Analytics is sent only after the capping call returns, inside the same coroutine.
    override fun onCappingSelected(capping: VideoQuality) {
        scope.launch(dispatcherProvider.io()) {
            setVideoQualityCappingUseCase(VideoQualityCappingUseCase.Params(capping))
            sendStreamingQualityControlClickedEventUseCase(
                SendStreamingQualityControlClickedEventUseCase.Params(capping.type),
            )
        }
        hideHud()
    }

    // The analytics event is sent even when the HUD is hidden and the panel does not change.
    override fun onWeldeTorClick() {
        scope.launch(dispatcherProvider.io()) {
            sendWeldeTorControlClickedEventUseCase()
        }

        if (hudVisibility.value.visibility.isVisible()) {
            hudVisibility.update {
                it.copy(
                    visibility = ControlsVisibility.VisibleSkipAnimation,
                    controlsUi = it.controlsUi.toggle(ControlsUi.WeldeTor),
                )
            }
            hideHudAfterDelay()
        }
    }

    // Any interaction restarts the 5-second auto-hide countdown.
    override fun onHudInteraction() {
        hideHudAfterDelay()
    }

    override fun pauseContentRating() {
        playerContentRatingHandler.pause()
    }

    // Clearing `renroVik` lets live playback times drive `observeProgress` again and hides the
    // scrub thumbnail.
    override fun onScrubFinished() {
        thumbnailJob?.cancel()
        thumbnail.value = null
        renroVik.value = TriggerEvent.None
        hideHudAfterDelay()
    }

    // The analytics event and the double-tap reset run in a coroutine. The reset send suspends
    // until a collector of `doubleTapToSkipEvents` receives it, so it never delays the skip
    // itself.
    override fun skipForwardTo(positionInMilliseconds: Int) {
        scope.launch(dispatcherProvider.io()) {
            sendFf10secControlClickedEventUseCase()
            doubleTapResetChannel.send(Unit)
        }
        skipTo(positionInMilliseconds)
    }

    // The seek is followed by a resume, so playback always continues from the new position even if
    // it was paused before.
    override fun seekTo(positionInMilliseconds: Int) {
        seekPlaybackUseCase(SeekPlaybackUseCase.Params(positionInMilliseconds))
        resumePlaybackUseCase()
    }

    override fun skipRewindTo(positionInMilliseconds: Int) {
        scope.launch(dispatcherProvider.io()) {
            sendRw10secControlClickedEventUseCase()
            doubleTapResetChannel.send(Unit)
        }
        skipTo(positionInMilliseconds)
    }

    // Ignored while the HUD is loading. Setting `AdState.Idle` drops the previous item's ad status
    // before the next ad status arrives.
    override fun playNextItem() {
        if (isHudLoading()) return
        scope.launch(dispatcherProvider.io()) {
            sendNextAssetControlClickedEventUseCase()
            doubleTapResetChannel.send(Unit)
        }
        scope.launch {
            playNextPlaylistItemUseCase()
        }
        adState.value = AdState.Idle
        hideHudAfterDelay()
    }

    // Mirrors `playNextItem`, with the previous-item analytics event and use case.
    override fun playPreviousItem() {
        if (isHudLoading()) return
        scope.launch(dispatcherProvider.io()) {
            sendPreviousAssetControlClickedEventUseCase()
            doubleTapResetChannel.send(Unit)
        }
        scope.launch {
            playPreviousPlaylistItemUseCase()
        }
        adState.value = AdState.Idle
        hideHudAfterDelay()
    }
}
