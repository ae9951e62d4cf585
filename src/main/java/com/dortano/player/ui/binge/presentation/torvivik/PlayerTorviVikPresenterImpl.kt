/*
 * Presents a binge rail of collection assets during playback, runs a countdown that plays the
 * first asset when it expires, and keeps the rail out of the way during ad breaks. The flow starts
 * at show(), which launches fetchRailContent after an optional random wait; the first result of
 * the items use case goes to showRail(items) on success or handleFetchError on failure, and both
 * write into stateFlow. setRailState changes the rail state and scroll-listener flags, and a peek
 * state starts setBingeTimeout, which drives timeoutState until it plays the next asset or sends
 * TimedOut on eventChannel. The override showRail() must run first because it creates the
 * coroutine scope that every other call launches into, and hideRail() cancels that scope.
 */
package com.dortano.player.ui.binge.presentation.torvivik

import ads.model2.AdBreakEvent
import ads.AdPlaybackProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import appconfig.AppConfig.Player.BingeRailConfigs
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.collections.getAssetTypeName
import com.selnelix.corecomponents.view.collections.resolveAssetId
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.LocationListener
import com.dortano.core.common.extensions.between
import com.dortano.core.common.extensions.plusDuration
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayVideoUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.usecase.GetTorviVikItemsUseCase
import com.dortano.player.analytics.slebinge.BingeItemAssetInfo
import com.dortano.player.ui.binge.domain.SleBingeEventUseCase
import com.dortano.player.ui.binge.domain.SleBingeEventUseCase.Params
import com.dortano.player.ui.binge.domain.SleBingeEventUseCase.Params.EventType
import com.dortano.legacy.collectionadapter.usecase.GetTorviVikItemsUseCase.Params as BingeParams
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.SkipUseCase as EndSessionUseCase
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import config.BingePlayerConfigProvider
import binge.rail.TorviVikEmptyContent
import data.PlayerBingeRailState
import data.PlayerBingeRailState.BingeContent
import data.PlayerBingeRailState.BingeRailState
import data.isRailPeek
import ui.display.DisplaySize
import featureflags.FeatureFlag
import app.features.FeatureFlags
import io.getIntHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import livedata.toLiveData
import analytics.navigation.PlayerAnalyticsLocation
import app.collection.CollectionAssetLoader
import playback3.PlaybackError
import app.torvivik.TorviVikStateHolder
import app.torvivik.TorviVikVisibilityState
import common.result.Result
import player.session.CoreSessionItemSource
import java.time.Clock
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The ad provider is invoked as a function returning a flow of AdBreakEvent, and the two
 * Use-case-named sources are suspend calls read on demand, not cached.
 */
