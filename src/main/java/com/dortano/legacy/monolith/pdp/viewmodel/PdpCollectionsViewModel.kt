/*
 * Holds the state of one PDP tab's collection items and turns taps on them into one-shot events or
 * cast calls. It also keeps linear channel items moving from upcoming to live to concluded. State
 * lives in one MutableStateFlow that setData fills and that is exposed as LiveData, and all writes
 * go through copy-on-update. Taps resolve a ClickAction, may force an entitlement refresh and
 * resolve it again, then write one event or start casting. Timers are coroutines in a map keyed by
 * asset id, which setData and onResume start and onPause cancels; setUp should run before taps so
 * analytics and the tab name are available.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import applogging.Logger
import castmapper.CoreOvpSessionItemToCastSessionItemMapper
import app.playersession.PlaybackParamsMapper as CastPlaybackAssetUseCase
import castplaylist.CastPlaylistUseCase
import cast.ObserveCastStateUseCase
import com.galratec.eventhub.EventHub
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ChannelType
import com.selnelix.domain.common.ContentType
import com.selnelix.models.PaywallIntentParams
import com.dortano.core.common.Converter2
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.usecase.GetRailWithTitleUseCase
import com.dortano.legacy.collectionadapter.usecase.SingleLiveEventTimeInfoUseCase
import com.dortano.legacy.monolith.collection.clickhandler.AssetClickHandler
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction
import com.dortano.legacy.monolith.pdp.SectionTitleProvider
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.toCoreOvpSessionItem
import com.dortano.player.legacy.usecase.prefetch.ObserveCurrentPrefetchSessionUseCase
import com.dortano.player.legacy.usecase.prefetch.SendPrefetchActionUseCase
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.dortano.ui.core.ConsumableEvent
import com.dortano.ui.core.asEvent
import eventstage.EventStage
import hubevents.PdpAssetClickEvent
import pdpcollections.PdpCollections
import pdptab.PdpTabType
import prefetchaction.PrefetchAction
import sessionitem.createCoreOvpSessionItem
import upsell.ixvirix.UpsellIxviRixIntentParams
import usecaseresult.UseCaseResult

import java.time.Clock
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every state change is a copy of PdpCollectionsState, so observers always get a whole new
 * snapshot and events stay pending until their ConsumableEvent is marked handled.
 */
