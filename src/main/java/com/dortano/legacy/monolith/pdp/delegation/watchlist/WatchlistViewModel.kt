/*
 * Drives a watchlist toggle button for a detail page by resolving a uuid for the current item,
 * showing whether it is in the user's saved list, and adding or removing it on click. initialize
 * chooses between a failover path that hides the button and an observer that combines the item's
 * resolved uuid with the flow of all saved uuids to keep uiState current. setItemDetails feeds
 * that observer, and onClick reads the same itemDetails to build its request. A saved-state flag
 * lets a screen opened with add-to-watchlist perform the add once, and each add or remove sends an
 * analytics event built from the item's concrete type.
 */
package com.dortano.legacy.monolith.pdp.delegation.watchlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.event.PageEvent
import app.analytics.event.PdpAnalyticsEvent
import app.auth.errors.NoNetworkException
import app.errors3.AssetError
import app.report.ErrorReport
import app.trailers.TrailerItem
import app.watchnext.PlaybackAction
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.GetMyStuffUuidsUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase2
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.ConsumableEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import common.result.Result
import deeplink2.isComingFromDeeplink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import logging.Log
import pdp.series.Programme
import pdp.series.Recommendation
import pdp.series.Series
import pdp.series.Shortform
import pdp.series.SingleLiveEvent

/**
 * Observation runs in viewModelScope, while click work and add/remove requests run in the injected
 * scope, so their lifetime follows that scope rather than this ViewModel's.
 */
