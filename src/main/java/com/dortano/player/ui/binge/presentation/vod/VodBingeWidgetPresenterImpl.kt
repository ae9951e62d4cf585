/*
 * Drives the state of a binge widget that offers the next VOD item during playback, keeping the
 * whole card list in one MutableStateFlow<BingeCarouselState>. Three flows started at construction
 * feed that state: a single queued item, a list of queued items, and a visibility flag. When the
 * widget becomes visible it resets the timers, sends analytics and either publishes StopAutoPlay
 * or prefetches the next item and starts an autoplay countdown. The countdowns are held in
 * autoPlayJob and inactivityTimerJob and are cancelled or rearmed by user actions such as clicks,
 * dismiss, My Stuff toggles, pause and resume. dispose clears the queued data and cancels the
 * scope, so no launch runs afterwards.
 */
package com.dortano.player.ui.binge.presentation.vod

import prefetch.PrefetchAction
import com.galratec.eventhub.EventHub
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.analytics.toAnalyticsContentType
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.time.ClockSource
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayVideoUseCase
import com.dortano.player.analytics.cueup.AddCueUpUseCase
import com.dortano.player.analytics.cueup.CueUpShownEventUseCase
import com.dortano.player.analytics.cueup.SendCueUpAutoPlayEventUseCase
import com.dortano.player.analytics.cueup.SendCueUpClickEventUseCase
import com.dortano.player.analytics.cueup.SendCueUpDismissEventUseCase
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.usecase.binge.BingedSessionItemListener
import com.dortano.player.legacy.usecase.binge.vod.GetSelectedBingeItemIndexUseCase
import com.dortano.player.legacy.usecase.binge.vod.GetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.legacy.usecase.binge.vod.GetVodBingeQueuedItemsUseCase
import com.dortano.player.legacy.usecase.binge.vod.PlayBingeItemUseCase
import com.dortano.player.legacy.usecase.binge.vod.SetSelectedBingeItemIndexUseCase
import com.dortano.player.legacy.usecase.binge.vod.SetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.legacy.usecase.binge.vod.SetVodBingeQueuedItemsUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.analytics.bramevan.PendingImpression
import com.dortano.ui.labels.Labels
import player.events.PlayerBingeStart
import bookmark.sync.SyncStateStore
import playeractions.BingeFlagQuery
import playeractions.SetActionUseCase
import playeractions.SetVisibilityUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.session.GetCurrentCoreSessionItemUseCase
import app.provider.Provider2
import qa0.PlayerAction
import app.nextup.VodContent
import app.nextup.myStuffAssetId
import ui.binge.BingeCardState
import ui.binge.BingeCardVariant
import ui.binge.BingeCarouselState
import ui.binge.BingeMyStuff
import analytics.navigation.PlayerAnalyticsLocation
import com.dortano.core.common.extensions.CountDownFlow
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.map

