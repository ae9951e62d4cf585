/*
 * Drives the cast preview HUD: it turns the cast session, player state, position, duration and ad
 * data into CastPreviewHudState, and turns HUD actions into cast commands or navigation. Four
 * collectors started in init each update their own slice of state through reduce. Scrubbing and
 * seeking share seekJob, resumeAfterSeek, seekingState and seekPosition. A scrub pauses playback
 * and shows its own position, and seekTo commits the seek, optionally resumes, then clears that
 * shared state. Watch-now and upgrade clicks go through shared flows that act on whichever main
 * title info is current.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.preview

import ad.disclaimer.GetAdDisclaimerDataUseCase
import castmapping.toPeacockType
import assets.SdkAssetToCastSessionItemMapper
import app.cast.model.CastPlayerState
import app.catalog2.MainTitleInfo
import app.chromecast.ChromecastProgressState
import app.chromecast.ads.ChromecastAdsState
import feature.downloads.usecase.ObserveCastPlaybackCurrentTimeUseCase
import feature.downloads.usecase.ObserveCastPlaybackDurationUseCase
import feature.downloads.usecase.ObserveCastPlaybackStateUseCase
import feature.downloads.usecase.ObserveCastSessionUseCase
import feature.downloads.usecase.StartCastSessionUseCase
import app.playback.actions.PlaybackStateSource
import app.playback.actions.ReloadAction
import app.playback.actions.ResetAction
import app.playback.actions.SeekAction
import app.watchnext2.WatchNext
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCase
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.feature.collections.usecase.GetAssetByProviderVariantIdUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import provider.series.ProviderSeriesStore
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class CastPreviewHudViewModel constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val observeCastSessionUseCase: ObserveCastSessionUseCase,
    private val observeCastPlaybackStateUseCase: ObserveCastPlaybackStateUseCase,
    private val observeCastPlaybackCurrentTimeUseCase: ObserveCastPlaybackCurrentTimeUseCase,
    private val observeCastPlaybackDurationUseCase: ObserveCastPlaybackDurationUseCase,
    private val startCastSessionUseCase: StartCastSessionUseCase,
    private val resumeCastPlaybackUseCase: ReloadAction,
    private val pauseCastPlaybackUseCase: ResetAction,
    private val castSeekUseCase: SeekAction,
    private val getAssetByProviderVariantId: GetAssetByProviderVariantIdUseCase,
    private val getWatchNextUseCase: ProviderSeriesStore,
    private val shouldGoToPaywallUseCase: ShowPaywallRecommendationsUseCase,
    private val sdkAssetToCastSessionItemMapper: SdkAssetToCastSessionItemMapper,
    private val checkContentSegments: CheckContentSegmentsUseCase,
    private val observeMainTitleInfoForPlayingTrailerUseCase: PlaybackStateSource,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase,
) : BaseViewModel<CastPreviewHudState, PreviewHudAction, ChromecastDrawerNavigation>(CastPreviewHudState()) {

    /**
     * There is no replay or buffer, so a click emitted while no collector is subscribed is dropped
     * and not queued.
     */
    private val playEvents: MutableSharedFlow<Unit> = MutableSharedFlow()
    private val pauseEvents: MutableSharedFlow<Unit> = MutableSharedFlow()

    private var seekJob: Job? = null
    /**
     * Null means no scrub or seek has recorded the pre-seek state yet. Otherwise it holds whether
     * playback should resume once the pending seek finishes, and seekTo resets it to null when it
     * completes.
     */
    private var resumeAfterSeek: Boolean? = null
    /**
     * While true, live current-time updates are filtered out of the progress flow, so the bar
     * shows seekPosition instead.
     */
    private val seekingState = MutableStateFlow(false)
    /**
     * Stays null until the first scrub or seek. After that the StateFlow keeps re-emitting the
     * latest position to new collectors.
     */
    private val seekPosition = MutableStateFlow<Duration?>(null)

    init {
        observeProgress()
        observePlaybackState()
        observeCurrentTrailerData()
        observeAdsState()
    }

    /**
     * Empty segments skip the use case and hide the badge. Otherwise the badge shows when the
     * segment check returns false.
     */
    private suspend fun checkShouldShowPremiumBadge(contentSegments: List<String>): Boolean = if (contentSegments.isEmpty()) {
        false
    } else {
        !checkContentSegments.invoke(contentSegments)
    }

    /**
     * A series trailer (nodeId set) casts the next watch-next episode, while a standalone title
     * casts its programmeUuid directly. If any lookup yields null, the coroutine ends quietly and
     * no session starts.
     */
    private fun fetchMainTitleAssetAndStartCast(mainTitleInfo: MainTitleInfo) {
        launch(context = dispatcherProvider.main()) {
            val nodeId = mainTitleInfo.nodeId
            val providerVariantId = if (nodeId != null) {
                fetchWatchNextEpisode(nodeId)?.providerVariantId
            } else {
                mainTitleInfo.programmeUuid
            } ?: return@launch

            val asset = getAssetByProviderVariantId.invoke(providerVariantId) ?: return@launch
            startCastSessionUseCase.execute(StartCastSessionUseCase.Params(sdkAssetToCastSessionItemMapper.resolveAsset(asset)))
        }
    }

    /**
     * Only the first emission of the store's flow is used, so this is a one-shot read rather than
     * a subscription.
     */
    private suspend fun fetchWatchNextEpisode(providerSeriesId: String): WatchNext.Episode? {
        return getWatchNextUseCase
            .invoke(ProviderSeriesStore.Params(providerSeriesId, true))
            .first()
            ?.episode
    }

    /**
     * Both destinations carry the trailer's content segments. The paywall use case alone picks
     * which journey opens.
     */
    private fun emitMainTitleButtonAction(mainTitleInfo: MainTitleInfo) {
        val action = if (shouldGoToPaywallUseCase.invoke()) {
            ChromecastDrawerNavigation.NavigateToPaywallJourney(mainTitleInfo.contentSegments)
        } else {
            ChromecastDrawerNavigation.NavigateToUpsellJourney(mainTitleInfo.contentSegments)
        }

        navigate(action)
    }

    /**
     * flatMapLatest cancels the click collectors for the previous trailer, so each click acts on
     * the latest main title info. When that info is null, mapNotNull drops the clicks and nothing
     * happens.
     */
    private fun reactToMainTitleButtonClicks(
        onEachMainTitleFlow: Flow<MainTitleInfo?>,
    ): Flow<MainTitleInfo?> = onEachMainTitleFlow
        .flatMapLatest { mainTitleInfo ->
            val playClicks = playEvents
                .mapNotNull { mainTitleInfo }
                .onEach(::fetchMainTitleAssetAndStartCast)
            val pauseClicks = pauseEvents
                .mapNotNull { mainTitleInfo }
                .onEach(::emitMainTitleButtonAction)

            // The side effects run in each upstream onEach, so a play click acts without waiting
            // for a pause click. combine only keeps both streams collected.
            combine(playClicks, pauseClicks) { _, _ ->
                mainTitleInfo
            }
        }

    /**
     * distinctUntilChanged avoids re-running the segment check for an unchanged trailer. The badge
     * is computed before reduce so both fields update together.
     */
    private fun observeCurrentTrailerData() = collectFlow(
        on = dispatcherProvider.main(),
        flow = observeMainTitleInfoForPlayingTrailerUseCase.invoke()
            .distinctUntilChanged()
            .onEach { mainTitleInfo ->
                val showPremiumBadge = checkShouldShowPremiumBadge(
                    contentSegments = mainTitleInfo?.contentSegments.orEmpty(),
                )

                reduce {
                    copy(
                        isShowingWatchNextButton = mainTitleInfo != null,
                        showPremiumBadge = showPremiumBadge,
                    )
                }
            }
            .let(::reactToMainTitleButtonClicks),
    )

    /**
     * Ad state is recomputed whenever either the session's ad data or the non-null duration
     * changes. Nothing emits until a duration is known.
     */
    private fun observeAdsState() {
        val adsStateFlow = observeCastSessionUseCase.invoke()
            .map { it.adsState }
        val videoDuration = observeCastPlaybackDurationUseCase.invoke()
            .filterNotNull()

        collectFlow(
            on = dispatcherProvider.main(),
            flow = combine(
                adsStateFlow,
                videoDuration,
            ) { adsState, videoDuration ->
                val adDisclaimerData = getAdDisclaimerDataUseCase.invoke(
                    GetAdDisclaimerDataUseCase.Params(
                        adType = adsState.adPlayingContentType.toPeacockType(),
                    ),
                )
                // Each ad position becomes a fraction of the video length. For example, an ad at
                // 30 s in a 120 s video gives 0.25.
                val markdownsOnTheSeekBarList = adsState.adPositions.map {
                    (it / videoDuration).toFloat()
                }

                ChromecastAdsState(
                    isAdPlaying = adsState.isPlayingAd,
                    adDisclaimerData = adDisclaimerData,
                    isAdContentTypeSet = adsState.adPlayingContentType != null,
                    markdownsPercentagesList = markdownsOnTheSeekBarList,
                )
            }.onEach { adState ->
                reduce {
                    copy(adsState = adState)
                }
            },
        )
    }

    private fun observePlaybackState() = collectFlow(
        on = dispatcherProvider.main(),
        flow = observeCastPlaybackStateUseCase.invoke()
            .map {
                when (it) {
                    CastPlayerState.Playing -> PlaybackState.Playing
                    // Seeking is shown as Paused. Any other cast state, including unknown ones, is
                    // shown as Loading.
                    CastPlayerState.Paused, CastPlayerState.Seeking -> PlaybackState.Paused
                    else -> PlaybackState.Loading
                }
            }
            .onEach { playbackState ->
                reduce {
                    copy(
                        playbackState = playbackState,
                    )
                }
            },
    )

    /**
     * Progress comes from live time (muted while seekingState is true) merged with seekPosition,
     * paired with duration. If either value is null, the state is reset to empty progress rather
     * than a partial one.
     */
    private fun observeProgress() {
        val progressFlow = combine(
            merge(
                observeCastPlaybackCurrentTimeUseCase.invoke()
                    .filterNot { seekingState.value },
                seekPosition.filterNotNull(),
            ),
            observeCastPlaybackDurationUseCase.invoke(),
        ) { currentProgress, duration ->
            if (currentProgress != null && duration != null) {
                ChromecastProgressState(currentProgress, duration)
            } else {
                ChromecastProgressState(null, null)
            }
        }

        collectFlow(
            on = dispatcherProvider.main(),
            flow = progressFlow.onEach { progress ->
                reduce { copy(progressState = progress) }
            },
        )
    }

    private suspend fun seekTo(position: Duration) {
        // Cancelling a pending seek skips its reset of resumeAfterSeek. Rapid rewind or forward
        // taps therefore keep the resume choice captured by the first tap, not the paused state
        // that an earlier seek caused.
        seekJob?.cancel()
        seekJob = launch(context = dispatcherProvider.main()) {
            // A choice already recorded by a scrub wins. Otherwise the current state decides, and
            // the choice is stored for later seeks that interrupt this one.
            val shouldResume = resumeAfterSeek
                ?: (awaitState().playbackState != PlaybackState.Paused).also { resumeAfterSeek = it }
            pauseCastPlaybackUseCase.execute()
            seekingState.value = true
            castSeekUseCase.execute(SeekAction.Params(position = position))
            seekPosition.value = position
            // During this wait, live time stays filtered, so the bar keeps showing the target
            // position instead of a stale one.
            delay(250.milliseconds)
            // Playback resumes only if it was not paused before the seek or scrub.
            if (shouldResume) {
                resumeCastPlaybackUseCase.execute()
            }
            // Clearing these last lets the next scrub or seek record a fresh resume choice and
            // restores live progress.
            resumeAfterSeek = null
            seekingState.value = false
        }
    }

    override fun handleEvent(event: PreviewHudAction, currentState: CastPreviewHudState) {
        // Each action is handled in its own launched block keyed by the event's class.
        super.handleEvent(event, currentState)

        launchWhileVisible(
            context = dispatcherProvider.main(),
            jobPolicy = JobPolicy.Keyed(event::class),
        ) {
            when (event) {
                PreviewHudAction.WatchNowButtonClick -> {
                    // This reaches reactToMainTitleButtonClicks, which casts the current main
                    // title if there is one.
                    playEvents.emit(Unit)
                }

                PreviewHudAction.UpgradePlanButtonClick -> {
                    // Despite the flow's name, this triggers paywall or upsell navigation and does
                    // not pause playback.
                    pauseEvents.emit(Unit)
                }

                is PreviewHudAction.OnScrub -> {
                    // If we're scrubbing, we want to force the player to be paused
                    if (resumeAfterSeek == null) resumeAfterSeek = currentState.playbackState != PlaybackState.Paused
                    // Only the first scrub event records the resume choice above, so a long drag
                    // that has already paused the player still resumes if it was playing before.
                    pauseCastPlaybackUseCase.execute()
                    seekingState.value = true
                    // With seekingState set, this position drives the progress bar until the drag
                    // ends.
                    seekPosition.value = event.progress
                }

                is PreviewHudAction.OnScrubEnd -> {
                    // The seek is committed only when the drag ends. Intermediate scrub events
                    // only move the displayed position.
                    seekTo(event.progress)
                }

                PreviewHudAction.ResumePauseButtonClick -> {
                    // This uses the state snapshot taken when the event arrived. Playing and
                    // Loading both lead to a pause.
                    if (currentState.playbackState == PlaybackState.Paused) {
                        resumeCastPlaybackUseCase.execute()
                    } else {
                        pauseCastPlaybackUseCase.execute()
                    }
                }

                PreviewHudAction.Rewind10SecButtonClick -> {
                    val currentPosition = currentState.progressState.currentProgress ?: return@launchWhileVisible
                    // The target is clamped at zero. For example, 7 s gives 0 s and 45 s gives 35
                    // s. Without a known position, the tap is ignored.
                    val targetPosition = maxOf(currentPosition - 10.seconds, Duration.ZERO)
                    seekTo(targetPosition)
                }

                PreviewHudAction.FastForward10SecButtonClick -> {
                    val currentPosition = currentState.progressState.currentProgress ?: return@launchWhileVisible
                    val duration = currentState.progressState.duration ?: return@launchWhileVisible
                    // The target is clamped to the duration. For example, 115 s of a 120 s video
                    // seeks to 120 s. Both values must be known, or the tap is ignored.
                    val targetPosition = minOf(currentPosition + 10.seconds, duration)
                    seekTo(targetPosition)
                }

                else -> Unit
            }
        }
    }
}