@Instrumented
class PlayerTorviVikPresenterImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val getTorviVikUiModelsUseCase: GetTorviVikItemsUseCase,
    private val sleBingeEventUseCase: SleBingeEventUseCase,
    private val clock: Clock,
    private val configs: BingePlayerConfigProvider,
    private val navigation: CollectionAssetLoader,
    private val observeAdBreakSessionStatusUseCase: AdPlaybackProvider,
    private val featureFlags: FeatureFlags,
    private val shouldAutoDismissPlayerViewsUseCase: ShouldAutoDismissPlayerViewsUseCase,
    private val torviVikVisibilityStateHandler: TorviVikStateHolder,
    private val endSessionUseCase: EndSessionUseCase,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val analyticsLocationTracker: LocationListener<PlayerAnalyticsLocation>,
    private val getCurrentPersonaAutoplayNextVideoUseCase: GetCurrentPersonaAutoplayVideoUseCase
) : PlayerTorviVikView {

    /**
     * Assigned only by showRail(); any launch before that throws
     * UninitializedPropertyAccessException, and after hideRail() cancels it, new launches are
     * cancelled at once until showRail() runs again.
     */
    private lateinit var scope: CoroutineScope

    /**
     * At most one countdown and one fetch run at a time: each starter cancels the previous job
     * before assigning a new one.
     */
    private var timeoutJob: Job? = null
    private var fetchRailJob: Job? = null

    /**
     * Compared against maxRetries by canRetry; set back to zero on a successful fetch, in show(),
     * and in scheduleCountdown(true).
     */
    private var retryCount: Int = 0

    /**
     * Single source of rail state; every change is a copy, so StateFlow skips emissions that equal
     * the current value.
     */
    private val stateFlow = MutableStateFlow(PlayerBingeRailState())
    /**
     * Buffered so trySend from the countdown coroutine does not suspend; read through
     * getRailUiState().
     */
    private val eventChannel = Channel<TorviVikEmptyContent>(Channel.BUFFERED)
    /**
     * Countdown progress and visibility, exposed read-only through timeout.
     */
    private val timeoutState = MutableStateFlow(CountDownState())

    /**
     * Converts the wait to milliseconds, for example 5 seconds becomes a 5000 ms delay.
     */
    private fun fetchRailContentDelayed(timeToWaitInSeconds: Long, torviVikParams: String) {
        fetchRailContent(torviVikParams, TimeUnit.SECONDS.toMillis(timeToWaitInSeconds))
    }

    /**
     * ContentLoading is emitted before the delay, so show() sees a fetch in progress and ignores
     * repeat calls, and an ad break starting during the wait resets it through scheduleCountdown.
     */
    private fun fetchRailContent(torviVikParams: String, fetchDelay: Long = 0) {
        fetchRailJob?.cancel()
        fetchRailJob = scope.launch {
            stateFlow.emit(stateFlow.value.copy(content = BingeContent.ContentLoading))
            delay(fetchDelay)

            // Only the first emission is used; if the flow completes without one, nothing is
            // handled and the content stays ContentLoading.
            getTorviVikUiModelsUseCase(BingeParams(torviVikParams)).firstOrNull()?.let { result ->
                when (result) {
                    is Result.Failure -> handleFetchError(result.error, torviVikParams)
                    is Result.Success -> showRail(result.value.items)
                }
            }
        }
    }

    /**
     * first() assumes a non-empty list; showRail never stores an empty Data, since an empty result
     * becomes ContentError.
     */
    private fun BingeContent.extractAsset(): CollectionAssetUiModel? {
        return this.let { content ->
            when (content) {
                is BingeContent.Data -> content.items.first()
                else -> null
            }
        }
    }

    /**
     * handleFetchError passes null headers with the configured retryAfter as the default, in
     * seconds.
     */
    private fun getRetryAfter(headers: Map<String, Any>?, defaultValue: Int): Int =
        getIntHeader(headers, "retry-after", defaultValue)

    /**
     * Every RailPeek passed to setRailState is routed through here, as are the states set after a
     * fetch and after an ad break ends.
     */
    private fun defaultRailState(): BingeRailState = BingeRailState.RailPeek

    /**
     * Skipping an identical hidden state avoids a redundant emission and a second cancelCountdown
     * call; a different permanence value still replaces the state.
     */
    fun hide(isPermanent: Boolean) {
        val state = stateFlow.value.railState
        if (state is BingeRailState.RailHidden && state.isPermanent == isPermanent) return

        setRailState(BingeRailState.RailHidden(isPermanent))
    }

    private fun incrementRetryCount() {
        retryCount++
    }

    /**
     * True only after a permanent hide (dismissal or a failed fetch); the ad-break handlers check
     * it so an ad ending never brings such a rail back.
     */
    private val isPermanentlyDismissed: Boolean
        get() {
            val state = stateFlow.value.railState as? BingeRailState.RailHidden
            return state?.isPermanent ?: false
        }

    private val isLoading: Boolean
        get() = stateFlow.value.content is BingeContent.ContentLoading

    // No error is currently treated as retryable.
    private fun isRetryableError(error: PlaybackError?): Boolean {
        error?.errorCode
        return false
    }

    /**
     * With maxRetries 3, retries are allowed while retryCount is 0, 1 or 2.
     */
    private val BingeRailConfigs.canRetry: Boolean
        get() = this@PlayerTorviVikPresenterImpl.retryCount < this.maxRetries

    /**
     * The flag filter is checked on each event. The onEach block sits before flowOn, so it runs on
     * the io dispatcher while collection is tied to scope.
     */
    private fun observeAdBreakSessionStatus() {
        observeAdBreakSessionStatusUseCase()
            .filter { featureFlags.isEnabled(FeatureFlag.LiveTorviVik) }
            .onEach { status ->
                when (status) {
                    is AdBreakEvent.AdBreakStart -> {
                        // The flag is set first so that setRailState, which refuses non-hidden
                        // states during ads, already treats the rail as blocked.
                        setAdPlaying(true)
                        if (isLoading) {
                            // A fetch still loading is dropped and the rail reset to uninitialised
                            // and hidden, so a later show() fetches again; retry count is kept.
                            scheduleCountdown(false)
                        } else if (!isPermanentlyDismissed && hasBingeContent) {
                            hide(false)
                        }
                    }

                    AdBreakEvent.AdBreakEnd -> {
                        // Must clear the flag before setRailState, otherwise its ad guard would
                        // return early and the peek state would not be restored.
                        setAdPlaying(false)
                        if (!isPermanentlyDismissed && hasBingeContent) {
                            setRailState(defaultRailState())
                        }
                    }
                }
            }.flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    /**
     * map does not drop repeats, so any stateFlow change re-runs this block; the autoplay update
     * it makes settles after one extra pass because an equal copy is not emitted again.
     */
    private fun observeRailState() {
        stateFlow
            .map { it.railState }
            .filter { featureFlags.isEnabled(FeatureFlag.LiveTorviVik) }
            .onEach { state ->
                if (featureFlags.isEnabled(FeatureFlag.ProfileSettingsBingeAutoplay)) {
                    val isAutoPlayNextEnabled = getCurrentPersonaAutoplayNextVideoUseCase()
                    stateFlow.update {
                        it.copy(
                            isAutoPlaySettingEnabled = true,
                            isAutoPlayNext = isAutoPlayNextEnabled
                        )
                    }
                }

                // First flag is true whenever the rail is not hidden; second is false only for a
                // permanent hide.
                torviVikVisibilityStateHandler.updateState(
                    TorviVikVisibilityState(
                        state !is BingeRailState.RailHidden,
                        !(state is BingeRailState.RailHidden && state.isPermanent)
                    )
                )
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    private fun setAdPlaying(isAdPlaying: Boolean) = stateFlow.update { it.copy(isAdPlaying = isAdPlaying) }

    /**
     * Retries are only taken when the error is retryable and canRetry holds; otherwise the error
     * is stored and the rail hidden permanently, which keeps ad-break end from showing it.
     */
    private fun handleFetchError(throwable: Throwable, torviVikParams: String) {
        val railConfigs = configs.get().player.liveTorviVikConfigs
        val playbackError = throwable as? PlaybackError

        if (isRetryableError(playbackError) && railConfigs.canRetry) {
            playbackError?.errorCode
            // Seconds; fetchRailContentDelayed converts them to milliseconds.
            val retryAfter = getRetryAfter(null, railConfigs.retryAfter)
            incrementRetryCount()
            fetchRailContentDelayed(retryAfter.toLong(), torviVikParams)
            return
        }

        stateFlow.update { it.copy(content = BingeContent.ContentError(throwable)) }

        hide(isPermanent = true)
    }

    /**
     * Any successful result resets retries. An empty list only records ContentError; a result
     * arriving during an ad is dropped through scheduleCountdown(false) so it can be fetched again
     * later.
     */
    private suspend fun showRail(items: List<CollectionAssetUiModel>) {
        resetRetries()
        val isAdPlaying = stateFlow.value.isAdPlaying

        when {
            items.isEmpty() -> {
                stateFlow.update { it.copy(content = BingeContent.ContentError(Throwable("Empty collection"))) }
            }

            !isAdPlaying -> {
                // Null when there is no current session item or it has no content type.
                val origin = getCurrentCoreSessionItemUseCase()?.contentType?.let { contentType ->
                    AnalyticsFormatter.contentTypeCategory(contentType)
                }

                analyticsLocationTracker.onLocation(
                    PlayerAnalyticsLocation(origin, PlayerAnalyticsLocation.PlayerEvent.PLAYER)
                )

                trackAnalyticsEvent(
                    eventType = EventType.RailAppeared,
                    bingeItem = items.first(),
                    bingeItemPosition = 0,
                    currentTimerValue = configs.get().player.liveTorviVikConfigs.timeToShowTorviVikPeek
                )

                // Sets railState directly rather than through setRailState, so the listener flags
                // and countdown are not touched here.
                stateFlow.update { it.copy(content = BingeContent.Data(items), railState = defaultRailState()) }
            }

            else -> scheduleCountdown(false)
        }
    }

    private fun resetRetries() {
        retryCount = 0
    }

    /**
     * With auto-dismiss off, the countdown is marked Hidden(true) and no timer runs. The previous
     * timer is cancelled before the ad check, so during an ad no timer is left running.
     */
    private suspend fun setBingeTimeout() {
        val autoDismiss = shouldAutoDismissPlayerViewsUseCase()
        if (!autoDismiss) {
            resetTimeoutState()
            return
        }

        timeoutJob?.cancel()

        if (stateFlow.value.isAdPlaying) return
        timeoutJob = scope.launch {
            val currentState = stateFlow.value.railState

            // The rail state is read inside the job; a hidden rail ends it with no countdown, and
            // peek and full each use their own configured seconds.
            val timeoutSeconds = when (currentState) {
                is BingeRailState.RailHidden -> return@launch
                is BingeRailState.RailPeek -> configs.get().player.liveTorviVikConfigs.timeToShowTorviVikPeek
                is BingeRailState.RailFull -> configs.get().player.liveTorviVikConfigs.timeToShowTorviVikFull
            }.seconds

            timeoutState.update {
                it.copy(
                    visibility = if (isRailPeek(currentState)) CountDownState.Visibility.Visible(false) else CountDownState.Visibility.Hidden(false),
                    totalTime = timeoutSeconds,
                    type = DisplaySize.Small
                )
            }

            // Times come from the injected clock so the countdown can follow a controlled clock.
            val startTime = Instant.now(clock)
            val endTime = startTime.plusDuration(timeoutSeconds)

            // Each pass waits 40 ms inside updateCountdown, which is also where cancelCountdown or
            // hideRail stop the loop.
            while (Instant.now(clock).isBefore(endTime)) {
                updateCountdown(endTime, timeoutSeconds)
            }

            // The state captured at the start decides the outcome: peek expiry logs
            // CountdownExpired, hides the countdown and plays the first item; full expiry only
            // sends TimedOut.
            if (currentState is BingeRailState.RailPeek) {
                stateFlow.value.content.extractAsset()?.apply {
                    trackAnalyticsEvent(EventType.CountdownExpired, this, 0, 0)
                }
                timeoutState.update {
                    it.copy(visibility = CountDownState.Visibility.Hidden(false))
                }
                playNext()
            } else {
                eventChannel.trySend(TorviVikEmptyContent.TimedOut)
            }
        }
    }

    private fun resetTimeoutState() =
        timeoutState.update {
            it.copy(visibility = CountDownState.Visibility.Hidden(true))
        }

    /**
     * For a 10 s total with 4 s left until endTime, progress is 6 s and progressPercent is 0.6.
     */
    private suspend fun updateCountdown(endTime: Instant, totalTime: Duration) {
        val now = Instant.now(clock)
        val progress = totalTime - Duration.between(now, endTime)
        val progressPercent = (progress / totalTime).toFloat()

        timeoutState.update {
            it.copy(
                totalTime = totalTime,
                progress = progress,
                progressPercent = progressPercent
            )
        }
        // Paces updates at about 25 per second.
        delay(40L)
    }

    /**
     * Fire-and-forget on scope. The asset id falls back to getOceanId() when getId() is null, and
     * a missing title is sent as an empty string.
     */
    private fun trackAnalyticsEvent(
        eventType: EventType,
        bingeItem: CollectionAssetUiModel,
        bingeItemPosition: Int?,
        currentTimerValue: Int
    ) {
        scope.launch {
            sleBingeEventUseCase(
                Params(
                    event = eventType,
                    currentTimerValue = currentTimerValue,
                    bingeAssetInfo = BingeItemAssetInfo(
                        assetId = bingeItem.getId() ?: bingeItem.getOceanId(),
                        closestAssetId = bingeItem.resolveAssetId(),
                        resumeTitleName = bingeItem.getTitle() ?: "",
                        channelTitle = bingeItem.getChannelName(),
                        seasonNumber = bingeItem.getSeasonNumber()?.toString(),
                        episodeNumber = bingeItem.getEpisodeNumber()?.toString(),
                        bingePosition = bingeItemPosition,
                        clockType = bingeItem.getType(),
                        assetType = bingeItem.getAssetTypeName()
                    )
                )
            )
        }
    }

    private val hasBingeContent: Boolean
        get() = stateFlow.value.content is BingeContent.Data

    /**
     * Creates a fresh main-dispatcher scope and starts both observers in it.
     */
    override fun showRail() {
        scope = CoroutineScope(dispatcherProvider.main())
        observeRailState()
        observeAdBreakSessionStatus()
    }

    override fun getRailUiState(): LiveData<TorviVikEmptyContent> {
        return eventChannel.toLiveData()
    }

    /**
     * Jobs are cancelled before the scope itself; nothing launches again until showRail() creates
     * a new scope.
     */
    override fun hideRail() {
        timeoutJob?.cancel()
        fetchRailJob?.cancel()
        scope.cancel()
    }

    /**
     * Resetting to uninitialised content and a non-permanent hide lets the next show() pass its
     * checks and fetch again.
     */
    override fun scheduleCountdown(resetRetries: Boolean) {
        if (resetRetries) resetRetries()
        fetchRailJob?.cancel()
        stateFlow.value = stateFlow.value.copy(
            content = BingeContent.ContentUninitialised,
            railState = BingeRailState.RailHidden(false)
        )
    }

    /**
     * The timer value reported is the countdown's total time, not the time left.
     */
    override fun onAssetClicked(uiModel: CollectionAssetUiModel, position: Int) {
        trackAnalyticsEvent(
            eventType = EventType.TileClicked,
            bingeItem = uiModel,
            bingeItemPosition = position,
            currentTimerValue = timeoutState.value.totalTime.inWholeSeconds.toInt()
        )

        // The current session is ended before the new asset loads, both on the default dispatcher.
        scope.launch(dispatcherProvider.default()) {
            endSessionUseCase()
            playAsset(uiModel)
        }
    }

    override fun cancelCountdown() {
        timeoutJob?.cancel()

        // Only a visible countdown is hidden, so cancelling an already hidden one emits nothing.
        if (timeoutState.value.visibility.isVisible) {
            timeoutState.update {
                it.copy(visibility = CountDownState.Visibility.Hidden(false))
            }
        }
    }

    /**
     * Runs only with the feature flag on, no ad playing, and a hidden rail that is not already
     * loading, so repeated calls during a wait do not restart the fetch.
     */
    override fun show(torviVikParams: String) {
        scope.launch(dispatcherProvider.main()) {
            if (!featureFlags.isEnabled(FeatureFlag.LiveTorviVik)) return@launch
            if (stateFlow.value.isAdPlaying) return@launch

            if (stateFlow.value.railState is BingeRailState.RailHidden &&
                stateFlow.value.content !is BingeContent.ContentLoading
            ) {
                val params = configs.get().player.liveTorviVikConfigs
                val timeToWaitInSeconds = params.timeToWaitInSeconds
                val maxTimeToWaitInSeconds = params.maxTimeToWaitInSeconds

                resetRetries()

                // Both bounds zero fetches at once. Otherwise, with bounds 5 and 10, nextInt(5,
                // 11) waits 5 to 10 seconds; bounds 3 and 3 always wait 3. The maximum must not be
                // below the minimum, or nextInt throws IllegalArgumentException.
                if (timeToWaitInSeconds == 0 && maxTimeToWaitInSeconds == 0) {
                    fetchRailContent(torviVikParams)
                } else {
                    // Random wait between the configured bounds, upper bound included
                    fetchRailContentDelayed(
                        Random.nextInt(timeToWaitInSeconds, maxTimeToWaitInSeconds + 1).toLong(),
                        torviVikParams
                    )
                }
            }
        }
    }

    /**
     * Each read wraps stateFlow in a new LiveData.
     */
    override val state: LiveData<PlayerBingeRailState>
        get() = stateFlow.asLiveData()

    override val timeout: Flow<CountDownState>
        get() = timeoutState

    /**
     * During an ad only hidden states pass. Peek scrolling is enabled for peek, over-scroll for
     * full, and neither for hidden.
     */
    override fun setRailState(playerTorviVikState: BingeRailState) {
        if (stateFlow.value.isAdPlaying && playerTorviVikState !is BingeRailState.RailHidden) return

        val railState = if (playerTorviVikState is BingeRailState.RailPeek) {
            defaultRailState()
        } else {
            playerTorviVikState
        }
        val isPeekScrollListenerEnabled = railState is BingeRailState.RailPeek
        val isOverScrollListenerEnabled = railState is BingeRailState.RailFull
        stateFlow.value = stateFlow.value.copy(
            railState = railState,
            isPeekScrollListenerEnabled = isPeekScrollListenerEnabled,
            isOverScrollListenerEnabled = isOverScrollListenerEnabled
        )

        // A hidden rail stops any running countdown.
        if (railState is BingeRailState.RailHidden) cancelCountdown()

        // Only a peek state starts a countdown; setBingeTimeout runs on io and launches its timer
        // job in scope.
        if (stateFlow.value.isPeekScrollListenerEnabled) scope.launch(dispatcherProvider.io()) { setBingeTimeout() }
    }

    /**
     * Plays the first item of loaded data; loading, error or empty content does nothing.
     */
    override fun playNext() {
        if (stateFlow.value.content is BingeContent.Data) {
            (stateFlow.value.content as BingeContent.Data).items.firstOrNull()?.let { playAsset(it) }
        }
    }

    /**
     * Logs RailCanceled for the first item at position 0 when data is loaded, then hides
     * permanently so an ad break ending will not restore the rail.
     */
    override fun onDismiss() {
        stateFlow.value.content.extractAsset()?.apply {
            trackAnalyticsEvent(
                EventType.RailCanceled,
                this,
                0,
                timeoutState.value.totalTime.inWholeSeconds.toInt()
            )
        }
        hide(isPermanent = true)
    }

    /**
     * Loads the asset in scope, on the main dispatcher it was created with.
     */
    fun playAsset(asset: CollectionAssetUiModel) {
        scope.launch {
            navigation.load(asset)
        }
    }

    companion object
}
