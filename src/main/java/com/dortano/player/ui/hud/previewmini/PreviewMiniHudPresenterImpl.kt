/*
 * Presents a mini playback HUD by merging session status, a private visibility flag and
 * screen-reader state into a HudState, pairing it with progress derived from current time and
 * duration, and exposing the pair as a StateFlow. The init collector records the latest status,
 * ends the session on FINISHED and reveals the HUD on PAUSED only if no PLAYING has arrived since
 * start or since the last error or kill. Showing the HUD starts a five-second auto-hide timer.
 * When the media-session flag is on, external play/pause commands are mirrored into resume and
 * pause calls. All coroutines run in one scope that release cancels.
 */
package com.dortano.player.ui.hud.previewmini

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.player.controls.ControlsPanel
import app.player.controls.ControlsVisibility
import app.player.controls.HudState
import com.dortano.feature.accessibility.ui.extensions.AndroidAccessibilityManager
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.controllers.MediaSessionState
import com.dortano.player.usecase.MoveSubtitlesVerticallyUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.GetPlayerControllerUseCase
import com.dortano.player.usecase.LongUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.ResumeUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.SkipUseCase
import player.controls.SessionStatusChecker
import playback.session2.PlaybackState
import quavitia.ProgressState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PreviewMiniHudPresenterImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val accessibilityManager: AndroidAccessibilityManager,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val hudLoadingEvaluator: SessionStatusChecker,
    private val pausePlaybackUseCase: ResetPlayerUseCase,
    private val resumePlaybackUseCase: ResumeUseCase,
    private val shouldAutoDismissPlayerViewsUseCase: ShouldAutoDismissPlayerViewsUseCase,
    private val moveSubtitlesVerticallyUseCase: MoveSubtitlesVerticallyUseCase,
    private val endSessionUseCase: SkipUseCase,
    private val getMediaSessionStateUseCase: GetPlayerControllerUseCase,
    private val featureFlags: FeatureFlags,
) : PreviewMiniHudController {

    /**
     * Holds at most one pending auto-hide; every restart cancels the previous job before launching
     * a new one.
     */
    private var hideTimerJob: Job? = null
    /**
     * Latest status seen by the init collector and read by the media-session handler; while null,
     * neither media-session branch acts.
     */
    private var sessionStatus: PlaybackState? = null
    /**
     * Starts true, cleared by PLAYING or by a reveal, and set again on error or kill, so at most
     * one automatic reveal happens per such cycle.
     */
    private var awaitingFirstShow = true

    /**
     * Under a SupervisorJob, a failing child coroutine does not cancel its siblings or the scope.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())
    private val hudState = MutableStateFlow(PdpHudVisibility(ControlsVisibility.Hidden))
    /**
     * combine emits only after both sources have emitted once, so until then the value stays
     * PreviewMiniHudState(null, null); WhileSubscribed stops the upstream when no collector
     * remains.
     */
    override val state: StateFlow<PreviewMiniHudState> = channelFlow {
        combine(
            observeHud(),
            observeProgress(),
            ::PreviewMiniHudState,
        ).collect(this::send)
    }
        .flowOn(dispatcherProvider.default())
        .stateIn(scope, SharingStarted.WhileSubscribed(), PreviewMiniHudState(null, null))

    init {
        this@PreviewMiniHudPresenterImpl
            .observeSessionStatusUseCase()
            .distinctUntilChanged()
            .onEach { sessionStatus = it }
            .onEach {
                // Branches are checked in order and the first match wins; other statuses only
                // update sessionStatus.
                when {
                    it == PlaybackState.PLAYING -> awaitingFirstShow = false
                    it == PlaybackState.FINISHED -> endSessionUseCase.execute()
                    it.isErrorOrKilled() -> awaitingFirstShow = true
                    it == PlaybackState.PAUSED -> revealHud()
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
        // Runs after the status collector is launched, so sessionStatus can be filled before
        // media-session commands are compared against it.
        observeMediaSessionState()
    }

    override fun release() {
        scope.cancel()
    }

    /**
     * Toggles HUD visibility rather than playback: going Visible to Hidden leaves the timer
     * cancelled, and going Hidden to Visible restarts the five-second hide.
     */
    override fun pause() {
        hideTimerJob?.cancel()

        hudState.update {
            it.copy(visibility = it.visibility.inverse())
        }

        // Reads the value after the update, so the check sees the toggled visibility.
        if (hudState.value.visibility.isVisible()) {
            restartHideTimer()
        }
    }

    override fun setSubtitlesOffset(offset: Int) {
        scope.launch(dispatcherProvider.default()) {
            moveSubtitlesVerticallyUseCase(MoveSubtitlesVerticallyUseCase.Params(offset))
        }
    }

    override fun dismiss() {
        // A null hud means no combined state has been emitted yet, which counts as not paused, so
        // playback is paused.
        val isContentPaused = state.value.hud?.isContentPaused ?: false
        if (isContentPaused) {
            resumePlaybackUseCase()
        } else {
            pausePlaybackUseCase()
        }
    }

    /**
     * The timer is restarted before visibility is set; the hide happens at least five seconds
     * later, so it cannot land before Visible.
     */
    private fun revealHud() {
        if (awaitingFirstShow) {
            restartHideTimer()
            awaitingFirstShow = false
            hudState.value = PdpHudVisibility(ControlsVisibility.Visible)
        }
    }

    /**
     * Guards the cancel-and-replace of hideTimerJob, since it is reached from the status collector
     * and from pause on possibly different threads.
     */
    @Synchronized
    private fun restartHideTimer() {
        hideTimerJob?.cancel()
        hideTimerJob = scope.launch(dispatcherProvider.default()) {
            // When auto-dismiss is off, the HUD stays visible until pause toggles it.
            if (!shouldAutoDismissPlayerViewsUseCase.invoke()) return@launch
            delay(5000L)
            hudState.update {
                it.copy(visibility = ControlsVisibility.Hidden)
            }
        }
    }

    private fun shouldShowLoading(sessionStatus: PlaybackState) =
        hudLoadingEvaluator.isBuffering(sessionStatus)

    private fun isMediaPlayPauseEnabled() =
        featureFlags.isEnabled(FeatureFlag.MediaSessionPlayPause)

    /**
     * Subscribes to session status on its own instead of reading sessionStatus, so the HUD follows
     * every emission; distinctUntilChanged drops identical HudState values.
     */
    private fun observeHud() = combine(
        observeSessionStatusUseCase(),
        hudState.map { it.visibility },
        accessibilityManager.observeScreenReaderEnabled(),
    ) { sessionStatus, hudVisibility, isAccessibilityOn ->
        HudState(
            visibility = hudVisibility,
            controlsUi = ControlsPanel.None,
            isMute = false,
            isAdPlaying = false,
            isLoading = shouldShowLoading(sessionStatus),
            isContentPaused = sessionStatus == PlaybackState.PAUSED,
            isControlsEnabled = !sessionStatus.isWaitingForContent(),
            isUserSeeking = false,
            isAccessibilityOn = isAccessibilityOn,
            isContentFinished = sessionStatus == PlaybackState.FINISHED || sessionStatus.isErrorOrKilled(),
        )
    }.distinctUntilChanged()

    private fun observeMediaSessionState() {
        // The flag is read once at construction; enabling it later has no effect on this instance.
        if (!isMediaPlayPauseEnabled()) return
        getMediaSessionStateUseCase()
            .onEach { playerState ->
                when (playerState) {
                    MediaSessionState.Playing -> {
                        // Acts only when the command differs from the current status, so a command
                        // that matches the current status does nothing; the HUD is forced visible
                        // to show the change.
                        if (sessionStatus == PlaybackState.PAUSED) {
                            hudState.update { it.copy(visibility = ControlsVisibility.Visible) }
                            resumePlaybackUseCase()
                        }
                    }
                    MediaSessionState.Paused -> {
                        if (sessionStatus == PlaybackState.PLAYING) {
                            hudState.update { it.copy(visibility = ControlsVisibility.Visible) }
                            pausePlaybackUseCase()
                        }
                    }
                    else -> Unit
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    /**
     * Example: 30000 ms of 120000 ms gives 0.25; the ratio is not clamped. Null values or a
     * duration of zero or less yield null, which avoids dividing by zero.
     */
    private fun observeProgress(): Flow<ProgressState?> = combine(
        getPlaybackCurrentTimeUseCase(),
        getPlaybackDurationUseCase(),
    ) { currentTimeInMs, durationInMs ->
        if (currentTimeInMs != null && durationInMs != null && durationInMs > 0) {
            ProgressState(
                currentTimeInMillis = currentTimeInMs,
                durationInMillis = durationInMs,
                isNearLiveEdge = false,
                progressPercentage = currentTimeInMs / durationInMs.toFloat(),
            )
        } else {
            null
        }
    }.flowOn(dispatcherProvider.default())

    /**
     * Visibility of the mini HUD, kept apart from [HudState].
     */
    private data class PdpHudVisibility(
        val visibility: ControlsVisibility,
    )
}