class WatchlistViewModel(
    private val scope: CoroutineScope,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val addToMyStuffUseCase: AddToMyStuffUseCase,
    private val removeFromMyStuffUseCase: RemoveFromMyStuffUseCase2,
    private val analytics: AnalyticsListener,
    private val uuidRetriever: AssetUuidResolver,
    private val dispatcherProvider: DispatcherProvider,
    private val savedStateHandle: SavedStateHandle,
    private val watchlistInAppNotificationEmitter: WatchlistNotifier,
    private val isFailoverUseCase: IsFailoverUseCase,
    private val labels: Labels,
    private val getAllMyStuffUuids: GetMyStuffUuidsUseCase,
) : ViewModel() {

    /**
     * Restored from the SavedStateHandle key "addToWatchlist", defaulting to false when absent;
     * runOnceIfAdded clears it in both places so the pending add runs at most once, even across
     * recreation.
     */
    private var addedToWatchlist: Boolean = savedStateHandle.get<Boolean>("addToWatchlist") ?: false

    /**
     * Stays null until setItemDetails receives a non-EPG asset; the observer filters out null, so
     * nothing is combined before then.
     */
    private val itemDetails: MutableStateFlow<ItemBasicDetails?> = MutableStateFlow(null)
    private val uiState: MutableStateFlow<WatchlistState> = MutableStateFlow(WatchlistState())
    /**
     * Exposes uiState to the UI as LiveData built from the StateFlow.
     */
    val uiStateLiveData: LiveData<WatchlistState> get() = uiState.asLiveData()

    /**
     * Checks failover on the main dispatcher and then takes exactly one branch; each call launches
     * a new check and, when not in failover, a new observer.
     */
    fun initialize() {
        viewModelScope.launch(dispatcherProvider.main()) {
            if (isFailoverUseCase.execute()) {
                handleFailover()
            } else {
                observeWatchlistBff()
            }
        }
    }

    /**
     * EPG assets never reach itemDetails; the button is hidden but marked ready instead, and
     * itemDetails keeps whatever value it already had.
     */
    fun setItemDetails(asset: ItemBasicDetails) {
        if (asset.isEpg) {
            setLoading()
        } else {
            itemDetails.value = asset
        }
    }

    /**
     * Maps the current item's concrete type to the fields the analytics events need. Any other
     * type, or a null item, yields null, so neither track method sends an event. For example, a
     * Shortform with an empty providerVariantId and a providerSeriesId of "S1" gets contentId
     * "S1"; if both are empty, contentId is null.
     */
    @Suppress("CyclomaticComplexMethod")
    private fun buildTrackingData(): TrackingData? = when (val item = itemDetails.value) {
        is Programme -> TrackingData(
            showTitle = item.title,
            channelName = item.channelName,
            contentId = item.providerVariantId,
            contentType = ContentType.TYPE_ASSET_PROGRAMME,
            accessRight = item.accessRight,
            genreList = item.genreList,
            subGenreList = item.subGenreList,
            programmeUuid = item.programUuid,
            pageVariant = PlaybackAction.DEFAULT.action,
            unboundId = item.unboundId,
        )
        is Series -> TrackingData(
            showTitle = item.title,
            channelName = item.channelName,
            contentId = item.providerSeriesId,
            seriesId = item.seriesUuid,
            contentType = ContentType.TYPE_CATALOGUE_SERIES,
            accessRight = item.accessRight,
            reverseOrder = item.reverseOrder,
            genreList = item.genreList,
            subGenreList = item.subGenreList,
            pageVariant = item.smartCallToAction.action,
            unboundId = item.seriesUuid,
        )
        is SingleLiveEvent -> TrackingData(
            showTitle = item.itemTitle,
            channelName = item.programme?.channelName.orEmpty(),
            contentId = item.providerVariantId,
            accessRight = item.accessRight,
            contentType = ContentType.TYPE_ASSET_SLE,
            genreList = item.programme?.genreList,
            subGenreList = item.itemSubGenreList,
            programmeUuid = item.programme?.programUuid,
            unboundId = item.unboundId,
        )
        is Recommendation -> TrackingData(
            showTitle = item.title,
            channelName = item.channelName,
            contentId = item.oceanId,
            genreList = item.genreList,
            unboundId = item.unboundId,
        )
        is Shortform -> TrackingData(
            showTitle = item.title,
            channelName = item.channelName,
            // Falls back to the series id when the variant id is missing
            contentId = item.providerVariantId.takeIf { it.isNotNullOrEmpty() }
                ?: item.providerSeriesId.takeIf { it.isNotNullOrEmpty() },
            contentType = ContentType.TYPE_ASSET_SHORTFORM,
            genreList = item.genreList,
            unboundId = item.unboundId,
        )
        is CollectionAssetUiModel -> TrackingData(
            showTitle = item.title,
            channelName = item.channelName,
            contentId = item.oceanId,
            railTitle = item.railTitle,
            genreList = item.genreList,
            pageVariant = item.smartCallToAction.action,
            unboundId = item.unboundId,
        )
        is TrailerItem -> TrackingData(
            showTitle = null,
            trailerTitle = item.title,
            channelName = null,
            isTrailerItem = true,
            contentId = item.itemProviderVariantId,
            contentType = ContentType.TYPE_ASSET_SHORTFORM_CLIP,
            pageVariant = item.uuId,
            unboundId = item.unboundId,
        )
        else -> null
    }

    /**
     * Re-enables the button and posts a one-shot error message, then logs the cause; it leaves
     * isInWatchlist untouched, so callers that flipped it optimistically revert it first.
     */
    private fun showError(throwable: Throwable) {
        uiState.update {
            it.copy(
                isEnabled = true,
                showError = ConsumableEvent(labels.getFormattedString(LabelStringIds.watchlistError)),
            )
        }
        Log.info(ErrorReport(), throwable) { "Exception on Watchlist button click." }
    }

    /**
     * Returns an empty string when there is no item or it has no title.
     */
    private fun getCurrentTitle(): String = itemDetails.value?.itemTitle.orEmpty()

    /**
     * Runs only when the screen was opened with the add flag, and only after the debounced
     * membership has settled. If the item is already saved, it only shows the notification.
     * Otherwise it also calls onClick, which adds the item because isInWatchlist is false at that
     * point.
     */
    private fun handleAddToWatchlist(isInWatchlist: Boolean) {
        runOnceIfAdded {
            if (isInWatchlist) {
                watchlistInAppNotificationEmitter.showAddedNotification(getCurrentTitle())
            } else {
                watchlistInAppNotificationEmitter.showAddedNotification(getCurrentTitle())
                onClick()
            }
        }
    }

    // Runs the block only once, when the screen was opened with the add-to-watchlist flag set
    private fun runOnceIfAdded(block: () -> Unit) {
        if (addedToWatchlist) {
            addedToWatchlist = false
            // Writing false back to the handle keeps a restored ViewModel from repeating the
            // block.
            savedStateHandle["addToWatchlist"] = false
            block()
        }
    }

    /**
     * Marks the button ready and sets membership, leaving isEnabled, isVisible and any pending
     * error as they are.
     */
    private fun updateWatchlistState(isInWatchlist: Boolean) {
        uiState.value = uiState.value.copy(
            isReadyToInteract = true,
            isInWatchlist = isInWatchlist,
        )
    }

    /**
     * Blank entries never match, so an asset whose resolved uuid is blank always counts as not in
     * the watchlist; for example, uuid "" against the list ["", "a"] gives false.
     */
    private fun isUuidInWatchlistBff(uuid: String, uuidsFlow: List<String>): Boolean =
        uuidsFlow.any { !it.isBlank() && it == uuid }

    /**
     * Hides the button while still marking it ready, so the UI stops waiting for a membership
     * result.
     */
    private fun setLoading() {
        uiState.value = uiState.value.copy(isReadyToInteract = true, isVisible = false)
    }

    @OptIn(FlowPreview::class)
    private fun observeWatchlistBff() {
        viewModelScope.launch(dispatcherProvider.io()) {
            // Resolves a uuid for each new item on the main dispatcher. Items that resolve to null
            // are dropped, so they never change the state, and repeated uuids are suppressed so
            // the same asset is not re-combined.
            val assetUuidFlow = itemDetails
                .filterNotNull()
                .map { uuidRetriever.resolveUuid(it) }
                .filterNotNull()
                .distinctUntilChanged()
                .flowOn(dispatcherProvider.main())

            // Emits the whole list of saved uuids; distinctUntilChanged skips re-emissions of an
            // equal list.
            val allMyStuffUuidsFlow = getAllMyStuffUuids()
                .distinctUntilChanged()
                .flowOn(dispatcherProvider.main())

            // combine emits only once both flows have produced a value, then again whenever either
            // changes. updateWatchlistState runs on every value, but handleAddToWatchlist runs
            // only after 1000 ms without a new value, so the one-time add acts on settled
            // membership rather than an intermediate one.
            assetUuidFlow.combine(allMyStuffUuidsFlow) { uuidBff, uuidsFlow ->
                isUuidInWatchlistBff(uuidBff, uuidsFlow)
            }
                .onEach { updateWatchlistState(it) }
                .debounce(1000L)
                .onEach { handleAddToWatchlist(it) }
                .collect()
        }
    }

    /**
     * Disables the button first so repeated taps are ignored until a path re-enables it. The
     * network state is read once, on the main dispatcher, rather than observed.
     */
    fun onClick(onActionFinishedCallback: (() -> Unit)? = null) {
        scope.launch(dispatcherProvider.io()) {
            uiState.update { it.copy(isEnabled = false) }

            val networkConnectedState = withContext(dispatcherProvider.main()) {
                isNetworkConnectedUseCase().first()
            }

            val uuid: String? = itemDetails.value?.let { uuidRetriever.resolveUuid(it) }

            when {
                // Both error paths go through showError, which turns the button back on.
                !networkConnectedState -> showError(NoNetworkException())
                uuid.isNullOrBlank() -> showError(Throwable("Couldn't retrieve uuid for asset. pvid: ${itemDetails.value?.itemProviderVariantId}"))
                // The state is flipped optimistically before the request; on failure inWatchlist
                // is reverted and showError re-enables the button.
                uiState.value.isInWatchlist -> {
                    uiState.value = uiState.value.copy(isInWatchlist = false, showSelectedState = true)
                    removeFromWatchlist(uuid, onActionFinishedCallback)
                }
                else -> {
                    uiState.value = uiState.value.copy(isInWatchlist = true, showSelectedState = true)
                    addToWatchlist(uuid, onActionFinishedCallback)
                }
            }

            // The add and remove calls launch their own coroutines and return at once, so the
            // selected highlight is cleared after CLICK_DELAY no matter how, or whether, the
            // request has finished.
            delay(CLICK_DELAY)
            uiState.update { it.copy(showSelectedState = false) }
        }
    }

    /**
     * Sends the request in a separate coroutine on the main dispatcher and records analytics
     * immediately, before and regardless of the result.
     */
    private fun addToWatchlist(uuid: String, onActionFinishedCallback: (() -> Unit)?) {
        scope.launch(dispatcherProvider.main()) {
            when (val result = addToMyStuffUseCase.execute(AddToMyStuffUseCase.Params(uuid))) {
                is Result.Success -> uiState.update { it.copy(isEnabled = true) }
                is Result.Failure -> {
                    when (val error = result.error) {
                        is AssetError.AssetAlreadyAdded -> {
                            watchlistInAppNotificationEmitter.showAddedNotification(getCurrentTitle())
                            uiState.update { it.copy(isEnabled = true) }
                            Log.info(ErrorReport(), error) { "Exception on Watchlist button click." }
                        }

                        else -> {
                            // Reverts the optimistic flip before showError re-enables the button.
                            uiState.update { it.copy(isInWatchlist = false) }
                            showError(error)
                        }
                    }
                }
            }
            // Invoked after both success and failure, once the state has been updated.
            onActionFinishedCallback?.invoke()
        }

        trackAddToWatchlist()
    }

    /**
     * Mirrors addToWatchlist. On failure the item is restored as saved, and analytics is recorded
     * at launch whatever the outcome.
     */
    private fun removeFromWatchlist(uuid: String, onActionFinishedCallback: (() -> Unit)?) {
        scope.launch(dispatcherProvider.main()) {
            when (val result = removeFromMyStuffUseCase.execute(RemoveFromMyStuffUseCase2.Params(uuid))) {
                is Result.Success -> uiState.update { it.copy(isEnabled = true) }
                is Result.Failure -> {
                    uiState.update { it.copy(isInWatchlist = true) }
                    showError(result.error)
                }
            }
            onActionFinishedCallback?.invoke()
        }
        trackRemoveFromWatchlist()
    }

    /**
     * In failover the button is hidden but ready. A pending add from the saved-state flag is
     * replaced, once, by a generic notification and a log entry, and no request is sent.
     */
    private fun handleFailover() {
        uiState.value = uiState.value.copy(isVisible = false, isReadyToInteract = true)
        runOnceIfAdded {
            watchlistInAppNotificationEmitter.showGenericNotification()
            Log.info(ErrorReport(), WatchlistException()) { "Exception occurred due to profiles in failover." }
        }
    }

    /**
     * Builds tracking data from the item at call time and sends a PdpAnalyticsEvent.PdpView that
     * also carries whether the screen came from a deeplink.
     */
    private fun trackAddToWatchlist() {
        buildTrackingData()?.let { trackingData ->
            analytics.onEvent(
                PdpAnalyticsEvent.PdpView(
                    showTitle = trackingData.showTitle,
                    trailerTitle = trackingData.trailerTitle,
                    channelName = trackingData.channelName,
                    contentId = trackingData.contentId,
                    isTrailerItem = trackingData.isTrailerItem,
                    seriesId = trackingData.seriesId,
                    contentType = trackingData.contentType,
                    accessRight = trackingData.accessRight,
                    reverseOrder = trackingData.reverseOrder,
                    genreList = trackingData.genreList,
                    subGenreList = trackingData.subGenreList,
                    programmeUuid = trackingData.programmeUuid,
                    pageVariant = trackingData.pageVariant,
                    isFromDeepLink = savedStateHandle.isComingFromDeeplink(),
                    unboundId = trackingData.unboundId,
                ),
            )
        }
    }

    /**
     * Sends a PageEvent.PdpView with the same tracking fields as the add path but without the
     * deeplink flag.
     */
    private fun trackRemoveFromWatchlist() {
        buildTrackingData()?.let { trackingData ->
            analytics.onEvent(
                PageEvent.PdpView(
                    showTitle = trackingData.showTitle,
                    trailerTitle = trackingData.trailerTitle,
                    channelName = trackingData.channelName,
                    contentId = trackingData.contentId,
                    isTrailerItem = trackingData.isTrailerItem,
                    seriesId = trackingData.seriesId,
                    contentType = trackingData.contentType,
                    accessRight = trackingData.accessRight,
                    reverseOrder = trackingData.reverseOrder,
                    genreList = trackingData.genreList,
                    subGenreList = trackingData.subGenreList,
                    programmeUuid = trackingData.programmeUuid,
                    pageVariant = trackingData.pageVariant,
                    unboundId = trackingData.unboundId,
                ),
            )
        }
    }

    /**
     * Carries per-type values from buildTrackingData to the track methods. Any field a type does
     * not set stays null, or false for isTrailerItem.
     */
    private data class TrackingData(
        val showTitle: String?,
        val trailerTitle: String? = null,
        val channelName: String?,
        val contentId: String?,
        val railTitle: String? = null,
        val isTrailerItem: Boolean = false,
        val seriesId: String? = null,
        val contentType: ContentType? = null,
        val accessRight: AssetAccessRight? = null,
        val seasonNumber: String? = null,
        val episodeNumber: String? = null,
        val reverseOrder: Boolean? = null,
        val genreList: List<String>? = null,
        val subGenreList: List<String>? = null,
        val programmeUuid: String? = null,
        val pageVariant: String? = null,
        val unboundId: String? = null,
    )

    companion object {
        /**
         * Milliseconds the selected highlight stays on after a click.
         */
        private const val CLICK_DELAY = 1000L
    }
}
