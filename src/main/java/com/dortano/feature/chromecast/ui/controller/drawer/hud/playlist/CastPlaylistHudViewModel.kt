/*
 * Drives the Cast playlist HUD. It turns the receiver's session, asset, playback-state, time and
 * duration flows into one CastPlaylistHudState, and turns button and scrub events into Cast
 * commands. Each observer started in init collects on the main dispatcher and writes its own
 * fields through reduce, so the fields update independently. Seeking is coordinated through shared
 * fields: isSeeking hides receiver time, seekPosition supplies the shown position, and
 * resumeAfterSeek remembers whether playback was running before the first pause. A scrub is
 * expected as a run of OnScrub updates followed by OnScrubEnd, which hands off to seekTo for the
 * real seek and the resume.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.playlist

import ad.disclaimer.GetAdDisclaimerDataUseCase
import app.chromecast.ads.ChromecastAdsState
import app.data.model.ObserveCastCurrentAssetDataUseCase
import app.playback.actions.SeekAction as CastSeekUseCase
import app.playback.actions.ResetAction as PauseCastPlaybackUseCase
import app.playback.actions.ReloadAction as ResumeCastPlaybackUseCase
import castmapping.toPeacockType
import castusecase.SendCastCustomMessageUseCase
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
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class CastPlaylistHudViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val observeCastSessionUseCase: ObserveCastSessionUseCase,
    private val observeCastCurrentAssetDataUseCase: ObserveCastCurrentAssetDataUseCase,
    private val observeCastPlaybackStateUseCase: ObserveCastPlaybackStateUseCase,
    private val observeCastPlaybackCurrentTimeUseCase: ObserveCastPlaybackCurrentTimeUseCase,
    private val observeCastPlaybackDurationUseCase: ObserveCastPlaybackDurationUseCase,
    private val resumeCastPlaybackUseCase: ResumeCastPlaybackUseCase,
    private val pauseCastPlaybackUseCase: PauseCastPlaybackUseCase,
    private val castSeekUseCase: CastSeekUseCase,
    private val sendCastCustomMessageUseCase: SendCastCustomMessageUseCase,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase,
) : BaseViewModel<CastPlaylistHudState, PlaylistHudAction, ChromecastDrawerNavigation>(CastPlaylistHudState()) {
    /**
     * Holds the running seek sequence, so a new seek cancels the previous one before it starts.
     */
    private var playbackJob: Job? = null
    /**
     * Whether to resume once a seek finishes; null means nothing has decided yet. It is set by the
     * first OnScrub or by seekTo, and cleared only when a seek sequence runs to its end, so a
     * cancelled seek keeps the original decision.
     */
    private var resumeAfterSeek: Boolean? = null
    /**
     * True from the first scrub update or seek start until seekTo completes; observeProgress drops
     * receiver time while it is true.
     */
    private val isSeeking = MutableStateFlow(false)
    /**
     * Target position shown while scrubbing or seeking. It is never reset to null, and as a
     * StateFlow it emits only when the value changes.
     */
    private val seekPosition = MutableStateFlow<Duration?>(null)
    /**
     * Starts five collectors, each writing different state fields.
     */
    init {
        observeProgress()
        observePlaybackState()
        observeAdsState()
        observePreviousNextButton()
        observePlaylistNumber()
    }
    private fun observeAdsState() {
        // Nothing is emitted until a non-null duration has arrived; after that, every session or
        // duration change rebuilds the ad state.
        observeCastSessionUseCase()
            .map { it.adsState }
            .combine(observeCastPlaybackDurationUseCase().filterNotNull()) { adsState, duration ->
                val adDisclaimerData = getAdDisclaimerDataUseCase.invoke(GetAdDisclaimerDataUseCase.Params(adType = adsState.adPlayingContentType.toPeacockType()))
                // Example: an ad cue at 30 min in a 60 min asset gives a marker fraction of 0.5f.
                ChromecastAdsState(
                    isAdPlaying = adsState.isPlayingAd,
                    adDisclaimerData = adDisclaimerData,
                    isAdContentTypeSet = adsState.adPlayingContentType != null,
                    // Cue points as a fraction of the total duration
                    markdownsPercentagesList = adsState.adPositions.map { (it / duration).toFloat() },
                )
            }
            .onEach { ads ->
                reduce {
                    copy(adsState = ads)
                }
            }
            .launchIn(dispatcherProvider.main())
    }
    private fun observePlaybackState() {
        observeCastPlaybackStateUseCase()
            .map {
                when (it) {
                    CastPlayerState.Playing -> PlaybackState.Playing
                    // Seeking counts as Paused, so a resume/pause click during a seek calls
                    // resume; any other receiver state maps to Loading.
                    CastPlayerState.Paused, CastPlayerState.Seeking -> PlaybackState.Paused
                    else -> PlaybackState.Loading
                }
            }
            .onEach { playback ->
                reduce {
                    copy(playbackState = playback)
                }
            }
            .launchIn(dispatcherProvider.main())
    }
    private fun observePlaylistNumber() {
        // Null asset data or missing castCustomData is skipped, so the last known count stays in
        // state.
        observeCastCurrentAssetDataUseCase()
            .mapNotNull { it?.castCustomData }
            .map { it.playlistCurrent to it.playlistTotal }
            .onEach { (playlistCurrent, playlistTotal) ->
                reduce {
                    copy(playlistCountState = PlaylistCountState(playlistCurrent, playlistTotal))
                }
            }
            .launchIn(dispatcherProvider.main())
    }
    private fun observePreviousNextButton() {
        // Each session emission refreshes both flags from queueData.
        observeCastSessionUseCase()
            .map { it.queueData }
            .map { it.hasPrevious to it.hasNext }
            .onEach { (hasPrevious, hasNext) ->
                reduce {
                    copy(
                        hasPrevious = hasPrevious,
                        hasNext = hasNext,
                    )
                }
            }
            .launchIn(dispatcherProvider.main())
    }
    private fun observeProgress() {
        // While seeking, receiver time updates are ignored and the seek target is shown instead
        merge(
            observeCastPlaybackCurrentTimeUseCase().filterNot { isSeeking.value },
            seekPosition.filterNotNull(),
        )
            .combine(observeCastPlaybackDurationUseCase()) { currentTime, duration ->
                if (currentTime != null && duration != null) {
                    ChromecastProgressState(currentProgress = currentTime, duration = duration)
                } else {
                    // If either value is null, both fields are cleared together, so a progress
                    // value is never paired with a missing duration.
                    ChromecastProgressState(currentProgress = null, duration = null)
                }
            }
            .onEach { progress ->
                reduce { copy(progressState = progress) }
            }
            .launchIn(dispatcherProvider.main())
    }
    /**
     * Pauses, seeks the receiver, shows the target, waits, then resumes if needed. The sequence
     * runs in playbackJob, so a newer seek cancels an older one partway through.
     */
    private suspend fun seekTo(position: Duration) {
        playbackJob?.cancel()
        playbackJob = launch(dispatcherProvider.main()) {
            // Reuses a decision left by OnScrub or a cancelled seek; otherwise records whether
            // playback is not Paused right now. Example: while playing, OnScrub stores true and
            // pauses, and OnScrubEnd later resumes even though state by then reads Paused.
            val shouldResume = resumeAfterSeek
                ?: (awaitState().playbackState != PlaybackState.Paused).also { resumeAfterSeek = it }
            // Pausing and raising isSeeking before the seek keeps receiver time from moving the
            // bar while the seek is in flight.
            pauseCastPlaybackUseCase()
            isSeeking.value = true
            castSeekUseCase.invoke(CastSeekUseCase.Params(position = position))
            seekPosition.value = position
            // The 250 ms wait keeps receiver time hidden briefly after resuming (unless playback
            // was paused before the seek), so the bar does not flash the old position.
            delay(250.milliseconds)
            if (shouldResume) {
                resumeCastPlaybackUseCase()
            }
            // Reached only on completion. If the job is cancelled earlier, isSeeking stays true
            // and the resume decision carries into the next seekTo.
            resumeAfterSeek = null
            isSeeking.value = false
        }
    }
    override fun handleEvent(event: PlaylistHudAction, currentState: CastPlaylistHudState) {
        super.handleEvent(event, currentState)
        // Each event runs in its own job under a policy keyed by the event's class. The branches
        // read currentState, the snapshot passed in, not any later state.
        launchWhileVisible(dispatcherProvider.main(), jobPolicy = JobPolicy.ByEventType(event::class)) {
            when (event) {
                // Resumes only when Paused; Playing and Loading both lead to a pause.
                PlaylistHudAction.ResumePauseButtonClick -> if (currentState.playbackState == PlaybackState.Paused) {
                    resumeCastPlaybackUseCase()
                } else {
                    pauseCastPlaybackUseCase()
                }
                PlaylistHudAction.Rewind10SecButtonClick -> {
                    val progress = currentState.progressState.currentProgress ?: return@launchWhileVisible
                    // Example: at 7 s, 7 − 10 = −3 s is clamped to 0.
                    val targetTime = (progress - 10.seconds).coerceAtLeast(Duration.ZERO)
                    seekTo(targetTime)
                }
                PlaylistHudAction.FastForward10SecButtonClick -> {
                    val progress = currentState.progressState.currentProgress ?: return@launchWhileVisible
                    // Without a known duration there is no upper bound, so the click does nothing.
                    val openEnded = currentState.progressState.duration ?: return@launchWhileVisible
                    // Clamped to the duration: at 1:55 of 2:00, the target of 2:05 becomes 2:00.
                    val targetTime = (progress + 10.seconds).coerceAtMost(openEnded)
                    seekTo(targetTime)
                }
                PlaylistHudAction.PreviousButtonClick -> {
                    // Queue moves go out as custom messages; hasPrevious and hasNext are not
                    // checked here.
                    sendCastCustomMessageUseCase(SendCastCustomMessageUseCase.Params(CastActionMessage.QueuePlayPreviousMessage))
                }
                PlaylistHudAction.NextButtonClick -> {
                    sendCastCustomMessageUseCase(SendCastCustomMessageUseCase.Params(CastActionMessage.QueuePlayNextMessage))
                }
                is PlaylistHudAction.OnScrub -> {
                    // Each scrub update pauses and moves the shown position only. The receiver is
                    // not sought until OnScrubEnd, which also resumes playback (unless it was
                    // paused before the scrub) and clears isSeeking.
                    if (resumeAfterSeek == null) resumeAfterSeek = currentState.playbackState != PlaybackState.Paused
                    pauseCastPlaybackUseCase.invoke()
                    isSeeking.value = true
                    seekPosition.value = event.progress
                }
                is PlaylistHudAction.OnScrubEnd -> {
                    // Seeks to the final scrub position; seekTo reuses the resume decision stored
                    // by the first OnScrub.
                    seekTo(event.progress)
                }
            }
        }
    }
}