@Instrumented
class PdpCollectionsViewModel(
    private val assetClickHandler: AssetClickHandler,
    private val dispatcherProvider: DispatcherProvider,
    private val collectionAssetUiModelToUpsellIxviRixIntentParamsMapper: Converter2<CollectionAssetUiModel, UpsellIxviRixIntentParams>,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val castPlaybackAssetUseCase: CastPlaybackAssetUseCase,
    private val getRailLevelUiModelsUseCase: GetRailWithTitleUseCase,
    private val castPlaylistUseCase: CastPlaylistUseCase,
    private val coreOvpSessionItemToCastSessionItemMapper: CoreOvpSessionItemToCastSessionItemMapper,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val pdpTabsNameHelper: SectionTitleProvider,
    private val observeCurrentPrefetchSessionUseCase: ObserveCurrentPrefetchSessionUseCase,
    private val sendPrefetchActionUseCase: SendPrefetchActionUseCase,
    private val getUpdatedTimeInfo: SingleLiveEventTimeInfoUseCase,
    private val clock: Clock,
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
    private val eventHub: EventHub,
) : ViewModel() {

    /**
     * Stays null until setUp runs; while null, taps skip analytics and cast sessions get an empty
     * tab name.
     */
    private var type: PdpTabType? = null
    /**
     * Called with the tab type, the tapped asset, its position and the number of items per line,
     * once for each tap that is not ignored.
     */
    private var handleAnalyticsCb: ((PdpTabType, CollectionAssetUiModel, Int, Int) -> Unit)? = null

    // Set while an asset click is handled, so further clicks are ignored
    private var isAssetClickInProgress = false

    /**
     * Holds the content data and the pending events.
     */
    private val _state = MutableStateFlow(PdpCollectionsState())

    // Scope for the event stage transition and time info polling jobs
    private val pollingScope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())

    // Running jobs by key, so a job for the same key replaces the previous one
    private val jobs = ConcurrentHashMap<String, Job>()

    /**
     * Each read of this getter builds a new flow chain and LiveData, and timeoutInMs = 0 stops the
     * upstream as soon as the LiveData has no active observer.
     */
    val state: LiveData<PdpCollectionsState>
        get() = _state
            .onEach { currentState ->
                if (currentState.hasPendingNavigationEvent() && !currentState.hasPendingWatchChannelEvent()) {
                    // Runs on every emission while such an event is unhandled, so timer updates to
                    // the data can clear the prefetch session again; a pending watch channel event
                    // keeps the session.
                    clearPrefetchSession()
                }
            }
            .asLiveData(timeoutInMs = 0L)

    fun setUp(
        type: PdpTabType,
        handleAnalyticsCb: (PdpTabType, CollectionAssetUiModel, Int, Int) -> Unit,
    ) {
        // Only stores the values and does not touch the state or the timers.
        this.type = type
        this.handleAnalyticsCb = handleAnalyticsCb
    }

    /**
     * Replacing the data does not cancel timers for assets that are gone; timers for the same
     * asset id are replaced.
     */
    fun setData(data: PdpCollections.Content) {
        _state.update { it.copy(data = data) }
        scheduleStateTransitions(data)
    }

    fun onAssetClick(asset: CollectionAssetUiModel, position: Int, itemsPerLine: Int) {
        // Published before the in-progress check, so ignored repeat taps are still reported.
        eventHub.publish(PdpAssetClickEvent)
        if (isAssetClickInProgress) {
            return
        }
        // Set before launching, so a second click arriving before the coroutine starts is ignored.
        isAssetClickInProgress = true
        // The flag is cleared again only in the two cast branches and in onResume, so after an
        // event or the else branch further taps are ignored until the screen resumes.
        viewModelScope.launch(dispatcherProvider.default()) {
            type?.let { type ->
                handleAnalyticsCb?.invoke(type, asset, position, itemsPerLine)
            }
            var clickAction = assetClickHandler.getClickAction(asset)
            // Only upsell and paywall actions refresh entitlements, because the refresh can change
            // what the tap should do.
            val shouldRefreshEntitlements = requiresEntitlementsRefresh(clickAction)
            if (shouldRefreshEntitlements) {
                withContext(dispatcherProvider.main()) {
                    // The loading event is written on the main dispatcher before the refresh, so
                    // the UI can show progress while the network call runs.
                    _state.update { it.copy(loadingEvent = ConsumableEvent(true)) }
                }
                refreshOvpTokenAndAccountUseCase.execute(
                    RefreshOvpTokenAndAccountUseCase.Params(
                        forceRefresh = true,
                        source = "PdpCollectionsViewModel",
                    ),
                )
                // Resolved again with fresh entitlements, so an asset that is now entitled can
                // fall through to Play or another action instead of the upsell.
                clickAction = assetClickHandler.getClickAction(asset)
            }
            withContext(dispatcherProvider.main()) {
                // Each branch builds its result from a snapshot of _state.value taken here, and
                // branches that cast return without writing state.
                val newState = when (clickAction) {
                    is ClickAction.Upsell -> _state.value.copy(
                        upsellEvent = ConsumableEvent(
                            collectionAssetUiModelToUpsellIxviRixIntentParamsMapper.convert(asset).copy(
                                callToActionLabel = asset.smartCallToAction.label,
                                skipEntitlementsRefresh = !shouldRefreshEntitlements,
                            ),
                        ),
                    )
                    is ClickAction.Paywall -> _state.value.copy(
                        paywallEvent = ConsumableEvent(PaywallIntentParams(asset.itemContentSegments)),
                    )
                    is ClickAction.Playlist -> {
                        // While casting, a playlist is not opened; its first item is sent to the
                        // cast device instead.
                        if (isCasting()) {
                            castPlaylist(
                                (clickAction as ClickAction.Playlist).asset.id,
                                clickAction as ClickAction.Playlist,
                            )
                            isAssetClickInProgress = false
                            return@withContext
                        }
                        _state.value.copy(
                            openCollectionEvent = (clickAction as ClickAction.Playlist).asset.asEvent(),
                        )
                    }
                    is ClickAction.Play -> {
                        if (!isCasting()) {
                            _state.value.copy(
                                playVideoEvent = (clickAction as ClickAction.Play).videoMetaData.asEvent(),
                            )
                        } else {
                            // Falls back to an empty tab name when setUp has not set a type.
                            val tabName = type?.let { pdpTabsNameHelper.getTabName(it, _state.value.data) } ?: ""
                            // The session item is built on the io dispatcher, and the result comes
                            // back to main for the cast call.
                            val coreSessionItem = withContext(dispatcherProvider.io()) {
                                createCoreOvpSessionItem(
                                    (clickAction as ClickAction.Play).videoMetaData,
                                    PlaybackOrigin.Pdp(tabName),
                                    shouldApplyCoppa = shouldApplyCoppaUseCase.execute(
                                        (clickAction as ClickAction.Play).videoMetaData.privacyRestrictions
                                            ?: emptyList(),
                                    ),
                                )
                            }
                            // The stream position is passed on as seconds, so 90 becomes a
                            // 90-second start offset.
                            onCastAsset(coreSessionItem, (clickAction as ClickAction.Play).videoMetaData.streamPosition)
                            isAssetClickInProgress = false
                            return@withContext
                        }
                    }
                    is ClickAction.Channel -> {
                        // A missing start time or duration counts as 0. For example, start 1000
                        // and duration 500 make the window 1000 to 1500 inclusive.
                        val startTime = asset.displayStartTime?.toLong() ?: 0L
                        val duration = asset.durationInMilliseconds ?: 0L
                        val now = Instant.now(clock).toEpochMilli()
                        // While the channel is on air it is watched, otherwise its page is opened
                        if (now <= duration + startTime && now >= startTime) {
                            // A missing service key is sent as an empty string.
                            _state.value.copy(watchChannelEvent = ConsumableEvent(asset.serviceKey ?: ""))
                        } else {
                            _state.value.copy(
                                navigationEvent = (clickAction as ClickAction.Channel).navigationTarget.asEvent(),
                            )
                        }
                    }
                    is ClickAction.Navigate -> _state.value.copy(
                        navigationEvent = (clickAction as ClickAction.Navigate).navigationTarget.asEvent(),
                    )
                    else -> return@withContext
                }
                // Keeps the data from the current state, so timer updates made while this
                // coroutine was suspended are not overwritten by the older snapshot.
                _state.update { newState.copy(data = it.data) }
            }
        }
    }

    fun onPause() {
        // Only the keyed timer jobs are cancelled; pollingScope stays usable, so onResume can
        // start new ones.
        for (entry in jobs.entries) {
            entry.value.cancel()
        }
        jobs.clear()
    }

    fun onResume() {
        // Lets taps through again after the screen comes back, since most tap branches leave the
        // flag set.
        isAssetClickInProgress = false
        // Reschedules from the current data, which already holds any stage changes the timers
        // applied before the pause.
        _state.value.data?.let { scheduleStateTransitions(it) }
    }

    private fun castPlaylist(id: String?, clickAction: ClickAction.Playlist) {
        viewModelScope.launch(dispatcherProvider.default()) {
            // Takes only the first emission of the rail. A null playlist id ends the coroutine
            // without casting or logging.
            val result = getRailLevelUiModelsUseCase.invoke(
                GetRailWithTitleUseCase.Params(id ?: return@launch),
            ).first()
            if (result is UseCaseResult.Success) {
                // The first rail asset takes the group campaign of the tapped playlist. An empty
                // rail ends the coroutine silently.
                val asset = result.value.assets.firstOrNull()
                    ?.copy(groupCampaign = clickAction.asset.groupCampaign)
                    ?: return@launch
                // Built with the playlist's item count and title, plus the result of the privacy
                // restriction check on the playlist's restrictions (an empty list when none are
                // set).
                val coreSessionItem = asset.toCoreOvpSessionItem(
                    0,
                    clickAction.asset.itemsCount,
                    clickAction.asset.title,
                    shouldApplyCoppaUseCase.execute(clickAction.asset.privacyRestrictions ?: emptyList()),
                    AssetMetadata.VideoInitiate.MANUAL,
                ) ?: return@launch
                val castSessionItem = coreOvpSessionItemToCastSessionItemMapper.map(coreSessionItem, null)
                castPlaylistUseCase.execute(CastPlaylistUseCase.Params(castSessionItem))
            }
            // Results that are neither Success nor Failure do nothing.
            if (result is UseCaseResult.Failure) {
                Logger.error { "Could not retrieve Playlist items to cast" }
            }
        }
    }

    private fun clearPrefetchSession() {
        viewModelScope.launch(dispatcherProvider.io()) {
            // Reads the current prefetch session once and sends a Clear action for its key.
            val prefetchSession = observeCurrentPrefetchSessionUseCase.invoke().first()
            sendPrefetchActionUseCase.invoke(
                SendPrefetchActionUseCase.Params(PrefetchAction.Clear(prefetchSession.key)),
            )
        }
    }

    /**
     * Reads only the first cast state emitted, so it reflects the state at the moment of the tap.
     */
    private suspend fun isCasting(): Boolean = observeCastStateUseCase.invoke().first().isActive

    /**
     * Play video and loading events are not counted, so they never clear the prefetch session.
     */
    private fun PdpCollectionsState.hasPendingNavigationEvent(): Boolean =
        watchChannelEvent != null && !watchChannelEvent.hasBeenHandled ||
            navigationEvent != null && !navigationEvent.hasBeenHandled ||
            upsellEvent != null && !upsellEvent.hasBeenHandled ||
            openCollectionEvent != null && !openCollectionEvent.hasBeenHandled ||
            paywallEvent != null && !paywallEvent.hasBeenHandled

    private fun PdpCollectionsState.hasPendingWatchChannelEvent(): Boolean =
        watchChannelEvent != null && !watchChannelEvent.hasBeenHandled

    private fun launchKeyedCoroutine(
        key: String,
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit,
    ) {
        // Cancelling the old job runs its finally block, but the value-checked remove there leaves
        // the new job's entry alone.
        jobs[key]?.cancel()
        val job = scope.launch {
            try {
                block()
            } finally {
                // Only drop the entry if it was not replaced by a newer job
                jobs.remove(key, coroutineContext.job)
            }
        }
        // The job is stored after launch, so a block that finishes before this line leaves its
        // completed job in the map until the key is reused.
        jobs[key] = job
    }

    private suspend fun onCastAsset(coreSessionItem: CoreSessionItem.CoreOvpSessionItem, streamPosition: Long) {
        // Casting starts on the main dispatcher, even when called from another context.
        withContext(dispatcherProvider.main()) {
            castPlaybackAssetUseCase.execute(
                CastPlaybackAssetUseCase.Params(coreSessionItem, streamPosition.seconds),
            )
        }
    }

    private fun scheduleStateTransition(contentItem: PdpCollections.Content.Item.Asset) {
        // The key is the asset id, so assets without an id share the empty key and replace each
        // other's timer.
        launchKeyedCoroutine(contentItem.asset.id ?: "", pollingScope) {
            // An asset without a start time or duration gets no transition.
            val startTime = contentItem.asset.displayStartTime?.toLong() ?: return@launchKeyedCoroutine
            val duration = contentItem.asset.durationInMilliseconds ?: return@launchKeyedCoroutine
            val now = Instant.now(clock).toEpochMilli()
            val eventStage = contentItem.asset.eventStage
            // Live items also start the per-minute time info refresh next to the end-of-event
            // timer.
            if (eventStage == EventStage.Live.value) {
                scheduleTimeInfoPollingJob(contentItem.asset.id ?: "")
            }
            // Upcoming events change at their start, live events at their end
            val delayMillis = if (eventStage == EventStage.Upcoming.value) {
                startTime - now
            } else {
                startTime + duration - now
            }
            delay(delayMillis)
            val nextEventStage = if (eventStage == EventStage.Upcoming.value) {
                EventStage.Live.value
            } else {
                EventStage.Concluded.value
            }
            // Time info is recomputed for the new stage, so the label and progress match it when
            // the item is written back.
            val updatedTimeInfo = getUpdatedTimeInfo.execute(nextEventStage, startTime)
            val updatedContentItem = contentItem.copy(
                asset = contentItem.asset.copy(
                    eventStage = nextEventStage,
                    timeInfo = updatedTimeInfo.text,
                    progress = updatedTimeInfo.progress,
                ),
            )
            // Replaces the item by id in the current state, not in the data that was scheduled, so
            // other changes to the state are kept.
            updateContentItem(contentItem.asset.id ?: "", updatedContentItem)
            if (nextEventStage == EventStage.Live.value) {
                // An event that has just gone live is scheduled again under the same key, to wait
                // for its end and start polling. Rescheduling cancels this job as it finishes, and
                // its finally keeps the new entry. Concluded items are not scheduled again.
                scheduleStateTransition(updatedContentItem)
            }
        }
    }

    private fun scheduleTimeInfoPollingJob(contentItemId: String) {
        // Assets without an id are not polled.
        if (contentItemId.isEmpty()) {
            return
        }
        // The suffix keeps the polling job from replacing the stage transition job of the same
        // asset.
        launchKeyedCoroutine("$contentItemId+timeInfo", pollingScope) {
            // Wait until the start of the next minute
            val now = Instant.now(clock).toEpochMilli()
            // Aligns to whole minutes of the clock. For example, at 15000 ms past a minute it
            // waits 45000 ms, and exactly on a minute it waits a full 60000 ms.
            delay(60000L - now % 60000L)
            // Reads the item from the current state, so polling stops by itself once the item has
            // concluded or is no longer in the data.
            val liveItem = _state.value.data?.items
                ?.firstOrNull { it is PdpCollections.Content.Item.Asset && it.asset.id == contentItemId }
                as? PdpCollections.Content.Item.Asset
            if (liveItem != null && liveItem.asset.eventStage == EventStage.Live.value) {
                val updatedTimeInfo = getUpdatedTimeInfo.execute(
                    liveItem.asset.eventStage,
                    liveItem.asset.displayStartTime?.toLong(),
                )
                val updatedContentItem = liveItem.copy(
                    asset = liveItem.asset.copy(
                        timeInfo = updatedTimeInfo.text,
                        progress = updatedTimeInfo.progress,
                    ),
                )
                updateContentItem(liveItem.asset.id ?: "", updatedContentItem)
                // Re-arms under the same key, which cancels the current job as it ends, so at most
                // one polling job runs per asset.
                scheduleTimeInfoPollingJob(updatedContentItem.asset.id ?: "")
            }
        }
    }

    private fun requiresEntitlementsRefresh(clickAction: ClickAction): Boolean =
        clickAction is ClickAction.Upsell || clickAction is ClickAction.Paywall

    private fun updateContentItem(
        currentContentItemId: String,
        updatedContentItem: PdpCollections.Content.Item.Asset,
    ) {
        // update retries the lambda if another writer changed the state meanwhile, so concurrent
        // timer updates are not lost.
        _state.update { currentState ->
            val data = when (val data = currentState.data) {
                is PdpCollections.Content.Grid -> data.copy(
                    items = data.items.map { item ->
                        if (item is PdpCollections.Content.Item.Asset && item.asset.id == currentContentItemId) {
                            // Every asset item with this id is replaced, not just the first one.
                            updatedContentItem
                        } else {
                            item
                        }
                    },
                )
                is PdpCollections.Content.Rail -> data.copy(
                    items = data.items.map { item ->
                        if (item is PdpCollections.Content.Item.Asset && item.asset.id == currentContentItemId) {
                            updatedContentItem
                        } else {
                            item
                        }
                    },
                )
                else -> data
            }
            currentState.copy(data = data)
        }
    }

    // Schedules stage transitions for linear channel items that have not concluded yet
    private fun scheduleStateTransitions(data: PdpCollections.Content) {
        // Only items whose content type is linear and whose channel type is Linear are scheduled,
        // and both upcoming and live stages qualify.
        data.items
            .filterIsInstance<PdpCollections.Content.Item.Asset>()
            .filter {
                it.asset.type == ContentType.TYPE_LINEAR &&
                    it.asset.channelType == ChannelType.Linear &&
                    it.asset.eventStage != EventStage.Concluded.value
            }
            .forEach { scheduleStateTransition(it) }
    }

    companion object
}