class VodBingeWidgetPresenterImpl(
    private val labels: Labels,
    private val deviceClock: ClockSource,
    private val dispatcherProvider: DispatcherProvider,
    private val accessibilityManager: SyncStateStore,
    private val sendCueUpShownEventUseCase: CueUpShownEventUseCase,
    private val sendCueUpClickEventUseCase: SendCueUpClickEventUseCase,
    private val sendCueUpDismissEventUseCase: SendCueUpDismissEventUseCase,
    private val sendCueUpAutoPlayEventUseCase: SendCueUpAutoPlayEventUseCase,
    private val sendCueUpMyStuffEventUseCase: AddCueUpUseCase,
    private val isVodBingeWidgetVisibleUseCase: BingeFlagQuery,
    private val setVodBingeWidgetVisibilityUseCase: SetVisibilityUseCase,
    private val getVodBingeQueuedCoreSessionItemUseCase: GetVodBingeQueuedCoreSessionItemUseCase,
    private val setVodBingeQueuedCoreSessionItemUseCase: SetVodBingeQueuedCoreSessionItemUseCase,
    private val getVodBingeQueuedItemsUseCase: GetVodBingeQueuedItemsUseCase,
    private val setVodBingeQueuedItemsUseCase: SetVodBingeQueuedItemsUseCase,
    private val getSelectedBingeItemIndexUseCase: GetSelectedBingeItemIndexUseCase,
    private val setSelectedBingeItemIndexUseCase: SetSelectedBingeItemIndexUseCase,
    private val setVodBingeWidgetActionUseCase: SetActionUseCase,
    private val trackBingeUseCase: BingedSessionItemListener,
    private val sendPrefetchActionUseCase: PrefetchChannelUseCase,
    private val featureFlags: FeatureFlags,
    private val analyticsLocationTracker: LocationListener<PlayerAnalyticsLocation>,
    private val getCurrentCoreSessionItemUseCase: GetCurrentCoreSessionItemUseCase,
    private val getCurrentPersonaAutoplayNextVideoUseCase: GetCurrentPersonaAutoplayVideoUseCase,
    private val addToMyStuffUseCase: AddToMyStuffUseCase,
    private val removeFromMyStuffUseCase: RemoveFromMyStuffUseCase,
    private val isAssetInMyStuffUseCase: IsInMyStuffUseCase,
    private val eventHub: EventHub,
    private val impressionTracker: ImpressionSubmitter,
    private val playBingeItemUseCase: PlayBingeItemUseCase,
    private val configs: Provider2,
) : VodBingeWidgetActions {
    // SupervisorJob keeps one failed child from cancelling the other observers and launches. Work
    // defaults to the io dispatcher, while individual launches and flowOn switch to main or
    // default. dispose cancels this scope.
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())
    // This is the single source of UI state. Every change goes through update, so each
    // read-modify-write runs atomically against concurrent writers on other dispatchers.
    override val state: MutableStateFlow<BingeCarouselState> = MutableStateFlow(BingeCarouselState())

    // A non-null value means an autoplay countdown is pending. startAutoPlayTimer and
    // selectBingeItem return early while it is set, so every cancel path must also reset it to
    // null or no new countdown can start.
    private var autoPlayJob: Job? = null
    // This is the pending delay after user interaction before a tile is selected again. Each start
    // cancels the previous one, so at most one is held here.
    private var inactivityTimerJob: Job? = null
    // resetBingeState sets this to true, and onMyStuffToggle and onPause set it to false. onResume
    // restarts the inactivity timer only while it is false.
    private var isPaused = true

    // These feature flags are read once at construction. Later flag changes reach only a new
    // instance.
    private val isAutoplayEnabled: Boolean = featureFlags.isEnabled(
        FeatureFlag.ProfileSettingsBingeAutoplay,
    )

    // Either of the two carousel flags enables the carousel variant.
    private val isCarouselEnabled: Boolean = featureFlags.isEnabled(FeatureFlag.BingeCarousel) ||
        featureFlags.isEnabled(FeatureFlag.BingeCarouselBFF)

    private val isRedesignEnabled: Boolean = featureFlags.isEnabled(
        FeatureFlag.BingeRedesign,
    )

    // This is re-read from configs on every access. It is the countdown length when a card has no
    // duration of its own, and it is passed into toBingeWidgetData for every card.
    private val configuredBingeDuration: Duration
        get() = configs.get()
            .player
            .binge
            .autoPlayDuration

    // This is the delay startInactivityTimer waits before selecting a tile again.
    private val configuredAutoPlaySelectedThresholdMillis: Duration
        get() = configs.get()
            .player
            .binge
            .inactivityDuration

    // Reads the current item's data duration in whole milliseconds. It returns 0 when there is no
    // current item, data or duration. It is the base for assetRemainingTimeSeconds and for the
    // seconds sent with the autoplay event.
    private val assetCurrentPositionMillis: Long
        get() = state.value
            .currentItem
            ?.data
            ?.duration
            ?.inWholeMilliseconds ?: 0L

    // Progress is the remaining fraction. Example: a 10 000 ms duration with progress 0.25 gives
    // 7 500 ms completed and 2 500 ms left, so this returns 2 seconds after truncation. With no
    // current item the result is 0.
    private val assetRemainingTimeSeconds: Int
        get() {
            val durationMillis = assetCurrentPositionMillis
            val progress = state.value.currentItem?.progress ?: 0f
            val completedMillis = (durationMillis * (1f - progress)).toLong()
            val remainingMillis = durationMillis - completedMillis
            // toSeconds truncates, so any remainder under 1 000 ms is dropped.
            return TimeUnit.MILLISECONDS.toSeconds(remainingMillis).toInt()
        }

    // All three observers are launched into the scope right away and run concurrently until
    // dispose cancels it. None of them waits for the others.
    init {
        observeVodBingeWidgetVisibility()
        observeVodBingeQueuedCoreSessionItem()
        observeVodBingeQueuedItems()
    }

    // Both ids must be non-empty and equal. Two nulls or two empty strings count as different
    // series. Example: ("A","A") is true, while (null,null) and ("A","B") are false.
    private fun isSameProviderSeries(currentProviderSeriesId: String?, nextProviderSeriesId: String?): Boolean =
        !currentProviderSeriesId.isNullOrEmpty() &&
            !nextProviderSeriesId.isNullOrEmpty() &&
            currentProviderSeriesId == nextProviderSeriesId

    // Builds a single-card state from the queued item. filterNotNull skips cleared values, so
    // clearing the item does not remove cards here; an empty list in observeVodBingeQueuedItems
    // does that.
    private fun observeVodBingeQueuedCoreSessionItem() {
        getVodBingeQueuedCoreSessionItemUseCase()
            .filterNotNull()
            .onEach { nextItem ->
                val currentItem = getCurrentCoreSessionItemUseCase()
                // This is null when the item has no My Stuff asset id or the flow completes
                // without emitting. A null value falls through to the default BingeMyStuff()
                // below, while a known value builds BingeMyStuff(value, true).
                val isInMyStuff = nextItem.myStuffAssetId()?.let { assetId ->
                    isAssetInMyStuffUseCase(IsInMyStuffUseCase.Params.ByAssetId(assetId)).firstOrNull()
                }
                val isSameSeries = isSameProviderSeries(currentItem?.providerSeriesId, nextItem.providerSeriesId)
                // Carousel takes priority over redesign, and a same-series next item always gets
                // the plain BingeCard. Example: with both flags on, a different series gives
                // BingeCarousel and the same series gives BingeCard.
                val variant = if (isCarouselEnabled && !isSameSeries) {
                    BingeCardVariant.BingeCarousel
                } else if (isRedesignEnabled && !isSameSeries) {
                    BingeCardVariant.BingeCardV2
                } else {
                    BingeCardVariant.BingeCard
                }
                // The series title is dropped when the next item continues the current series
                val data = if (isSameSeries) {
                    nextItem.toBingeWidgetData(labels, configuredBingeDuration).copy(seriesTitle = null)
                } else {
                    nextItem.toBingeWidgetData(labels, configuredBingeDuration)
                }
                val myStuff = if (isInMyStuff != null) {
                    BingeMyStuff(isInMyStuff, true)
                } else {
                    BingeMyStuff()
                }
                // The timer is hidden whenever isSynced() is true. preLoadImage starts true and is
                // cleared for index 0 by onImagePreloaded.
                val card = BingeCardState(
                    isVisible = true,
                    isDownload = currentItem is CoreSessionItem.CoreDownloadSessionItem,
                    isTimerVisible = !accessibilityManager.isSynced(),
                    isAutoplayEnabled = isAutoplayEnabled,
                    data = data,
                    preLoadImage = true,
                    variant = variant,
                    myStuff = myStuff,
                )
                // Replaces the items with this one card and sets the variant, but leaves isVisible
                // as it is. The visibility observer controls it.
                state.update { currentState ->
                    currentState.copy(
                        variant = variant,
                        items = listOf(card),
                    )
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    // Builds the multi-card state. An empty list hides the widget and clears the cards, and any
    // other list yields one card per queued item.
    private fun observeVodBingeQueuedItems() {
        getVodBingeQueuedItemsUseCase()
            .onEach { queuedItems ->
                if (queuedItems.isEmpty()) {
                    state.update { currentState ->
                        currentState.copy(
                            isVisible = false,
                            items = emptyList(),
                        )
                    }
                    return@onEach
                }
                val currentItem = getCurrentCoreSessionItemUseCase()
                // Only the first queued item is compared with the current series. That single
                // result decides the variant and the title removal for every card.
                val isSameSeries = isSameProviderSeries(
                    currentItem?.providerSeriesId,
                    queuedItems.firstOrNull()?.providerSeriesId,
                )
                // This path never uses the redesign variant. Only BingeCarousel or BingeCard are
                // possible.
                val variant = if (isCarouselEnabled && !isSameSeries) {
                    BingeCardVariant.BingeCarousel
                } else {
                    BingeCardVariant.BingeCard
                }
                // My Stuff membership is looked up one item at a time inside the suspending
                // onEach, so a long queue delays the state update until every lookup returns.
                val cards = queuedItems.mapIndexed { index, nextItem ->
                    val isInMyStuff = nextItem.myStuffAssetId()?.let { assetId ->
                        isAssetInMyStuffUseCase(IsInMyStuffUseCase.Params.ByAssetId(assetId)).firstOrNull()
                    }
                    val data = if (isSameSeries) {
                        nextItem.toBingeWidgetData(labels, configuredBingeDuration).copy(seriesTitle = null)
                    } else {
                        nextItem.toBingeWidgetData(labels, configuredBingeDuration)
                    }
                    val myStuff = if (isInMyStuff != null) {
                        BingeMyStuff(isInMyStuff, true)
                    } else {
                        BingeMyStuff()
                    }
                    BingeCardState(
                        isVisible = true,
                        isDownload = currentItem is CoreSessionItem.CoreDownloadSessionItem,
                        isTimerVisible = index == 0 && !accessibilityManager.isSynced(),
                        isAutoplayEnabled = isAutoplayEnabled,
                        data = data,
                        preLoadImage = index == 0,
                        variant = variant,
                        myStuff = myStuff,
                    )
                }
                // Unlike the single-item path, this path also marks the widget visible.
                state.update { currentState ->
                    currentState.copy(
                        isVisible = true,
                        variant = variant,
                        items = cards,
                    )
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    // distinctUntilChanged keeps a repeated value from resetting timers or sending the shown event
    // again. Each change mirrors visibility onto every card, and on show it starts the autoplay
    // sequence.
    private fun observeVodBingeWidgetVisibility() {
        isVodBingeWidgetVisibleUseCase()
            .distinctUntilChanged()
            .onEach { isVisible ->
                val isAccessibilityEnabled = accessibilityManager.isSynced()
                // With the autoplay feature flag off, autoplay counts as allowed. The persona
                // setting is consulted only when the flag is on.
                val isAutoplayAllowed = if (!isAutoplayEnabled) {
                    true
                } else {
                    getCurrentPersonaAutoplayNextVideoUseCase()
                }
                val currentItem = getCurrentCoreSessionItemUseCase()
                val isDownload = currentItem is CoreSessionItem.CoreDownloadSessionItem
                // The timer shows only when isSynced() is false and autoplay is allowed. It is
                // applied to index 0 alone below.
                val isTimerVisible = !isAccessibilityEnabled && isAutoplayAllowed
                state.update { currentState ->
                    currentState.copy(
                        isVisible = isVisible,
                        items = currentState.items.mapIndexed { index, item ->
                            item.copy(
                                isVisible = isVisible,
                                isDownload = isDownload,
                                isTimerVisible = index == 0 && isTimerVisible,
                                isAutoplayEnabled = isAutoplayEnabled,
                            )
                        },
                    )
                }
                // On hide, only the state is updated. The timers, analytics and actions below run
                // only when the widget becomes visible.
                if (!isVisible) return@onEach

                // The reset must come first. It cancels leftover jobs and clears autoPlayJob;
                // otherwise startAutoPlayTimer would return early and no countdown would run.
                resetBingeState()
                analyticsLocationTracker.track(
                    PlayerAnalyticsLocation(
                        currentItem?.contentType?.let { toAnalyticsContentType(it) },
                        PlayerAnalyticsLocation.Type.PLAYER_EVENT,
                    ),
                )
                // The shown event is sent on every show, whether or not autoplay is allowed.
                sendCueUpShownEventUseCase()
                // When the persona forbids autoplay, StopAutoPlay is published and the prefetch
                // and countdown are skipped.
                if (!isAutoplayAllowed) {
                    setVodBingeWidgetActionUseCase(
                        SetActionUseCase.SetActionParams(
                            PlayerAction.StopAutoPlay,
                        ),
                    )
                    return@onEach
                }
                // prefetchNextItem suspends, so the countdown starts only after its calls return.
                // The action is then cleared with null.
                prefetchNextItem()
                startAutoPlayTimer()
                setVodBingeWidgetActionUseCase(
                    SetActionUseCase.SetActionParams(null),
                )
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    // Each guard returns silently: the flag must be on, a queued item must arrive as the first
    // value, it must be a VodContent.Session, and it must be prefetchable.
    private suspend fun prefetchNextItem() {
        if (!featureFlags.isEnabled(FeatureFlag.PrefetchVodBinge)) return
        val nextItem = getVodBingeQueuedCoreSessionItemUseCase().firstOrNull() ?: return
        val sessionContent = nextItem as? VodContent.Session ?: return
        if (!sessionContent.isPrefetchable) return

        // The same copy, with its origin set to Binge, goes to both trackBingeUseCase and the
        // prefetch request.
        val sessionItem = sessionContent.coreSessionItem.copyWithPlaybackOriginCleared()
        trackBingeUseCase(sessionItem)
        sendPrefetchActionUseCase(
            PrefetchChannelUseCase.Params(
                PrefetchAction.Vod(sessionItem),
            ),
        )
    }

    // Runs when the countdown expires. cancelAutoPlayTimer also sets the widget visibility to
    // false, which the visibility observer then applies to the state. Playback uses
    // Params.Nothing, so no index is passed.
    private fun autoPlayNextAsset() {
        eventHub.publish(PlayerBingeStart)
        cancelAutoPlayTimer()
        setVodBingeWidgetActionUseCase(
            SetActionUseCase.SetActionParams(
                PlayerAction.AutoPlay,
            ),
        )
        scope.launch(dispatcherProvider.main()) {
            sendCueUpAutoPlayEvent()
            playBingeItemUseCase.invoke(PlayBingeItemUseCase.Params.Nothing)
        }
    }

    // Works like autoPlayNextAsset, but the carousel variant plays the chosen index. Example:
    // selectedIndex 2 with BingeCarousel sends Index(2), and any other variant sends Nothing.
    private fun autoPlaySelectedItem(selectedIndex: Int) {
        eventHub.publish(PlayerBingeStart)
        cancelAutoPlayTimer()
        setVodBingeWidgetActionUseCase(
            SetActionUseCase.SetActionParams(
                PlayerAction.AutoPlay,
            ),
        )
        scope.launch(dispatcherProvider.main()) {
            sendCueUpAutoPlayEvent()
            val params = if (state.value.variant == BingeCardVariant.BingeCarousel) {
                PlayBingeItemUseCase.Params.Index(selectedIndex)
            } else {
                PlayBingeItemUseCase.Params.Nothing
            }
            playBingeItemUseCase.invoke(params)
        }
    }

    // Copies the item with playbackOrigin set to Binge for each of the three subtypes. Because the
    // when is an expression without else, a new subtype must be added here before the code
    // compiles.
    private fun CoreSessionItem.copyWithPlaybackOriginCleared(): CoreSessionItem = when (this) {
        is CoreSessionItem.CoreOvpSessionItem -> {
            copy(
                playbackOrigin = PlaybackOrigin.Binge,
            )
        }

        is CoreSessionItem.CoreDownloadSessionItem -> {
            copy(
                playbackOrigin = PlaybackOrigin.Binge,
            )
        }

        is CoreSessionItem.CoreRawSessionItem -> {
            copy(
                playbackOrigin = PlaybackOrigin.Binge,
            )
        }
    }

    private suspend fun sendCueUpAutoPlayEvent() {
        // Truncates to whole seconds. Example: 9 999 ms becomes 9.
        val secondsSelected = TimeUnit.MILLISECONDS.toSeconds(assetCurrentPositionMillis).toInt()

        sendCueUpAutoPlayEventUseCase(SendCueUpAutoPlayEventUseCase.Params(secondsSelected))
    }

    // Cancels and nulls both jobs and sets every card's progress to 1f. Setting isPaused to true
    // makes onResume do nothing until a pause or a My Stuff toggle sets it false.
    private fun resetBingeState() {
        isPaused = true
        inactivityTimerJob?.cancel()
        inactivityTimerJob = null
        autoPlayJob?.cancel()
        autoPlayJob = null
        state.update { currentState ->
            currentState.copy(
                items = currentState.items.map {
                    it.copy(
                        progress = 1f,
                    )
                },
            )
        }
    }

    // Hides the timer on every card and resets each card's progress to 1f.
    private fun clearTileSelections() {
        state.update { currentState ->
            currentState.copy(
                items = currentState.items.map {
                    it.copy(
                        isTimerVisible = false,
                        progress = 1f,
                    )
                },
            )
        }
    }

    // knownSelectedIndex takes priority over the stored focus index. The function does nothing
    // while isSynced() is true, and it cancels any earlier inactivity job so only one stays
    // pending.
    private fun startInactivityTimer(knownSelectedIndex: Int? = null) {
        if (accessibilityManager.isSynced()) return

        inactivityTimerJob?.cancel()
        inactivityTimerJob = scope.launch(dispatcherProvider.main()) {
            // Autoplay permission is checked again after the delay, so the decision uses the
            // persona setting at that moment.
            delay(configuredAutoPlaySelectedThresholdMillis)
            val isAutoplayAllowed = if (isAutoplayEnabled) {
                getCurrentPersonaAutoplayNextVideoUseCase()
            } else {
                true
            }
            if (!isAutoplayAllowed) return@launch

            // Example: with no known index and a stored index of 3, tile 3 is chosen. If the
            // stored flow gives no value, 0 is used.
            val selectedIndex = knownSelectedIndex ?: getSelectedBingeItemIndexUseCase().firstOrNull() ?: 0
            // selectBingeItem does nothing while autoPlayJob is set, so this reselection takes
            // effect only when no countdown is pending.
            clearTileSelections()
            selectBingeItem(selectedIndex)
        }
    }

    // The guard prevents a second concurrent countdown. The length is the current item's data
    // duration, or the configured duration when that is missing.
    private fun startAutoPlayTimer() {
        if (accessibilityManager.isSynced() || autoPlayJob != null) {
            return
        }
        val duration = state.value.currentItem?.data?.duration ?: configuredBingeDuration
        autoPlayJob = scope.launch(dispatcherProvider.main()) {
            delay(duration)
            autoPlayNextAsset()
        }
    }

    // Marks only the selected card as timer-visible, then arms autoplay for that index after its
    // own duration. Example: index 5 with 3 cards shows no timer on any card and waits the
    // configured duration.
    private fun selectBingeItem(selectedIndex: Int) {
        if (accessibilityManager.isSynced() || autoPlayJob != null) {
            return
        }
        val duration = state.value.items.getOrNull(selectedIndex)?.data?.duration ?: configuredBingeDuration
        state.update { currentState ->
            currentState.copy(
                items = currentState.items.mapIndexed { index, item ->
                    item.copy(
                        isTimerVisible = index == selectedIndex,
                    )
                },
            )
        }
        autoPlayJob = scope.launch(dispatcherProvider.main()) {
            delay(duration)
            autoPlaySelectedItem(
                selectedIndex = selectedIndex,
            )
        }
    }

    // An index at or past the end leaves the state unchanged. disableTimer also hides that tile's
    // timer while the new My Stuff value is set.
    private fun updateTileMyStuff(index: Int, myStuff: BingeMyStuff, disableTimer: Boolean) {
        state.update { currentState ->
            if (currentState.items.isNotEmpty() && index < currentState.items.size) {
                currentState.copy(
                    items = currentState.items.mapIndexed { itemIndex, item ->
                        if (itemIndex == index) {
                            if (disableTimer) {
                                item.copy(isTimerVisible = false, myStuff = myStuff)
                            } else {
                                item.copy(myStuff = myStuff)
                            }
                        } else {
                            item
                        }
                    },
                )
            } else {
                currentState
            }
        }
    }

    // Besides cancelling and nulling both jobs, this sets the widget visibility to false.
    // Autoplay, dismiss, click and dispose all pass through here.
    private fun cancelAutoPlayTimer() {
        inactivityTimerJob?.cancel()
        inactivityTimerJob = null
        autoPlayJob?.cancel()
        autoPlayJob = null
        setVodBingeWidgetVisibilityUseCase(
            SetVisibilityUseCase.VisibilityParams(
                visible = false,
            ),
        )
    }

    // Timers and selections are cleared synchronously. The coroutine then disables the button,
    // sends StopAutoPlay, adds or removes the asset, reads membership again, sends analytics,
    // updates the button and restarts the inactivity timer for this tile.
    override fun onMyStuffToggle(index: Int) {
        isPaused = false
        inactivityTimerJob?.cancel()
        inactivityTimerJob = null
        autoPlayJob?.cancel()
        autoPlayJob = null
        clearTileSelections()
        scope.launch(dispatcherProvider.main()) {
            val item = state.value.items.getOrNull(index) ?: return@launch
            val myStuff = item.myStuff
            // A non-blank uuid is preferred, with providerId as the fallback. If both are missing,
            // nothing is added or removed and membership stays unknown.
            val assetId = item.data?.uuid?.takeIf { it.isNotNullOrBlank() }
                ?: item.data?.providerId

            updateTileMyStuff(index, myStuff.copy(isEnabled = false), disableTimer = true)
            setVodBingeWidgetActionUseCase(
                SetActionUseCase.SetActionParams(
                    PlayerAction.StopAutoPlay,
                ),
            )
            if (myStuff.isInMyStuff) {
                assetId?.let { removeFromMyStuffUseCase(RemoveFromMyStuffUseCase.Params(it)) }
            } else {
                assetId?.let { addToMyStuffUseCase(AddToMyStuffUseCase.Params(it)) }
            }

            val isInMyStuff = assetId?.let {
                isAssetInMyStuffUseCase(IsInMyStuffUseCase.Params.ByAssetId(it)).firstOrNull()
            }
            sendCueUpMyStuffEventUseCase(
                AddCueUpUseCase.Params(isInMyStuff == true, assetRemainingTimeSeconds),
            )
            // An unknown membership leaves the button disabled and shows the asset as not in My
            // Stuff.
            updateTileMyStuff(
                index,
                myStuff.copy(isInMyStuff = isInMyStuff == true, isEnabled = isInMyStuff != null),
                disableTimer = false,
            )
            // Passing the index makes the inactivity timer reselect this tile instead of the
            // stored focus index.
            startInactivityTimer(index)
        }
    }

    // Cancels the timers, hides the widget and publishes Dismiss, then sends the dismiss event
    // with the remaining seconds.
    override fun onDismissClick() {
        cancelAutoPlayTimer()
        setVodBingeWidgetActionUseCase(
            SetActionUseCase.SetActionParams(
                PlayerAction.Dismiss,
            ),
        )
        scope.launch(dispatcherProvider.main()) {
            // This is read inside the coroutine, so it reflects the state when the coroutine runs
            // rather than when the click happened.
            val remainingSeconds = assetRemainingTimeSeconds
            sendCueUpDismissEventUseCase(
                SendCueUpDismissEventUseCase.Params(remainingSeconds),
            )
        }
    }

    // Follows the same sequence as autoplay but publishes QueueNext and sends the click event. The
    // carousel variant plays the clicked index, and other variants play with Nothing.
    override fun onQueueNextAssetClick(index: Int) {
        eventHub.publish(PlayerBingeStart)
        cancelAutoPlayTimer()
        setVodBingeWidgetActionUseCase(
            SetActionUseCase.SetActionParams(
                PlayerAction.QueueNext,
            ),
        )
        scope.launch(dispatcherProvider.main()) {
            val timeToDismiss = assetRemainingTimeSeconds

            sendCueUpClickEventUseCase(SendCueUpClickEventUseCase.Params(timeToDismiss))

            val params = if (state.value.variant == BingeCardVariant.BingeCarousel) {
                PlayBingeItemUseCase.Params.Index(index)
            } else {
                PlayBingeItemUseCase.Params.Nothing
            }
            playBingeItemUseCase.invoke(params)
        }
    }

    override fun onImpressionEvent(
        gridRowIndex: Int,
        gridColumnIndex: Int,
        tileIndex: Int,
    ) {
        // Only the grid row, grid column and tile index are filled in. The asset uuid and the
        // other positions are null.
        scope.launch(dispatcherProvider.main()) {
            impressionTracker.enqueuePendingImpression(
                impression = PendingImpression(
                    favouriteSlotUuid = "",
                    assetUuid = null,
                    clmGridYLoc = gridRowIndex,
                    clmGridXLoc = gridColumnIndex,
                    clmTransIdx = tileIndex,
                    clmGridTmlY = null,
                    clmGridTmlX = null,
                ),
            )
        }
    }

    // Only stores the focused index. startInactivityTimer reads it back when it is called without
    // an index.
    override fun onTileFocused(index: Int) {
        setSelectedBingeItemIndexUseCase(index)
    }

    // Clears preLoadImage on the first card only, so its image is not requested for preload again.
    override fun onImagePreloaded() {
        scope.launch {
            state.update { currentState ->
                currentState.copy(
                    items = currentState.items.mapIndexed { rowIndex, item ->
                        when (rowIndex) {
                            0 -> item.copy(preLoadImage = false)
                            else -> item
                        }
                    },
                )
            }
        }
    }

    // Cancels the timers (which also hides the widget) and clears the queued item and list in the
    // shared use cases. It then cancels the scope, which ends every observer and pending launch
    // for this instance.
    override fun dispose() {
        cancelAutoPlayTimer()
        inactivityTimerJob?.cancel()
        inactivityTimerJob = null
        setVodBingeQueuedCoreSessionItemUseCase(null)
        setVodBingeQueuedItemsUseCase(emptyList())
        scope.cancel()
    }

    // Always drops the inactivity job. Card timers are cleared only when an autoplay countdown was
    // pending. Setting isPaused to false lets the next onResume rearm the inactivity timer.
    override fun onPause() {
        isPaused = false
        inactivityTimerJob?.cancel()
        inactivityTimerJob = null
        if (autoPlayJob != null) {
            autoPlayJob?.cancel()
            autoPlayJob = null
            clearTileSelections()
        }
    }

    // Rearms only the inactivity timer. Autoplay resumes through selectBingeItem once that delay
    // passes.
    override fun onResume() {
        if (isPaused) return
        startInactivityTimer()
    }

    /**
     * Start progress ticker using CountDownFlow
     *
     * - Progress on the first card starts at 1.0 when the card appears
     * - Progress decreases over time as (100 - elapsed%) / 100f
     * - Progress reaches 0.0 when the timer completes, the widget is hidden and the next asset autoplays
     */
    private suspend fun VodBingeWidgetPresenterImpl.startProgressTicker(cardDuration: Duration) {

        // Count down cardDuration on the device clock
        CountDownFlow(
            cardDuration,
            16L.milliseconds, // ~60fps updates
            deviceClock,
        )
            .map { duration ->
                // Convert remaining duration to elapsed percentage (0-100)
                val elapsed = cardDuration - duration
                val progressPercentage = (elapsed.inWholeMilliseconds * 100 / cardDuration.inWholeMilliseconds)
                    .toInt()
                    .coerceIn(0, 100)
                progressPercentage
            }
            .flowOn(dispatcherProvider.dispatcher())
            .collect { progressPercentage ->
                // Update progress on first card (index 0) only using Float (1.0-0.0 range)
                val progressFraction = (100 - progressPercentage) / 100f

                state.update { state ->
                    val updatedItems = state.items.mapIndexed { currentIndex, itemState ->
                        if (currentIndex == 0) { // Only update first card
                            itemState.copy(
                                progress = progressFraction,
                            )
                        } else {
                            itemState
                        }
                    }
                    state.copy(
                        isVisible = progressPercentage < 100,
                        items = updatedItems,
                    )
                }

                // Handle progress completion
                if (progressPercentage >= 100) {
                    autoPlayNextAsset()
                }
            }
    }

    /**
     * Start progress ticker for the card at selectedIndex that becomes visible during carousel scroll
     *
     * @param cardDuration Duration of the countdown timer
     * @param selectedIndex Index of the selected card that is now visible
     */
    private suspend fun VodBingeWidgetPresenterImpl.startProgressTickerForSelectedItem(cardDuration: Duration, selectedIndex: Int) {

        // Count down cardDuration on the device clock
        CountDownFlow(
            cardDuration,
            16L.milliseconds, // ~60fps updates
            deviceClock,
        )
            .map { duration ->
                // Convert remaining duration to elapsed percentage (0-100)
                val elapsed = cardDuration - duration
                val progressPercentage = (elapsed.inWholeMilliseconds * 100 / cardDuration.inWholeMilliseconds)
                    .toInt()
                    .coerceIn(0, 100)
                progressPercentage
            }
            .flowOn(dispatcherProvider.dispatcher())
            .collect { progressPercentage ->
                // Update progress on the newly visible card
                val progressFraction = (100 - progressPercentage) / 100f

                state.update { state ->
                    val updatedItems = state.items.mapIndexed { currentIndex, itemState ->
                        if (currentIndex == selectedIndex) { // Only update the newly visible card
                            itemState.copy(
                                progress = progressFraction,
                            )
                        } else {
                            itemState
                        }
                    }
                    state.copy(
                        isVisible = progressPercentage < 100,
                        items = updatedItems,
                    )
                }

                // Handle progress completion
                if (progressPercentage >= 100) {
                    selectBingeItem(selectedIndex)
                }
            }
    }
}
