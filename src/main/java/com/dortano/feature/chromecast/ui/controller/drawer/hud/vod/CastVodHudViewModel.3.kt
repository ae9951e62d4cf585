/*
 * Keeps the Chromecast VOD HUD state in step with the cast receiver and turns user actions into
 * cast commands. Each observer started in init collects one cast flow (session, playback state,
 * current time, duration) and writes its own field of CastVodHudState through updateState.
 * handleEvent sends resume and pause straight through and routes scrubs into seekTo. The fields
 * isSeeking, seekPosition and resumeAfterSeek are shared by handleEvent, seekTo and
 * observeProgress. During a seek they hold the progress bar at the requested position and decide
 * whether playback resumes afterwards.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import addisclaimer.GetAdDisclaimerDataUseCase
import assetmetadata.ContentRating
import ui.binge.BingeCardState
import ui.binge.BingeCardVariant
import castadapters.DurationAdapter
import castadapters.toAdDisclaimerAdType
import app.chromecast.ads.ChromecastAdsState
import castcommands.CastSeekUseCase
import castcommands.PauseCastPlaybackUseCase
import castcommands.ResumeCastPlaybackUseCase
import castcommands.SendCastCustomMessageUseCase
import castobservers.ObserveCastPlaybackCurrentTimeUseCase
import castobservers.ObserveCastPlaybackDurationUseCase
import castobservers.ObserveCastPlaybackStateUseCase
import castobservers.ObserveCastSessionUseCase
import app.chromecast.ChromecastProgressState
import castsession.CastBingeCardType
import castsession.CastBingeTimerState
import app.cast.model.UpNextBingeState
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.time.ClockSource
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.feature.chromecast.ui.controller.drawer.toPlaybackState
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayVideoUseCase
import com.dortano.feature.bellero.usecase.GetBelleRoUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.LaunchKey
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.report.ErrorReport
import app.features.FeatureFlag
import app.features.FeatureFlags
import java.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import logger.Logger
import ratingmapper.findLogo
import ratingmapper.getLogoUrl
import ratingmodel.RatingsIcon

internal class CastVodHudViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val clock: Clock,
    private val labels: Labels,
    private val deviceClock: ClockSource,
    private val observeCastSessionUseCase: ObserveCastSessionUseCase,
    private val observeCastPlaybackStateUseCase: ObserveCastPlaybackStateUseCase,
    private val observeCastPlaybackCurrentTimeUseCase: ObserveCastPlaybackCurrentTimeUseCase,
    private val observeCastPlaybackDurationUseCase: ObserveCastPlaybackDurationUseCase,
    private val resumeCastPlaybackUseCase: ResumeCastPlaybackUseCase,
    private val pauseCastPlaybackUseCase: PauseCastPlaybackUseCase,
    private val castSeekUseCase: CastSeekUseCase,
    private val sendCastCustomMessageUseCase: SendCastCustomMessageUseCase,
    private val getCurrentPersonaAutoplayNextVideoUseCase: GetCurrentPersonaAutoplayVideoUseCase,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase,
    private val durationAdapter: DurationAdapter,
    private val getRatingsLogosUseCase: GetBelleRoUseCase,
) :
    BaseViewModel<CastVodHudState, CastVodHudAction, ChromecastDrawerNavigation>(initialState = CastVodHudState()) {

    /**
     * The seek coroutine in flight; each seekTo cancels it, so only the latest scrub runs to
     * completion.
     */
    private var seekJob: Job? = null
    /**
     * Records whether playback was running when a scrub sequence began; null means no scrub is
     * pending, and seekTo resets it to null once a seek completes.
     */
    private var resumeAfterSeek: Boolean? = null
    /**
     * While true, observeProgress drops the receiver's own time updates so they cannot pull the
     * bar away from the scrub position.
     */
    private val isSeeking = MutableStateFlow(false)
    /**
     * Last requested seek position, merged into the progress stream; it stays set after the seek
     * ends.
     */
    private val seekPosition = MutableStateFlow<Duration?>(null)

    init {
        observeProgress()
        observePlaybackState()
        observeAdsState()
        observeWatchFromStartAndSkipIntroRecapMarkers()
        observeBingeState()
    }

    private fun observeAdsState() {
        // combine emits only after both the session and a non-null duration have emitted, and
        // again whenever either changes, so the disclaimer is fetched again on every emission.
        observeCastSessionUseCase()
            .map { castSession -> castSession.adsState }
            .combine(
                observeCastPlaybackDurationUseCase().filterNotNull(),
            ) { adsState, progressDuration ->
                val adDisclaimerData = getAdDisclaimerDataUseCase(
                    GetAdDisclaimerDataUseCase.Params(
                        toAdDisclaimerAdType(adsState.adPlayingContentType),
                    ),
                )
                val isAdBreakPlaying = adsState.isPlayingAd
                // Ad break positions as fractions of the total duration
                val positions = adsState.adPositions.map { adPosition ->
                    (adPosition / progressDuration).toFloat()
                }
                // Driven only by the reported content type, independent of isAdBreakPlaying.
                val isMainAdVisible = adsState.adPlayingContentType != null
                ChromecastAdsState(
                    isAdBreakPlaying = isAdBreakPlaying,
                    disclaimer = adDisclaimerData,
                    isMainAdVisible = isMainAdVisible,
                    adPositions = positions,
                )
            }
            .onEach { adsState ->
                updateState { it.copy(adsState = adsState) }
            }
            .launchWhileVisibleIn(dispatcherProvider.main())
    }

    private fun observeBingeState() {
        // Only a change in card visibility or asset duration passes through; changes to other
        // fields are ignored until one of those two changes.
        observeCastSessionUseCase()
            .map { castSession -> castSession.bingeState }
            .distinctUntilChanged { old, new ->
                old.isBingeCardVisible == new.isBingeCardVisible && old.assetDuration == new.assetDuration
            }
            .transformBingeStateWithProgress()
            .onEach { bingeCard ->
                updateState { it.copy(bingeCardState = bingeCard) }
            }
            .launchWhileVisibleIn(dispatcherProvider.main())
    }

    private fun Flow<UpNextBingeState>.transformBingeStateWithProgress(): Flow<BingeCardState> =
        flatMapLatest { upNext ->
            flow {
                emit(upNext to isBingeAutoplayEnabled())
            }
        }
            .map { (upNext, autoplayIsOn) ->
                BingeCardState(
                    visible = upNext.isBingeCardVisible,
                    autoplayIsOn = autoplayIsOn,
                    episodeLabel = upNext.episodeLabel(),
                    title = upNext.getBingeTitle(),
                )
            }
            .catch { error ->
                Logger.error(ErrorReport(), error) { "Error on showing Chromecast Vod Binge." }
                updateState { it.copy(bingeCardState = BingeCardState(visible = false)) }
            }

    /**
     * With the feature flag off, autoplay is always treated as on; with it on, the current
     * persona's setting decides.
     */
    private suspend fun isBingeAutoplayEnabled(): Boolean =
        if (featureFlags.isEnabled(FeatureFlag.ProfileSettingsBingeAutoplay)) {
            getCurrentPersonaAutoplayNextVideoUseCase()
        } else {
            true
        }

    private suspend fun UpNextBingeState.getBingeTitle(): String? {
        // Only programmes and movies get a title; every other type returns null.
        if (type != UpNextBingeState.Type.Programme && type != UpNextBingeState.Type.Movie) {
            return null
        }
        return durationAdapter.adapt(assetId)
    }

    /**
     * The label key decides the result: a key with episode info gets season and episode
     * substituted, a key alone is used as is, and no key falls back to a fixed string. A null
     * season or episode number is passed as the text "null" because toString is called on it.
     */
    private fun UpNextBingeState.episodeLabel(): String =
        if (ctaBucket?.labelKey != null) {
            if (ctaBucket?.episodeInfo != null) {
                val episodeInfo = ctaBucket?.episodeInfo
                labels.getLabel(
                    ctaBucket?.labelKey ?: "",
                    "seasonNumber" to episodeInfo?.seasonNumber.toString(),
                    "episodeNumber" to episodeInfo?.episodeNumber.toString(),
                )
            } else {
                labels.getLabel(ctaBucket?.labelKey ?: "")
            }
        } else {
            labels.getString(LabelStringIds.episodeLabelFallback)
        }

    // === Player State Observer ===

    private fun observePlaybackState() {
        // The mapped PlaybackState is what handleEvent reads to decide whether a scrub should
        // resume playback.
        observeCastPlaybackStateUseCase()
            .map { castPlayerState -> castPlayerState.toPlaybackState() }
            .onEach { playback ->
                updateState { it.copy(playbackState = playback) }
            }
            .launchWhileVisibleIn(dispatcherProvider.main())
    }

    private fun observeProgress() {
        // Receiver time and seek positions feed one stream. If the receiver reports 9:58 while a
        // scrub to 10:00 is running, the bar shows 10:00. Progress is emitted only once the
        // duration flow has emitted, and the duration is not filtered for null here.
        merge(
            observeCastPlaybackCurrentTimeUseCase().filter { !isSeeking.value },
            seekPosition.filterNotNull(),
        )
            .combine(observeCastPlaybackDurationUseCase()) { progress, duration ->
                ChromecastProgressState(
                    progress = progress,
                    duration = duration,
                )
            }
            .onEach { progress ->
                updateState { it.copy(progressState = progress) }
            }
            .launchWhileVisibleIn(dispatcherProvider.main())
    }

    // === Marker Observers ===

    private fun observeWatchFromStartAndSkipIntroRecapMarkers() {
        // The outer coroutine only starts the collection, which runs through launchWhileVisibleIn.
        launch(dispatcherProvider.main()) {
            observeCastSessionUseCase()
                .map { castSession -> castSession.skipState }
                .onEach { skipState ->
                    updateState { it.copy(skipState = skipState) }
                }
                .launchWhileVisibleIn(dispatcherProvider.main())
        }
    }

    // === Control Handlers ===

    private fun seekTo(position: Duration) {
        // If the previous job is cancelled mid-delay, its reset steps are skipped: isSeeking stays
        // true and resumeAfterSeek keeps the first scrub's value for this job.
        seekJob?.cancel()
        seekJob = launch(dispatcherProvider.main()) {
            // With no recorded state, playback resumes by default.
            val shouldResume = resumeAfterSeek ?: true
            // Pause comes before the seek, and isSeeking is set before the seek command so
            // intermediate receiver times are ignored. The bar moves to the new position only
            // after the seek call returns.
            pauseCastPlaybackUseCase()
            isSeeking.value = true
            castSeekUseCase(CastSeekUseCase.SeekParams(position))
            seekPosition.value = position
            // Gives the receiver a short window to settle on the new position before playback
            // resumes (unless it was paused before the scrub) and its own time updates are
            // accepted again.
            delay(250.milliseconds)
            if (shouldResume) {
                resumeCastPlaybackUseCase()
            }
            // Clearing this lets the next scrub sequence capture the playback state afresh.
            resumeAfterSeek = null
            isSeeking.value = false
        }
    }

    override fun handleEvent(
        event: CastVodHudAction,
        currentState: CastVodHudState,
    ) {
        super.handleEvent(event, currentState)

        // The launch is keyed by the event's class.
        launchWithKey(dispatcherProvider.main(), LaunchKey.ForType(event::class)) {
            when (event) {
                is CastVodHudAction.OnScrub -> {
                    // Only the first scrub of a sequence records the state. If a user scrubs three
                    // times quickly while playing, the first scrub records true, the later two
                    // keep it, and playback resumes after the last seek.
                    if (resumeAfterSeek == null) resumeAfterSeek = currentState.playbackState != PlaybackState.Paused
                    seekTo(event.progress)
                }
                CastVodHudAction.OnResume -> resumeCastPlaybackUseCase()
                CastVodHudAction.OnPause -> pauseCastPlaybackUseCase()
                else -> Unit
            }
        }
    }

    /**
     * Only BingeRedesign maps to the V2 card; every other type uses the default card.
     */
    private fun CastBingeCardType.toBingeCardVariant(): BingeCardVariant =
        when (this) {
            CastBingeCardType.BingeRedesign -> BingeCardVariant.BingeCardV2
            else -> BingeCardVariant.BingeCard
        }

    /**
     * Returns an empty string when the score, icon set, matching logo or its URL is missing. The
     * score is converted with toInt before the lookup.
     */
    private fun ContentRating.toRatingLogoUrl(ratingsIcon: RatingsIcon?): String {
        val scoreValue = score ?: return ""
        if (ratingsIcon == null) return ""
        val logo = ratingsIcon.findLogo(scoreValue.toInt(), ratingScheme, 0) ?: return ""
        return ratingsIcon.getLogoUrl(logo) ?: ""
    }

    /**
     * Running and Stopped carry their duration into the UI state; Idle maps to Idle.
     */
    private fun CastBingeTimerState.toBingeTimerUiState(): BingeTimerUiState =
        when (this) {
            CastBingeTimerState.Idle -> BingeTimerUiState.Idle
            is CastBingeTimerState.Running -> BingeTimerUiState.Running(duration)
            is CastBingeTimerState.Stopped -> BingeTimerUiState.Stopped(duration)
        }

    companion object
}
