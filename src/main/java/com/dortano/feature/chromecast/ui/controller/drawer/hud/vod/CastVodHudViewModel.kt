/*
 * Builds the state for the cast video-on-demand HUD on top of the shared cast HUD base view model,
 * adding media-marker observation and binge (up-next) card handling. Up-next data becomes a
 * BingeCardState flow. When a countdown applies, its time-left ticks are turned into a 0-to-1
 * timer progress. The current media session feeds the watch-from-start and skip-marker fields
 * through reduce. Hidden cards and the zero-progress case reuse the card already held in state via
 * awaitState, so those paths depend on whatever state is current at that moment.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import androidx.lifecycle.viewModelScope
import ui.binge.BingeCardState
import ui.binge.BingeWidgetData
import app.cast.model.UpNextBingeState
import app.chromecast.ChromecastProgressState
import com.dortano.core.common.extensions.CountDownFlow
import com.dortano.core.common.extensions.between
import com.dortano.core.time.ClockSource
import app.features.FeatureFlag
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.time.Clock
import java.time.Instant
import com.dortano.ui.arch.BaseViewModel
import kotlinx.coroutines.flow.FlowCollector

class CastVodHudViewModel(
    private val castButton: CastButton,
    localeHelper: LocaleHelper,
    private val castVideoPlayerMonitor: CastVideoPlayerMonitor,
    private val bingeResolver: BingeOnContentResolver,
    private val chromecastInput: ChromecastInput,
    castDrawerController: CastDrawerController,
    features: CastFeaturesProvider,
    private val cookieHandler: CookieHandler,
    private val castDrawerMonitor: CastDrawerMonitor,
    reporter: CastSkippableMarkerReporter,
    private val durationManager: ChromecastPositionManager,
    coroutineContextProvider: CoroutineContextProvider,
    private val clock: Clock,
    private val clockSource: ClockSource,
    private val getBelleRoUseCase: GetBelleRoUseCase,
) : CastHudBaseViewModel(
    castButton = castButton,
    localeHelper = localeHelper,
    castVideoPlayerMonitor = castVideoPlayerMonitor,
    bingeResolver = bingeResolver,
    cookieHandler = cookieHandler,
    castDrawerMonitor = castDrawerMonitor,
    reporter = reporter,
    durationManager = durationManager,
    coroutineContextProvider = coroutineContextProvider
) {

    override val initialState: CastVodHudState = CastVodHudState()

    private val featureFlags: CastFeaturesProvider = features

    /**
     * combine waits until both sources have emitted at least once. After that, a state carries
     * values only when position and duration are both non-null; otherwise both fields are null, so
     * consumers never see a half-known progress.
     */
    private fun observeProgress(): Flow<ChromecastProgressState> =
        combine(durationManager.position, durationManager.duration) { position, duration ->
            if (position != null && duration != null) {
                ChromecastProgressState(position, duration)
            } else {
                ChromecastProgressState(null, null)
            }
        }

    /**
     * Collection runs in viewModelScope, so it lasts until the view model is cleared.
     * collectLatest cancels an unfinished reduce when a newer session arrives. Each session is
     * read as a pair: the watch-from-start flag and the skip target, which is converted with
     * toMeldaTorState.
     */
    private fun observeWatchFromStartAndSkipIntroRecapMarkers() {
        viewModelScope.launch {
            castVideoPlayerMonitor.currentMedia()
                .map { session -> session.isShowWatchFromStartButton to session.meldaTorState }
                .collectLatest { (showWatchFromStart, skipTarget) ->
                    reduce {
                        copy(
                            isShowingWatchFromStart = showWatchFromStart,
                            meldaTorState = skipTarget.toMeldaTorState(),
                        )
                    }
                }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun transformBingeStateWithProgress(upNextFlow: Flow<UpNextBingeState>): Flow<BingeCardState> {
        // flatMapLatest cancels the previous card flow, including any running countdown, whenever
        // a new up-next value arrives.
        return upNextFlow.flatMapLatest { upNext ->
            if (!upNext.isBingeCardVisible) {
                // A hidden card keeps the card data already in state and only flips visible to
                // false, so it exits with the content last shown.
                return@flatMapLatest flowOf(awaitState().bingeCardState.copy(visible = false))
            }
            // The rating label suspends for the first value of getBelleRoUseCase(), and only when
            // ratings exist. isSingleContent is true for the Movie and Programme content types
            // only.
            val bingeCardState = BingeCardState(
                visible = true,
                timerStarted = false,
                timerEnabled = featureFlags.isEnabled(FeatureFlag.ProfileSettingsBingeAutoplay),
                bingeData = BingeWidgetData(
                    title = upNext.title,
                    subtitle = upNext.subtitle,
                    backgroundUrl = upNext.backgroundUrl,
                    posterUrl = upNext.backgroundUrl,
                    description = getDescription(upNext),
                    showPremiumBadge = !upNext.isUserEntitled,
                    cardDuration = Duration.ZERO,
                    ratingScore = upNext.ratings?.score,
                    badge = null,
                    ratingLabel = upNext.ratings?.let { ratings ->
                        formatRating(ratings, getBelleRoUseCase().first())
                    },
                    availability = getAvailability(upNext),
                    seasons = upNext.seasons,
                    genre = upNext.genre,
                    isSingleContent = upNext.contentType == UpNextBingeState.ContentType.Movie ||
                        upNext.contentType == UpNextBingeState.ContentType.Programme,
                ),
                preLoadImage = true,
                bingeCardType = upNext.type.toBingeCardVariant(),
            )
            // With the countdown turned off, a single static card is emitted and the flow ends.
            if (!isBingeCountdownEnabled()) {
                return@flatMapLatest flowOf(bingeCardState)
            }
            // A missing countdown length also gives a static card, because the timer progress
            // below divides by it.
            val countdownDuration = upNext.duration ?: return@flatMapLatest flowOf(bingeCardState)
            // If autoplayAt is absent or not after now, no countdown runs, and the card stays
            // visible only for users who are not entitled.
            val now = Instant.now(clock)
            // Only count down while the autoplay moment is still ahead
            val autoplayAt = upNext.autoplayAt?.takeIf { it > now }
                ?: return@flatMapLatest flowOf(bingeCardState.copy(visible = !upNext.isUserEntitled))
            // This is the time left until autoplay; for example, an autoplayAt eight seconds after
            // now gives 8 seconds.
            val remaining = Duration.between(now, autoplayAt)
            val tickInterval = 16.toDuration(DurationUnit.MILLISECONDS)
            // Each time-left value becomes the elapsed share of countdownDuration. With a 10 s
            // duration and 4 s left, progress is 1 - 4/10 = 0.6. distinctUntilChanged stops equal
            // progress values from re-emitting the same card.
            CountDownFlow(remaining, tickInterval, clockSource)
                .map { timeLeft -> (1.0 - timeLeft / countdownDuration).toFloat() }
                .distinctUntilChanged()
                .map { progress -> bingeCardState.copy(timerProgress = progress) }
        }
    }


    /**
     * Maps each playback position to the elapsed fraction of a fixed duration.
     */
    private class ProgressFractionFlow(
        private val source: Flow<Duration>,
        private val duration: Duration,
    ) : Flow<Float> {
        override suspend fun collect(collector: FlowCollector<Float>) {
            // With a 60 s duration and a 45 s position, the remaining share is 15/60 = 0.25, so
            // 0.75 is emitted. A position past the end clamps the share to 0 and emits 1. A
            // negative position clamps it to 1 and emits 0.
            source.collect { adjustedPosition ->
                // calculating (1f - (duration - adjustedPosition) / duration).coerceIn(0f, 1f)
                val result = 1f - ((duration - adjustedPosition) / duration)
                    .toFloat()
                    .coerceIn(0f, 1f)

                collector.emit(result)
            }
        }
    }

    /**
     * Every card passing through gets a visible progress bar and no in-layout dismiss button; all
     * other fields are left as they are.
     */
    private class MappedBingeStateFlow(
        private val source: Flow<BingeCardState>,
    ) : Flow<BingeCardState> {
        override suspend fun collect(collector: FlowCollector<BingeCardState>) {
            source.collect { bingeCardState ->
                collector.emit(
                    value = bingeCardState.copy(
                        progressVisible = true,
                        hasInLayoutDismissButton = false
                    )
                )
            }
        }
    }

    /**
     * Turns each fraction into a card derived from the base card captured at construction.
     */
    private class PlaybackProgressFlow(
        private val source: Flow<Float>,
        private val viewModel: CastVodHudViewModel,
        private val bingeCardState: BingeCardState,
        private val duration: Long
    ) : Flow<BingeCardState> {
        override suspend fun collect(collector: FlowCollector<BingeCardState>) {
            source.collect { fraction ->
                collector.emit(
                    value = if (fraction != 0f) {
                        bingeCardState.copy(
                            progress = fraction,
                            timerEnabled = true,
                            bingeData = bingeCardState.bingeData?.copy(duration = duration)
                        )
                    } else {
                        // A zero fraction suspends on awaitState and hides the card currently in
                        // state, not the captured base card.
                        val state = viewModel.awaitState()
                        state.bingeCardState.copy(
                            visible = false,
                            progress = fraction
                        )
                    }
                )
            }
        }
    }
}
