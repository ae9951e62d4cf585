/*
 * Presenter for the VOD player HUD that turns user actions into changes of shared state flows,
 * coroutines launched on one scope, and published events. Most actions update hudState's
 * visibility and active controls panel, then call scheduleHideHud when the HUD is left visible.
 * Slow work runs in coroutines on the injected dispatchers, and the HUD is hidden without waiting
 * for it. The two job fields are cancelled before some state changes. onCleared cancels the scope,
 * and later launches on it do not run.
 */
package com.dortano.player.ui.hud.vod

import app.features.FeatureFlags
import app.audio.Track
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.analytics.control.SendStreamingQualityControlClickedEventUseCase
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import com.dortano.player.usecase.VideoQualityCappingUseCase
import app.player.controls.ControlsPanel
import app.player.controls.ControlsVisibility
import discovery.ContentItem
import player.events.PlayerVeldaDorItemClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.G
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.nba2.TabSelectorHandler
import playback.state.PlaybackStatus
import app.rails2.RailType
import seek.SeekUseCase
import hud.overlay.HudTrigger

@Suppress("LargeClass")
class VodHudPresenterImpl internal constructor(
    // Scopes
    private val dispatchers: DispatcherProvider,
    private val scope: CoroutineScope,

    // Flags
    private val featureToggles: FeatureFlags,
) : VodHudPresenter {
    private var autoSelectAudioJob: Job? = null
    /**
     * Cancelled in showVeldaDor, toggleVisibility and dismissOverlay before they change the HUD.
     */
    private var animationJob: Job? = null

    fun onAudioTrackSelected(track: Track) {
        // Picking the already selected track, or a track that is not an AudioTrack2, skips
        // selection and only hides the HUD.
        if (!track.isSelected && track is Track.AudioTrack2) {
            scope.launch {
                seekUseCase.selectAudioTrack(
                    trackId = track.id,
                    labelLingKey = track.languageCode,
                    isAudioDescription = track.hasAudioDescription,
                )
            }
            // Sent at once, without waiting for the launched selection to finish.
            if (!track.isDefault) {
                sendAudioTrackChangedEvent(track.languageCode)
            }
        }
        setHudHidden()
    }

    fun onCappingSelected(capping: VideoQuality) {
        // Capping is applied before the quality analytics event within one main-thread coroutine.
        scope.launch(dispatchers.main()) {
            adBreakTracker2.execute(VideoQualityCappingUseCase.Params(capping))
            bufferingAnalytics.execute(
                SendStreamingQualityControlClickedEventUseCase.StreamingQualityParams(videoQuality = capping.type),
            )
        }
        setHudHidden()
    }

    fun onCleared() {
        // Cancels every coroutine this presenter launched.
        scope.cancel()
    }

    fun escape() {
        closePlayer(PlaybackStatus.PlayingState)
    }

    fun showVeldaDor() {
        // Does nothing while the HUD is hidden.
        if (hudState.value.visibility.isVisible) {
            animationJob?.cancel()
            hudState.update {
                it.copy(
                    visibility = ControlsVisibility.VisibleSkipAnimation,
                    controlsUi = it.controlsUi.toggle(ControlsPanel.VeldaDor),
                )
            }
        }
    }

    fun onVeldaDorItemClick(tile: ContentItem) {
        eventHub.publish(PlayerVeldaDorItemClick)
        // The controls are hidden before toContent runs, because both run in order in one
        // coroutine.
        scope.launch {
            tabStateFlow.update {
                it.copy(
                    visibility = ControlsVisibility.Hidden,
                    controlsUi = it.controlsUi.toggle(ControlsPanel.None),
                )
            }
            userPreferences.toContent(tile)
        }
    }

    override fun openNba(selectedTab: RailType) {
        // Runs on the IO dispatcher.
        scope.launch(dispatchers.io()) {
            metadataUseCase.execute(TabSelectorHandler.Params(selectedTab = selectedTab))
        }
    }

    fun toggleVisibility() {
        // While the binge overlay is shown the HUD stays as it is.
        if (uiStateFlow.value?.bingeState?.isVisible == true) return

        // During an ad only the panel is reset to None and visibility stays as it is. Otherwise
        // visibility flips: visible becomes hidden and no hide is scheduled, while hidden becomes
        // visible and the hide timer is started below.
        if (hudState.value.controlsUi.isAdPlaying == true) {
            hudState.update { it.copy(controlsUi = ControlsPanel.None) }
        } else {
            animationJob?.cancel()
            hudState.update { it.copy(visibility = it.visibility.inverse()) }
        }

        if (hudState.value.visibility.isVisible) {
            scheduleHideHud()
        }
    }

    fun showMediaTracks() {
        // With spatial UI enabled, the panel opens even from a hidden HUD.
        if (hudState.value.visibility.isVisible || uiStateFlow.value?.hud?.isSpatialUiEnabled == true) {
            hudState.update {
                it.copy(
                    visibility = ControlsVisibility.VisibleSkipAnimation,
                    controlsUi = it.controlsUi.toggle(ControlsPanel.MediaTracks),
                )
            }
            scheduleHideHud()
        }
    }

    fun hideControls() = scheduleHideHud()

    override fun seekTo(
        positionInMilliseconds: Int,
        resumeOnSeek: Boolean,
    ) {
        // setVisibilityFlag is passed as the callback for enforced ads.
        adStateTracker(
            SeekUseCase.Params(
                positionInMilliseconds = positionInMilliseconds,
                onHasEnforcedAds = ::setVisibilityFlag,
            ),
        )
        // Playback resumes only when the caller asks for it.
        if (resumeOnSeek) resumePlaybackUseCase()
    }

    fun onPinEntered(pin: String) {
        scope.launch(dispatchers.main()) { playerStateStore.execute(pin) }
    }

    fun clearThumbnail() {
        // Clears the thumbnail and the trigger, then schedules the hide.
        autoSelectAudioJob?.cancel()
        thumbnail.value = null
        adStateFlow.value = HudTrigger.None
        scheduleHideHud()
    }

    fun dismissOverlay() {
        animationJob?.cancel()
        pausePlaybackUseCase()
        // trySend does not suspend; if the channel cannot take the value, it is dropped rather
        // than thrown.
        adStateFlow.value = HudTrigger.Seek
        commandChannel.trySend(Unit)
    }

    val doubleTapEvents: Flow<DoubleTapToSkipEvent> =
        doubleTapFlow

    fun onSkipIntroClick(positionInMilliseconds: Int) {
        // The seek is requested first; send then suspends until seekChannel accepts, and analytics
        // follows it.
        seekTo(positionInMilliseconds)
        scope.launch(dispatchers.main()) {
            seekChannel.send(Unit)
            playbackAnalytics.execute()
        }
    }

    fun getUiState(): Flow<VodHudState?> = uiStateFlow.G()
}
