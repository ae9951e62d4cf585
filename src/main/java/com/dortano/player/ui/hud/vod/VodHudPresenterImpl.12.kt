/*
 * Presents the video-on-demand player HUD by reacting to control events from the view. Most
 * handlers do their direct work (seek, sound toggle, skip, HUD hiding) on the calling thread, then
 * launch a coroutine on the main dispatcher for analytics and sends on seekChannel. hudState,
 * positionState and positionFlow hold the HUD, position and scrub state that the handlers read or
 * update. Dagger supplies every constructor dependency except isResumingPlayback, which the caller
 * passes through the assisted factory.
 */
package com.dortano.player.ui.hud.vod

import ads.AdBreakPositionProvider
import addisclaimer.GetAdDisclaimerDataUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.contentratings.handler.PlayerContentRatingHandler
import com.dortano.player.analytics.control.SendFf10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendSkipIntroControlClickEventUseCase
import com.dortano.player.analytics.control.SendSkipRecapControlClickEventUseCase
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubVibrationManager
import com.dortano.player.usecase.AudioTracksUseCase
import com.dortano.player.usecase.GetHudMetadataUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.GetVideoTrackUseCase
import com.dortano.player.usecase.LongUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.SelectAudioTrackUseCase
import com.dortano.player.usecase.SetTrackLanguageUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.VideoQualityCappingUseCase
import app.player.controls.ControlsPanel
import app.player.controls.ControlsVisibility
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.player.ads2.EnforcedAdsContract
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import playback.session2.PlaybackState
import app.nba2.BooleanFlowSource
import app.nba2.TabSelectorHandler
import app.provider.Provider2
import app.core.RequestHandler
import player.session.CoreSessionItemSink
import player.controls.SessionStatusChecker
import app.settings2.StringSettingsRepository
import sound.ToggleSoundUseCase
import bookmark.sync.SyncStateStore
import app.audio.Track

