/*
 * Drives the cast HUD for linear playback. Session, player-state, current-time and duration flows
 * are folded into CastLinearHudState through reduce, and HUD button and scrub events become pause,
 * resume, seek or custom-message calls to the receiver. While a scrub or seek is in flight,
 * progress shows the locally cached seek position instead of the receiver's time. That behaviour
 * rests on state shared between handleEvent and seekTo: seekJob, resumeAfterSeek, seeking and
 * seekPosition, all touched on the main dispatcher.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.linear

import ad.disclaimer.GetAdDisclaimerDataUseCase
import app.chromecast.ads.ChromecastAdsState
import app.playback.actions.SeekAction as CastSeekUseCase
import app.playback.actions.ResetAction as PauseCastPlaybackUseCase
import app.playback.actions.ReloadAction as ResumeCastPlaybackUseCase
import castusecase.SendCastCustomMessageUseCase
import castmapping.toPeacockType
import app.cast.model.CastActionMessage
import app.cast.model.CastPlayerState
import feature.downloads.usecase.ObserveCastPlaybackCurrentTimeUseCase
import feature.downloads.usecase.ObserveCastPlaybackDurationUseCase
import feature.downloads.usecase.ObserveCastPlaybackStateUseCase
import feature.downloads.usecase.ObserveCastSessionUseCase
import app.chromecast.ChromecastProgressState
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

internal class CastLinearHudViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val observeCastSessionUseCase: ObserveCastSessionUseCase,
    private val observeCastPlaybackStateUseCase: ObserveCastPlaybackStateUseCase,
    private val observeCastPlaybackCurrentTimeUseCase: ObserveCastPlaybackCurrentTimeUseCase,
    private val observeCastPlaybackDurationUseCase: ObserveCastPlaybackDurationUseCase,
    private val resumeCastPlaybackUseCase: ResumeCastPlaybackUseCase,
    private val pauseCastPlaybackUseCase: PauseCastPlaybackUseCase,
    private val castSeekUseCase: CastSeekUseCase,
    private val sendCastCustomMessageUseCase: SendCastCustomMessageUseCase,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase
) : BaseViewModel<CastLinearHudState, LinearHudEvent, ChromecastDrawerNavigation>(initialState = CastLinearHudState()) {

    /**
     * Pending seek coroutine, kept so that a newer seek cancels an older one before its resume
     * delay ends.
     */
    private var seekJob: Job? = null
    /**
     * Null when no scrub or seek is pending; otherwise it records whether playback was not paused
     * when the first scrub or seek began. A cancelled seek leaves it set, so a chain of quick
     * seeks restores the state from before the first one.
     */
    private var resumeAfterSeek: Boolean? = null
    /**
     * While true, receiver current-time emissions are dropped in observeProgress, so the bar does
     * not jump back to a stale position.
     */
    private val seeking: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Latest scrub or seek target, or null before the first one; merged into the progress stream.
     */
    private val seekPosition = MutableStateFlow<Duration?>(null)

    /**
     * Each observer starts its own collection, and each writes different fields of the state.
     */
    init {
        observePvrState()
        observeAdsState()
        observeProgress()
        observePlaybackState()
    }

    /**
     * The disclaimer use case runs once per session emission, using the ad content type converted
     * by toPeacockType; isAdContentTypeSet is false when that type is null.
     */
    private fun observeAdsState() {
        observeCastSessionUseCase()
            .map { it.adsState }
            .map { adState ->
                ChromecastAdsState(
                    isAdPlaying = adState.isPlayingAd,
                    adDisclaimerData = getAdDisclaimerDataUseCase(
                        GetAdDisclaimerDataUseCase.Params(adState.adPlayingContentType.toPeacockType())
                    ),
                    isAdContentTypeSet = adState.adPlayingContentType != null
                )
            }
            .onEach { adState -> reduce { copy(adsState = adState) } }
            .launchIn(dispatcherProvider.main())
    }

    private fun observePlaybackState() {
        observeCastPlaybackStateUseCase()
            .map { state ->
                when (state) {
                    CastPlayerState.Playing -> PlaybackState.Playing
                    // A seeking receiver is shown as Paused; any other player state besides
                    // Playing and Paused maps to Loading.
                    CastPlayerState.Paused, CastPlayerState.Seeking -> PlaybackState.Paused
                    else -> PlaybackState.Loading
                }
            }
            .onEach { playbackState -> reduce { copy(playbackState = playbackState) } }
            .launchIn(dispatcherProvider.main())
    }

    /**
     * combine emits only after all three sources have emitted once. Example: with a seek to 5:00
     * pending while the receiver still reports 4:50, the 4:50 value is filtered out and the HUD
     * shows 5:00.
     */
    private fun observeProgress() {
        combine(
            merge(
                observeCastPlaybackCurrentTimeUseCase().filterNot { seeking.value },
                seekPosition.filterNotNull()
            ),
            observeCastPlaybackDurationUseCase(),
            observeCastSessionUseCase().map { it.progressState }
        ) { currentDuration, duration, progressState ->
            if (currentDuration != null && duration != null) {
                progressState.seekableRange

                ChromecastProgressState(currentDuration, duration, null)
            } else {
                // If either the time or the duration is unknown, both are cleared, and the seek
                // buttons in handleEvent then return without seeking.
                ChromecastProgressState(null, null)
            }
        }
            .onEach { progressState -> reduce { copy(progressState = progressState) } }
            .launchIn(dispatcherProvider.main())
    }

    private fun observePvrState() {
        observeCastSessionUseCase()
            .map { it.progressState }
            .onEach { progressState ->
                reduce {
                    // PVR is enabled only when the receiver supports a DVR window and also reports
                    // a seekable range.
                    val isPvrEnabled: Boolean = progressState.isDvrWindowSupported && progressState.seekableRange != null
                    val isNearLiveEdge: Boolean = progressState.isNearLiveEdge
                    copy(
                        isPvrEnabled = isPvrEnabled,
                        isNearLiveEdge = isNearLiveEdge
                    )
                }
            }
            .launchIn(dispatcherProvider.main())
    }

    @Suppress("MagicNumber")
    private suspend fun seekTo(position: Duration) {
        // cancel previous seeks
        seekJob?.cancel()
        // launch returns at once, so seekTo does not wait for the seek or the delayed resume to
        // finish.
        seekJob = launch(dispatcherProvider.main()) {
            // Reuses the flag recorded by a scrub or an earlier cancelled seek; otherwise it reads
            // the current playback state and stores the result.
            val shouldResume = resumeAfterSeek
                ?: (awaitState().playbackState != PlaybackState.Paused).also { resumeAfterSeek = it }
            // Pausing and raising seeking before the seek is sent keeps receiver time updates from
            // overriding the target during the seek.
            pauseCastPlaybackUseCase()
            seeking.value = true
            castSeekUseCase(CastSeekUseCase.Params(position = position))
            seekPosition.value = position // Cache the latest seek position
            // After the seek is sent, playback stays paused for 250 ms before resuming (unless it
            // was paused before the seek), so back-to-back taps cancel each other and do not
            // resume playback between seeks.
            delay(250.milliseconds) // Short wait before resuming playback
            if (shouldResume) {
                resumeCastPlaybackUseCase()
            }
            // These resets run only if the job is not cancelled during the delay; clearing them
            // lets the next seek re-read the playback state and returns progress to receiver time.
            resumeAfterSeek = null
            seeking.value = false
        }
    }

    /**
     * Each branch reads the currentState snapshot passed in, not state reduced later; jobs are
     * launched with a sequential policy keyed by the event's class.
     */
    @Suppress("MagicNumber")
    override fun handleEvent(
        event: LinearHudEvent,
        currentState: CastLinearHudState
    ) {
        super.handleEvent(event, currentState)

        launch(dispatcherProvider.main(), JobPolicy.Sequential(event::class)) {
            when (event) {
                LinearHudEvent.FastForward10SecButtonClick -> {
                    val currentProgress = currentState.progressState.currentProgress ?: return@launch
                    val duration = currentState.progressState.duration ?: return@launch

                    // Example: at 1:55 of a 2:00 duration, 1:55 plus 10 s gives 2:05, clamped to
                    // 2:00.
                    val newPosition = (
                        currentProgress + 10.seconds
                        ).coerceAtMost(duration)

                    seekTo(newPosition)
                }

                is LinearHudEvent.OnScrub -> {
                    // Only the first scrub records the resume flag. Every scrub pauses playback
                    // and shows its position locally, but no seek is sent until OnScrubEnd.
                    if (resumeAfterSeek == null) resumeAfterSeek = currentState.playbackState != PlaybackState.Paused
                    pauseCastPlaybackUseCase()
                    seeking.value = true
                    seekPosition.value = event.progress
                }

                is LinearHudEvent.OnScrubEnd -> {
                    val newPosition = event.progress
                    // Goes through seekTo, which reuses the resume flag recorded at the first
                    // scrub.
                    seekTo(newPosition)
                }

                LinearHudEvent.Rewind10SecButtonClick -> {
                    val currentProgress = currentState.progressState.currentProgress ?: return@launch

                    // Example: at 0:06, subtracting 10 s gives -0:04, clamped to zero; no duration
                    // is needed here.
                    val newPosition = (currentProgress - 10.seconds)
                        .coerceAtLeast(Duration.ZERO)

                    seekTo(newPosition)
                }

                LinearHudEvent.ResumePauseButtonClick -> {
                    val currentState = currentState.playbackState

                    // Only Paused resumes playback; Playing or Loading pauses it.
                    if (currentState == PlaybackState.Paused) {
                        resumeCastPlaybackUseCase()
                    } else {
                        pauseCastPlaybackUseCase()
                    }
                }

                is LinearHudEvent.RestartButtonClick -> {
                    val newPosition = 0.seconds
                    // Restart uses the same pause, seek and delayed-resume sequence as the other
                    // seeks.
                    seekTo(newPosition)
                }

                LinearHudEvent.IxdaNorButtonClick -> {
                    // Jumping to the live edge is left to the receiver through a custom message;
                    // no local seek state changes.
                    sendCastCustomMessageUseCase(SendCastCustomMessageUseCase.Params(CastActionMessage.SeekToLiveEdgeMessage))
                }
            }
        }
    }
}
