/*
 * Drives the on-screen controls for on-demand playback by combining session, position, ad-break
 * and visibility streams into HUD state objects. Four mutable flows are shared by the methods:
 * hudState holds visibility and the active panel, positionFlow holds the scrubbed position,
 * adStateFlow holds the current HudTrigger, and thumbnail holds the preview image. updateProgress
 * writes to all four, so a scrub moves the shown position, may fetch a preview and reveals the
 * controls. Queries such as canShowHud and getContentPosition read the last value of uiStateFlow
 * rather than subscribing to it.
 */
package com.dortano.player.ui.hud.vod

import addisclaimer.GetAdDisclaimerDataUseCase
import adbreaks.AdBreakMarkersUseCase
import adbreaks.ObserveAdBreaksUseCase
import android.graphics.Bitmap
import app.nba2.BehaviourStateSource
import com.galratec.xr.utils.SpatialUiEnabled
import com.dortano.core.coroutines.DispatcherProvider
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
import com.dortano.player.analytics.control.SendStreamingQualityControlClickedEventUseCase
import com.dortano.player.analytics.control.SendWeldeTorControlClickedEventUseCase
import com.dortano.player.analytics.control.SendUnknownControlClickedEventUseCase
import com.dortano.player.analytics.subtitle.SendSubtitleStateChangedEventUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.ui.WindowSizeStore
import com.dortano.player.ui.gestures.core.GestureTarget
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubInfo
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubVibrationManager
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.player.usecase.AudioTracksUseCase
import com.dortano.player.usecase.ClosePlayerUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import com.dortano.player.usecase.PlayerFlagUseCase
import com.dortano.player.usecase.PlayerStringUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.ResumeUseCase
import com.dortano.player.usecase.SelectAudioTrackUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.VideoQualityCappingUseCase
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import configuration.AppConfiguration
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.player.ads2.EnforcedAdsContract
import featuretoggles.Feature
import featuretoggles.FeatureToggles
import app.player.controls.ControlsPanel
import app.player.controls.ControlsVisibility
import hudevents.HudEventSource
import hud.overlay.HudTrigger
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pendingaction.PendingAction
import playbackinfo.PlaybackInfo
import playback.session2.PlaybackState
import playeractions.PlayerActionQuery
import playerexit.PlayerExitAction
import playerpreferences.PlayerPreferences
import playersettings.PlayerSettingsStore
import prefetchrequest.PrefetchRequest
import sessionitem.GetCoreSessionItemUseCase
import bookmark.sync.SyncStateStore
import thumbnails.ThumbnailProvider
import app.quavitia.ThumbnailState

/**
 * The assisted isResumingPlayback value is only used to seed isPlaybackResuming, which gates
 * preview thumbnail fetches in scheduleProgressUpdate.
 */