@Instrumented
class VodHudPresenterImpl @AssistedInject constructor(
    @Assisted isResumingPlayback: Boolean,
    private val dispatchers: DispatcherProvider,
    private val featureToggles: FeatureFlags,
    private val eventTracker: SyncStateStore,
    private val connectivityMonitor2: SessionStatusChecker,
    private val loadContentUseCase: PlayerEventUseCase,
    private val adRepository: CoreSessionItemSink,
    private val bookmarkPositionSource: GetLongUseCase,
    private val episodeListUseCase: LongUseCase,
    private val adStateTracker: EnforcedAdsContract,
    private val adDisclaimerUseCase: GetAdDisclaimerDataUseCase,
    private val adBreakRepository: AdBreakPositionProvider,
    private val playerStateStore: StringSettingsRepository,
    private val adPositionUseCase: GetHudMetadataUseCase,
    private val bingeVisibilityUseCase: ShouldAutoDismissPlayerViewsUseCase,
    private val controlsController: ToggleSoundUseCase,
    private val adBreakTracker: AudioTracksUseCase,
    private val subtitleController: SetTrackLanguageUseCase,
    private val muteUseCase: SelectAudioTrackUseCase,
    private val doubleTapSource: TabSelectorHandler,
    private val catchUpController: BooleanFlowSource,
    private val ff10secAnalytics: SendFf10secControlClickedEventUseCase,
    private val audioAnalytics: SendSkipRecapControlClickEventUseCase,
    private val playbackAnalytics: SendSkipIntroControlClickEventUseCase,
    private val downloadManager: RequestHandler,
    private val contentRatingsHandler: PlayerContentRatingHandler,
    private val scrubVibrator: ScrubVibrationManager,
    private val adBreakTracker2: VideoQualityCappingUseCase,
    private val getKeyActionUseCase: GetVideoTrackUseCase,
    private val analyticsSession: Provider2,
) : VodHudController {

    // The seek is issued before the coroutine is launched, so it never waits for the seekChannel
    // send or the adAnalytics call.
    override fun onSkipRecapClick(positionInMilliseconds: Int) {
        seekTo(positionInMilliseconds)
        scope.launch(dispatchers.main()) {
            seekChannel.send(Unit)
            adAnalytics.execute()
        }
    }

    override fun onSoundClick() {
        // ToggleSoundUseCase is invoked as a function, and the muted flag for analytics is read
        // later inside the coroutine, after this toggle has already run.
        controlsController()
        scope.launch(dispatchers.main()) {
            audioAnalytics.execute(
                SendSkipRecapControlClickEventUseCase.Params(
                    isMuted = hudRepository.invoke(),
                ),
            )
        }
        // The skip animation is hidden before the auto-hide timer is rescheduled, so a sound tap
        // also restarts the HUD hide countdown.
        hideSkipAnimation()
        scheduleHideHud()
    }

    override fun onWeldeTorClick() {
        // Analytics are launched whether or not the panel below actually toggles.
        scope.launch(dispatchers.main()) {
            heartbeatAnalytics.execute()
        }
        // The streaming settings panel is only toggled while the controls are shown
        if (hudState.value.visibility.isVisible) {
            // Inside update, the visibility change and the WeldeTor panel toggle land in a single
            // new state value, so no observer sees one without the other.
            hudState.update {
                it.copy(
                    visibility = ControlsVisibility.VisibleSkipAnimation,
                    panels = it.panels.toggle(ControlsPanel.WeldeTor),
                )
            }
            // The hide timer is rescheduled only when the panel toggled. A tap while the controls
            // are hidden changes no HUD state.
            scheduleHideHud()
        }
    }

    override fun onSubtitleTrackSelected(track: Track) {
        // The launch uses the scope's own context rather than the main dispatcher. The analytics
        // event and the HUD hide below run immediately, without waiting for execute to finish.
        scope.launch {
            subtitleController.execute(
                SetTrackLanguageUseCase.TrackLanguageParams(
                    languageId = track.id,
                    languageCode = track.languageCode,
                ),
            )
        }
        sendSubtitleChangedEvent(id = track.id, languageCode = track.languageCode)
        setHudHidden()
    }

    override fun onToggleResumePauseClick() {
        scope.launch(dispatchers.main()) {
            // first() suspends until the flow emits once. When it is true, the coroutine calls
            // audioChannelStore and returns, skipping the ad and playback checks.
            if (catchUpController().first() == true) {
                return@launch audioChannelStore()
            }

            // During an ad break, a resume/pause tap only toggles HUD visibility and never changes
            // playback.
            if (isAdBreakActive(positionState.value)) {
                return@launch toggleVisibility()
            }
            val currentState = positionState.value
            // If the state, its hud or its visibility is null, the overlay counts as not visible,
            // so isOverlayVisible is false.
            val isOverlayVisible = currentState?.hud?.visibility?.isVisible == true
            refreshSeekStateOf()
            // tabState is read after refreshSeekStateOf() has run. Any state other than PLAYING or
            // PAUSED does nothing.
            when (tabState) {
                PlaybackState.PLAYING -> {
                    // The shown-action runs in a child coroutine, so playAction() is called
                    // without waiting for it.
                    launch(dispatchers.main()) {
                        ToggleResumePauseShownAction(
                            isOverlayVisible = isOverlayVisible,
                            presenter = this@VodHudPresenterImpl,
                        )
                    }
                    playAction()
                }
                PlaybackState.PAUSED -> {
                    // last() suspends until the flow completes. If the flow never completes, this
                    // branch never goes on.
                    val connectionState = subtitleSource().last()
                    // An active connection state ends the tap here, with no action and no
                    // seekInteractor call.
                    if (connectionState.isActive) {
                        return@launch
                    } else {
                        launch(dispatchers.main()) {
                            ToggleResumePauseHiddenAction(
                                isOverlayVisible = isOverlayVisible,
                                presenter = this@VodHudPresenterImpl,
                            )
                        }
                        seekInteractor()
                    }
                }

                else -> Unit
            }
        }
    }

    override fun onCloseClick() {
        // Closing only cancels the content-rating countdown. No HUD or playback state changes
        // here.
        contentRatingsHandler.cancelCountDown()
    }

    override fun skipForwardTo(positionInMilliseconds: Int) {
        // Analytics and the seekChannel send are launched first but run later. skipTo below runs
        // right away on the calling thread.
        scope.launch(dispatchers.main()) {
            ff10secAnalytics.execute()
            seekChannel.send(Unit)
        }
        skipTo(positionInMilliseconds)
    }

    override fun skipRewindTo(positionInMilliseconds: Int) {
        scope.launch(dispatchers.main()) {
            // Same order as skipForwardTo, but it reports through navigationAnalytics.
            navigationAnalytics.execute()
            seekChannel.send(Unit)
        }
        skipTo(positionInMilliseconds)
    }

    override fun onScrubTo(positionInMilliseconds: Int) {
        // The Int milliseconds widen to Long with no loss: for example, 90000 becomes 90000L both
        // in positionFlow and in the progress update.
        positionFlow.value = positionInMilliseconds.toLong()
        scheduleProgressUpdate(positionInMilliseconds.toLong())
    }

    // Callers get instances through create22 and pass only isResumingPlayback. Dagger injects
    // every other constructor argument.
    @AssistedFactory
    interface Factory2 {
        fun create22(isResumingPlayback: Boolean): VodHudPresenterImpl
    }
}
