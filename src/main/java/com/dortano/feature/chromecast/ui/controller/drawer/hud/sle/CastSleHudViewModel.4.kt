/*
 * Builds the state of the cast drawer's SLE HUD from the cast session and playback streams and
 * turns user actions into cast commands. On construction, each observe method subscribes to one or
 * more use-case flows and writes its own slice of CastSleHudState through setState on the main
 * dispatcher. Progress merges live playback time with the requested seek position, and the seek
 * fields keep those two sources from fighting. The binge rail pairs the session's torviVik state
 * with tile models and shows either a ticking countdown or a hidden one, depending on the autoplay
 * setting. handleEvent routes play/pause, seek and custom-message actions to the matching use
 * cases.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.sle

import addisclaimer.GetAdDisclaimerDataUseCase
import castasset.ObserveCastCurrentAssetDataUseCase
import castcontrol.CastSeekUseCase
import castcontrol.PauseCastPlaybackUseCase
import castcontrol.ResumeCastPlaybackUseCase
import castcontrol.SendCastCustomMessageUseCase
import app.cast.model.TorviVikState
import castobserve.ObserveCastPlaybackCurrentTimeUseCase
import castobserve.ObserveCastPlaybackDurationUseCase
import castobserve.ObserveCastPlaybackStateUseCase
import castobserve.ObserveCastSessionUseCase
import com.galratec.ui.binge.torvivik.TorviVikUiState
import com.dortano.core.common.extensions.CountDownFlow
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.time.ClockSource
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayNextVideoUseCase
import com.dortano.legacy.collectionadapter.usecase.GetTorviVikTileUiModelUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.tiles3.TileUiModel
import java.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal class CastSleHudViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val clock: Clock,
    private val deviceClock: ClockSource,
    private val observeCastSessionUseCase: ObserveCastSessionUseCase,
    private val observeCastCurrentAssetDataUseCase: ObserveCastCurrentAssetDataUseCase,
    private val observeCastPlaybackStateUseCase: ObserveCastPlaybackStateUseCase,
    private val observeCastPlaybackCurrentTimeUseCase: ObserveCastPlaybackCurrentTimeUseCase,
    private val observeCastPlaybackDurationUseCase: ObserveCastPlaybackDurationUseCase,
    private val resumeCastPlaybackUseCase: ResumeCastPlaybackUseCase,
    private val pauseCastPlaybackUseCase: PauseCastPlaybackUseCase,
    private val castSeekUseCase: CastSeekUseCase,
    private val sendCastCustomMessageUseCase: SendCastCustomMessageUseCase,
    private val getCurrentPersonaAutoplayNextVideoUseCase: GetCurrentPersonaAutoplayNextVideoUseCase,
    private val getTorviVikTileUiModelUseCase: GetTorviVikTileUiModelUseCase,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase,
) : BaseViewModel<CastSleHudState, SleHudAction, ChromecastDrawerNavigation>(
    initialState = CastSleHudState(),
) {

    /**
     * Holds the running seek; each new seek cancels it, so only the latest request goes on to
     * resume playback and clear the seeking flag.
     */
    private var activeSeekJob: Job? = null
    /**
     * Holds whether playback was running before the first seek of a burst. It survives a cancelled
     * seek, so a follow-up seek does not read the Paused state that the first seek caused. For
     * example, while playing, seek A pauses and is cancelled during its delay; seek B still reads
     * true and resumes. It is cleared only when a seek runs to the end.
     */
    private var resumeAfterSeek: Boolean? = null
    /**
     * While true, live current-time reports are dropped in observeProgress.
     */
    private val isSeeking = MutableStateFlow(false)
    /**
     * Holds the last requested seek position. It is published only after the seek command returns
     * and is never set back to null.
     */
    private val seekPosition = MutableStateFlow<Duration?>(null)

    /**
     * Every collector below runs for the ViewModel's lifetime on the main dispatcher.
     */
    init {
        observePvrState()
        observeProgress()
        observePlaybackState()
        observeAdsState()
        observeTorviVikState()
    }

    /**
     * With the flag off, autoplay counts as enabled; with it on, the current persona's setting
     * decides.
     */
    private suspend fun isAutoplayNextVideoEnabled(): Boolean {
        if (featureFlags.isEnabled(FeatureFlag.ProfileSettingsBingeAutoplay)) {
            return getCurrentPersonaAutoplayNextVideoUseCase()
        }
        return true
    }

    private fun observeAdsState() {
        // The disclaimer data is fetched again for every session emission.
        observeCastSessionUseCase()
            .map { it.adsData }
            .map { adsData -> adsData.toCastAdsState(getAdDisclaimerDataUseCase()) }
            .onEach { adsState ->
                setState { copy(adsState = adsState) }
            }
            .collectIn(dispatcherProvider.main())
    }

    // region Binge rail
    private fun observeTorviVikState() {
        // Dropping repeated equal states keeps the downstream flatMapLatest from restarting the
        // countdown for no change.
        val torviVikStateFlow = observeCastSessionUseCase()
            .map { it.torviVikState }
            .distinctUntilChanged()

        // A new asset cancels the previous tile lookup. Null tile lists are filtered out, so the
        // rail waits until tiles exist.
        val tilesFlow = observeCastCurrentAssetDataUseCase()
            .map { it?.torviVikItems }
            .flatMapLatest { items -> getTorviVikTileUiModelUseCase(items) }
            .filterNotNull()

        // Emits only after both the state and the tiles have produced a value, then again whenever
        // either one changes.
        combine(torviVikStateFlow, tilesFlow, ::Pair)
            .transformBingeCardStateWithProgress()
            .onEach { torviVikState ->
                setState {
                    copy(torviVikUiState = torviVikState)
                }
            }
            .collectIn(dispatcherProvider.main())
    }

    /**
     * Each new state/tiles pair cancels the running countdown and checks the autoplay setting
     * again. Both branches copy the current torviVikUiState, so fields not set here are kept.
     */
    private fun Flow<Pair<TorviVikState, List<TileUiModel>>>.transformBingeCardStateWithProgress(): Flow<TorviVikUiState> =
        flatMapLatest { (torviVikState, tiles) ->
            suspend fun createVisibleBingeWithHiddenCountdown(tiles: List<TileUiModel>): Flow<TorviVikUiState> =
                flowOf(
                    getState().torviVikUiState.copy(
                        isVisible = true,
                        countDownState = CountDownState(CountDownState.Type.Hidden(true)),
                        tiles = tiles,
                    ),
                )

            if (isAutoplayNextVideoEnabled()) {
                // The remaining time is taken from the wall clock once. The countdown after that
                // ticks against deviceClock.
                val remainingDuration = torviVikState.remainingDuration(clock.instant())
                torviVikWithCountdown(remainingDuration, torviVikState.cardDuration, tiles)
            } else {
                createVisibleBingeWithHiddenCountdown(tiles)
            }
        }

    /**
     * Ticks every 25 ms and caps the shown remaining time at the card duration. For example, with
     * 12 s remaining and a 10 s card, the countdown shows 10 s until the real remaining time drops
     * below that. distinctUntilChanged drops the ticks while the capped value stays the same.
     */
    private fun CastSleHudViewModel.torviVikWithCountdown(
        remainingDuration: Duration,
        cardDuration: Duration,
        tiles: List<TileUiModel>,
    ): Flow<TorviVikUiState> {
        val countDown = CountDownFlow(remainingDuration, 25.milliseconds, deviceClock)
        return countDown
            .map { remaining -> remaining.coerceAtMost(cardDuration) }
            .distinctUntilChanged()
            .map { remaining ->
                getState().torviVikUiState.copy(
                    isVisible = true,
                    countDownState = CountDownState(CountDownState.Type.Visible, remaining, cardDuration),
                    tiles = tiles,
                )
            }
    }
    // endregion

    private fun observePlaybackState() {
        // Maps every cast playback-state emission into the HUD's PlaybackState.
        observeCastPlaybackStateUseCase()
            .map { it.toPlaybackState() }
            .onEach { playbackState ->
                setState {
                    copy(playbackState = playbackState)
                }
            }
            .collectIn(dispatcherProvider.main())
    }

    private fun observePvrState() {
        // Copies the three PVR flags from each session emission.
        observeCastSessionUseCase()
            .map { it.pvrState }
            .onEach { pvrState ->
                setState {
                    copy(
                        hasPvrControls = pvrState.hasPvrControls,
                        isNearLiveEdge = pvrState.isNearLiveEdge,
                        isSlate = pvrState.isSlate,
                    )
                }
            }
            .collectIn(dispatcherProvider.main())
    }

    private fun observeProgress() {
        // Playback time is ignored while seeking; the requested seek position is used instead
        val currentTimeFlow = merge(
            observeCastPlaybackCurrentTimeUseCase().filter { !isSeeking.value },
            seekPosition.filterNotNull(),
        )

        // While a seek is in progress, the seek position stands in for live time. For example,
        // after a seek to 30 s, a late live report of 10 s is dropped, so the bar does not jump
        // back. The duration and session progress data must each have emitted before anything is
        // shown.
        combine(
            currentTimeFlow,
            observeCastPlaybackDurationUseCase(),
            observeCastSessionUseCase().map { it.progressData },
        ) { currentTime, duration, progressData ->
            progressData.toCastProgressState(currentTime, duration)
        }
            .onEach { progressState ->
                setState {
                    copy(progressState = progressState)
                }
            }
            .collectIn(dispatcherProvider.main())
    }

    /**
     * Steps: remember whether to resume, pause, mark seeking, send the seek, publish the target,
     * wait, then resume if needed and end the seeking state.
     */
    private fun seekTo(position: Duration) {
        activeSeekJob?.cancel()
        activeSeekJob = launch(context = dispatcherProvider.main()) {
            // The first seek of a burst records whether playback was not Paused. Later seeks reuse
            // that recorded value.
            val shouldResume = resumeAfterSeek
                ?: (getState().playbackState !is PlaybackState.Paused).also { resumeAfterSeek = it }
            // Pausing comes before the seeking flag is set. This means time reports during the
            // pause call still pass through.
            pauseCastPlaybackUseCase()
            isSeeking.value = true
            castSeekUseCase(CastSeekUseCase.Params(position))
            seekPosition.value = position
            // Gives the receiver 250 ms to settle on the new position before playback resumes (unless
            // it was paused before the seek) and live time reports are trusted again.
            delay(250.milliseconds)
            if (shouldResume) {
                resumeCastPlaybackUseCase()
            }
            // These are reset only when the run completes. A cancelled run leaves them for the
            // next seek.
            resumeAfterSeek = null
            isSeeking.value = false
        }
    }

    override fun handleEvent(event: SleHudAction, currentState: CastSleHudState) {
        super.handleEvent(event, currentState)
        // The previous job is cancelled per event class, so a new action only cancels a
        // still-running handler of the same kind.
        launchWithPolicy(dispatcherProvider.main(), JobPolicy.CancelPrevious(event::class)) {
            when (event) {
                is SleHudAction.TogglePlayPause -> {
                    // The decision uses the state snapshot passed in. Any state other than Playing
                    // leads to resume.
                    if (currentState.playbackState is PlaybackState.Playing) {
                        pauseCastPlaybackUseCase()
                    } else {
                        resumeCastPlaybackUseCase()
                    }
                }

                is SleHudAction.Seek -> {
                    // seekTo starts its own job and returns at once, so this handler ends right
                    // away. Cancelling an earlier seek is done in seekTo.
                    seekTo(event.position)
                }

                is SleHudAction.SendActionMessage -> {
                    sendCastCustomMessageUseCase(event.actionMessage)
                }
            }
        }
    }
}