class VodHudPresenterImpl @AssistedInject constructor(
    @Assisted isResumingPlayback: Boolean,
) : VodHudController {

    /**
     * Dagger generates the implementation, so callers supply isResumingPlayback at creation and
     * every other dependency comes from the graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            isResumingPlayback: Boolean,
        ): VodHudPresenterImpl
    }

    private var hudSettings: PlaybackState? = null
    private var pendingAction: PendingAction? = null

    private lateinit var dispatchers: DispatcherProvider
    private lateinit var featureToggles: FeatureToggles
    private lateinit var eventTracker: SyncStateStore
    private lateinit var adStateTracker: EnforcedAdsContract
    private lateinit var getCoreSessionItemUseCase: GetCoreSessionItemUseCase
    private lateinit var getLongUseCase: GetLongUseCase
    private lateinit var adBreakTracker: AudioTracksUseCase
    private lateinit var episodeListUseCase: LongUseCase
    private lateinit var castStateUseCase: PlayerStringUseCase
    private lateinit var thumbnailProvider: ThumbnailProvider
    private lateinit var adDisclaimerUseCase: GetAdDisclaimerDataUseCase
    private lateinit var heartbeatController: BehaviourStateSource
    private lateinit var bingeAutoplayController: PlayerActionQuery
    private lateinit var bingeVisibilityUseCase: ShouldAutoDismissPlayerViewsUseCase
    private lateinit var adBreakUseCase: SetPlayerExitActionUseCase
    private lateinit var hudEventSource: HudEventSource
    private lateinit var continueWatchingUseCase: PlayerFlagUseCase
    private lateinit var pausePlaybackUseCase: ResetPlayerUseCase
    private lateinit var adBreakMarkersUseCase: AdBreakMarkersUseCase
    private lateinit var observeAdBreaksUseCase: ObserveAdBreaksUseCase
    private lateinit var fastForwardAnalytics: SendFf10secControlClickedEventUseCase
    private lateinit var analyticsControl: PlayControlClickedEventUseCase
    private lateinit var analyticsLayer: PauseControlClickedEventUseCase
    private lateinit var navigationAnalytics: SendRw10secControlClickedEventUseCase
    private lateinit var adAnalytics2: SendStreamingQualityControlClickedEventUseCase
    private lateinit var subtitleAnalytics: SendSubtitleStateChangedEventUseCase
    private lateinit var audioAnalytics2: AudioStateChangedUseCase
    private lateinit var audioAnalytics3: AudioChannelSetUseCase
    private lateinit var playbackAnalytics: SendSkipIntroControlClickEventUseCase
    private lateinit var audioAnalytics: SendSkipRecapControlClickEventUseCase
    private lateinit var playerSettingsStore: PlayerSettingsStore
    private lateinit var playerPreferences: PlayerPreferences
    private lateinit var appConfiguration: AppConfiguration
    private lateinit var isNetworkConnectedUseCase: IsNetworkConnectedUseCase
    private lateinit var contentRatingsHandler: PlayerContentRatingHandler
    private lateinit var scrubVibrator: ScrubVibrationManager
    private lateinit var getPlaybackSettingsUseCase: ObserveVideoQualityCappingsUseCase
    private lateinit var resumePlaybackUseCase: ResumeUseCase
    private lateinit var adAnalytics: SendUnknownControlClickedEventUseCase
    private lateinit var heartbeatAnalytics: SendWeldeTorControlClickedEventUseCase
    private lateinit var bookmarkRepository: SetBookmarkUseCase
    private lateinit var nextEpisodeUseCase: ClosePlayerUseCase
    private lateinit var muteUseCase: SelectAudioTrackUseCase
    private lateinit var videoQualityCappingUseCase: VideoQualityCappingUseCase
    private lateinit var imagePrefetcher: PrefetchChannelUseCase
    private lateinit var windowSizeStore: WindowSizeStore
    private lateinit var deviceInfo: SpatialUiEnabled
    private lateinit var scope: CoroutineScope
    /**
     * Visibility and active controls panel; observePlaybackInfo, observeWeldeTor, updateProgress
     * and setHudHidden all read or write it.
     */
    private lateinit var hudState: MutableStateFlow<VodHudVisibility>
    private lateinit var thumbnail: MutableStateFlow<Bitmap?>
    /**
     * Position set by scrubbing; observePlaybackInfo merges it with the player position.
     */
    private lateinit var positionFlow: MutableStateFlow<Long>
    /**
     * While this is Idle, the player position is filtered out of observePlaybackInfo and
     * thumbnails may show; any other value reverses both.
     */
    private lateinit var adStateFlow: MutableStateFlow<HudTrigger>
    /**
     * Combined HUD state that the synchronous queries read; a null value makes them return false
     * or null.
     */
    private lateinit var uiStateFlow: StateFlow<VodHudState?>

    // Region Flows
    private fun observePlaybackInfo(): Flow<PlaybackInfo> =
        combine(
            getCoreSessionItemUseCase().map { sessionItem -> sessionItem.durationInMillis },
            merge(
                getLongUseCase().map { position -> position.takeIf { adStateFlow.value != HudTrigger.Idle } },
                positionFlow,
            ).filterNotNull(),
            observeAdBreaksUseCase(),
            hudState,
        ) { durationInMillis, positionInMillis, adBreaks, visibility ->
            PlaybackInfo(durationInMillis, positionInMillis, adBreaks, visibility)
        }.distinctUntilChanged()

    /**
     * Rebuilds the quality state when cappings, the active panel or orientation change; the
     * combining and upstream work run on the default dispatcher.
     */
    private fun observeWeldeTor(): Flow<WeldeTorState> =
        combine(
            getPlaybackSettingsUseCase(),
            hudState.map { it.controlsUi },
            observeOrientation(),
        ) { videoQualityCappings, controlsPanel, isLandscape ->
            WeldeTorState(videoQualityCappings, controlsPanel, isLandscape)
        }
            .distinctUntilChanged()
            .flowOn(dispatchers.default())

    /**
     * A bitmap passes only if the trigger is Idle and canShowThumbnail() agrees; otherwise the
     * state carries null, even when a bitmap is stored.
     */
    private fun observeThumbnails(): Flow<ThumbnailState> =
        combine(thumbnail, adStateFlow.map { it == HudTrigger.Idle }) { thumbnail, canShowThumbnail ->
            ThumbnailState(thumbnail.takeIf { canShowThumbnail && this@VodHudPresenterImpl.canShowThumbnail() })
        }
            .flowOn(dispatchers.default())

    /**
     * The Long progress is narrowed to Int for seekTo, and the preview is cleared after the seek
     * is requested.
     */
    private fun seekToProgress(progress: Long) {
        seekTo(progress.toInt())
        clearThumbnail()
    }

    /**
     * A null state gives false; otherwise true when any of three holds: the controls panel is
     * active, the age-rating pair has a non-null first value, or the binge view is visible.
     */
    private fun VodHudState?.isOfflineContent(): Boolean {
        this ?: return false

        return this.hud?.controlsUi?.isActive() == true || this.hud?.pinDataAgeRating?.first != null || this.bingeState?.isVisible == true
    }

    /**
     * True only with a state and a hud part present, no ad playing, no active controls panel, and
     * a binge view that is absent or hidden.
     */
    private fun canShowHud(): Boolean {
        val state = uiStateFlow.value ?: return false
        val hudState = state.hud ?: return false
        return !hudState.isAdPlaying && !hudState.controlsUi.isActive && state.bingeState?.isVisible != true
    }

    /**
     * Delegates to the vibration manager, which wraps the given scrub stream.
     */
    private fun Flow<ScrubInfo>.applyScrubVibration(): Flow<ScrubInfo> = scrubVibrator.applyTo(this)

    /**
     * Order matters: the overlay is dismissed while the old trigger is still non-Idle, then Idle
     * stops player positions from overriding the new progress before it is written. The thumbnail
     * fetch and the reveal of hidden controls follow.
     */
    private fun updateProgress(progress: Long) {
        if (adStateFlow.value != HudTrigger.Idle) dismissOverlay()
        adStateFlow.update { HudTrigger.Idle }
        positionFlow.update { progress }
        scheduleProgressUpdate(progress)
        if (!hudState.value.visibility.isVisible()) hudState.update { it.copy(visibility = ControlsVisibility.Visible) }
    }

    /**
     * Runs on the default dispatcher; with the prefetch toggle on, prefetching for the current
     * session id (first emission only) is cancelled before the exit action is set.
     */
    private fun closePlayer(playerExitAction: PlayerExitAction) {
        scope.launch(dispatchers.default()) {
            // Cancel any prefetch activity if enabled
            if (featureToggles.isEnabled(Feature.PrefetchVodBinge)) {
                val sessionId = prefetchSessionIdUseCase.invoke().first().sessionId
                imagePrefetcher(PrefetchChannelUseCase.Params(PrefetchRequest.CancelPrefetch(sessionId)))
            }

            adBreakUseCase.execute(SetPlayerExitActionUseCase.Params(playerExitAction))
        }
    }

    /**
     * A null position or a negative current duration gives a default countdown. Otherwise times
     * are rounded to whole milliseconds, then truncated to seconds: 12,600 ms of 30,000 ms gives
     * 12 s left of 30 s and progress 0.42.
     */
    private fun createAdBreakCountdown(adBreakPosition: CoreAdBreakPosition?): CountDownState =
        if (adBreakPosition == null || adBreakPosition.currentDuration < 0) {
            CountDownState()
        } else {
            // Hide the thumbnail when playing ads
            thumbnail.value = null
            adBreakPosition.let { adBreakDuration ->
                val currentDuration = adBreakDuration.currentDuration.toFloat()
                val totalDuration = adBreakDuration.totalDuration.toFloat()
                CountDownState(
                    totalTime = TimeUnit.MILLISECONDS.toSeconds(totalDuration.roundToLong()).toDuration(DurationUnit.SECONDS),
                    timerAmount = TimeUnit.MILLISECONDS.toSeconds(currentDuration.roundToLong()).toDuration(DurationUnit.SECONDS),
                    progress = currentDuration / totalDuration,
                )
            }
        }

    /**
     * Holds the latest thumbnail fetch so a newer scrub can cancel it.
     */
    private var animationJob: Job? = null
    private var isPlaybackResuming = isResumingPlayback

    /**
     * Does nothing unless isPlaybackResuming is set. Each call cancels the previous fetch, so when
     * scrubs arrive quickly, only the newest position's bitmap is normally written.
     */
    private fun scheduleProgressUpdate(positionInMilliseconds: Long) {
        if (isPlaybackResuming) {
            animationJob?.cancel()
            animationJob = scope.launch(dispatchers.default()) {
                thumbnail.value = thumbnailProvider.getThumbnail(positionInMilliseconds)
            }
        }
    }

    /**
     * Converts the millisecond duration from the last UI state, so 5,400,000 ms becomes 90
     * minutes; null when there is no state or no progress.
     */
    private fun getContentDuration(): Duration? {
        val state = uiStateFlow.value ?: return null
        return state.progress?.durationInMillis?.let { duration ->
            duration.toDuration(DurationUnit.MILLISECONDS)
        }
    }

    /**
     * Visibility and panel are reset in one update, so collectors never see a hidden HUD with an
     * active panel.
     */
    private fun setHudHidden() {
        hudState.update { it.copy(visibility = ControlsVisibility.Hidden, controlsUi = ControlsPanel.None) }
    }

    /**
     * Null when there is no UI state or no progress part.
     */
    private fun getContentPosition(): Long? = uiStateFlow.value?.progress?.currentTimeInMillis

    /**
     * Pending auto-hide timer; replaced on every call to hideHudAfterDelay.
     */
    private var seekJob: Job? = null
    /**
     * Each call restarts the timer, so the HUD hides five seconds after the last call. It hides
     * only if shouldAutoDismiss returns true; run returns the new Job.
     */
    private fun hideHudAfterDelay() = run {
        seekJob?.cancel()

        seekJob = scope.launch(dispatchers.default()) {
            if (bingeVisibilityUseCase.shouldAutoDismiss()) {
                delay(HUD_AUTO_HIDE_DELAY)
                hideHudNow()
            }
        }
    }

    // Gestures are only handled while the HUD can be shown.
    private fun isGestureAllowed(target: GestureTarget): Boolean = canShowHud()
}

/**
 * Milliseconds passed to delay before the HUD is hidden automatically.
 */
private const val HUD_AUTO_HIDE_DELAY = 5000L
