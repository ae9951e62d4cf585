package com.dortano.feature.search.ui.screens.kidssearch

import bookmark.sync.SyncStateStore
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import app.catalog2.ContentMarker
import com.galratec.eventhub.EventHub
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.core.common.extensions.toMembership
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase
import com.dortano.feature.search.analytics.SearchEvent2
import com.dortano.feature.search.analytics.SearchPageType
import com.dortano.feature.search.SearchProviderType
import com.dortano.feature.search.SearchPendingImpression
import com.dortano.feature.search.ui.mappers.SearchResultsMapper
import com.dortano.feature.search.ui.mappers.toSearchCollection
import com.dortano.feature.search.ui.mappers.toSearchTileKey
import com.dortano.feature.search.usecase.AddRecentSearchTermUseCase
import com.dortano.feature.search.usecase.RecentSearchesUseCase
import com.dortano.feature.search.usecase.RemoveRecentSearch
import com.dortano.feature.search.usecase.SearchQueryUseCase
import com.dortano.feature.search.usecase.SearchResultUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.labels.LabelStringIds
import app.features.FeatureFlag2
import app.features.FeatureFlags
import hubevents.TileClickedEvent
import analytics.navigation.SearchAnalyticsLocation
import logcontext.LogContext
import logging.Logger
import navigation.MainBottomNavigationEvent
import inappnotifications.NotificationController
import search.ContentFormat
import search.SearchFailureReason
import search.SearchOutcome
import tilemappers.toDomain
import app.tiles3.ServiceKeyHolder
import app.tiles3.TrackableItem
import ui.common.ViewportPosition
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.delay

internal class KidsSearchViewModel(
    private val searchFormatCollectionUseCase: SearchQueryUseCase,
    private val getRecentSearchesUseCase: RecentSearchesUseCase,
    private val addRecentSearchTermUseCase: AddRecentSearchTermUseCase,
    private val removeRecentSearch: RemoveRecentSearch,
    private val uniqueModelToUiModelMapper: SearchResultsMapper,
    private val featureFlags: FeatureFlags,
    private val inAppNotificationEvents: NotificationController,
    private val tileClickHandler: KidsSearchTileClickHandler,
    private val analyticsLocationTracker: LocationListener<SearchAnalyticsLocation>,
    private val getSearchTileUseCase: SearchResultUseCase,
    private val analytics: AnalyticsListener,
    private val eventHub: EventHub,
    private val observeMainBottomNavigationEventsUseCase: MainBottomNavigationEventsUseCase,
    private val impressionTracker: ImpressionSubmitter,
    private val accessibilityManager: SyncStateStore,
) : BaseViewModel<KidsSearchUiState2, KidsSearchAction, KidsSearchUiState>(
    KidsSearchUiState2.DEFAULT,
) {

    private val searchQueryState = TextFieldState()

    private val hasFocusFlow = MutableStateFlow(false)

    init {
        // The steps run in this order inside one launch: set the tile ratio flag, then start
        // collecting recent searches, nav-bar events and results tracking.
        launch {
            updatePortraitTileRatio()
            loadRecentSearches()
            observeMainBottomNavigationEvents()
            handleResultsTracking()
        }
    }

    private fun trackResultCount(resultCount: Int) {
        analytics.onEvent(
            SearchEvent2.SearchWithData(searchQueryText.toMembership(), resultCount, true),
        )
    }

    private fun updatePortraitTileRatio() {
        // The flag is read once, when the model is built. A later change to the flag is not picked
        // up.
        val enabled = featureFlags.isEnabled(FeatureFlag2.SearchPortraitTileRatio)
        setState {
            copy(isPortraitTileRatioEnabled = enabled)
        }
    }

    private fun trackSearchAnalyticsEvent() {
        subscribe { state ->
            analytics.onEvent(
                SearchEvent2.CancelClick(searchQueryText, countResults(state.result)),
            )
        }
    }

    private fun trackTileClickAnalytics(
        tilePosition: TrackableItem,
        viewportPosition: ViewportPosition,
        kidsSearchUiState: KidsSearchUiState2,
    ) {
        val tileId = tilePosition.id.toDomain()
        // The cast holds because onTileClick calls this only from its ServiceKeyHolder branch.
        val colId = (tilePosition as ServiceKeyHolder).serviceKey
        // horizontal goes to row and vertical goes to col, and the event gets them in that order.
        val row = viewportPosition.horizontal
        val col = viewportPosition.vertical
        val query = searchQueryText
        val totalResults = countResults(kidsSearchUiState.result)

        analytics.onEvent(
            SearchEvent2.TileClick.ServiceTile(
                "",
                query,
                totalResults,
                true,
                tileId,
                colId,
                row,
                col,
                null,
            ),
        )
    }

    private fun trackContentClickAnalytics(
        tilePosition: ContentMarker,
        viewportPosition: ViewportPosition,
        kidsSearchUiState: KidsSearchUiState2,
    ) {
        val row = viewportPosition.horizontal
        val col = viewportPosition.vertical

        analytics.onEvent(
            SearchEvent2.UniqueTileClick(
                uniqueTile = tilePosition,
                row = row,
                col = col,
                query = searchQueryText,
                totalResults = countResults(kidsSearchUiState.result),
                isKids = true,
                language = "",
            ),
        )
    }

    /**
     * Anything other than Success, such as Loading, Idle or a failure, counts as 0 results, and so
     * does a NoResult.
     */
    private fun countResults(results: DataState<KidsSearchUiState2.Result>): Int {
        if (results is DataState.Success) {
            return when (val resultValue = results.value) {
                is KidsSearchUiState2.Result.NoResult -> 0
                is KidsSearchUiState2.Result.Collection2 -> resultValue.collection.items.size
            }
        }
        return 0
    }

    private fun handleResultsTracking() {
        collectFlow(
            states.map { it.result.getOrNull() }
                .filterIsInstance<KidsSearchUiState2.Result>()
                // Track again only when the shown tile keys or the query change
                .distinctUntilChangedBy { result ->
                    if (result is KidsSearchUiState2.Result.Collection2) {
                        // A new list of the same keys for the same query gives an equal pair, so
                        // nothing is tracked again.
                        result.collection.items.map { tile -> tile.key } to searchQueryText
                    } else {
                        searchQueryText
                    }
                }
                .onEach { resultsResult ->
                    when (resultsResult) {
                        is KidsSearchUiState2.Result.Collection2 -> {
                            trackResultCount(resultsResult.collection.items.size)
                        }

                        is KidsSearchUiState2.Result.NoResult -> {
                            trackNoResults(resultsResult.reason)
                        }
                    }
                },
        )
    }

    private fun trackNoResults(noResultsReason: SearchFailureReason?) {
        analytics.onEvent(
            SearchEvent2.SearchEmpty(
                query = searchQueryText.toMembership(),
                isKids = true,
                reason = noResultsReason?.value,
            ),
        )
    }

    private fun observeMainBottomNavigationEvents() {
        collectEvents(
            observeMainBottomNavigationEventsUseCase()
                .filter { !accessibilityManager.isEnabled() }
                .filterIsInstance<MainBottomNavigationEvent.Reselect>()
                .onEach {
                    // A reselect of the bottom navigation tab acts like the search bar gaining
                    // focus, and the destination follows from that.
                    onSearchFocusChanged(true)
                    analytics.onEvent(SearchEvent2.SearchReselect)
                },
        )
    }

    private fun trackSearchStartAnalytics(kidsSearchUiState: KidsSearchUiState2) {
        analytics.onEvent(
            event = SearchEvent2.Exit(
                query = searchQueryText,
                totalResults = countResults(kidsSearchUiState.result),
            ),
        )
    }

    override fun handleEvent(
        event: KidsSearchAction,
        currentState: KidsSearchUiState2,
    ) {
        when (event) {
            is KidsSearchAction.RemoveSearchText -> {
                clearSearchQuery()
            }

            is KidsSearchAction.TileClick -> {
                onTileClick(
                    tileUiModel = event.tileUiModel,
                    viewportPosition = event.viewportPosition,
                )
            }

            KidsSearchAction.SearchDoneClick -> {
                onSearchDoneClick()
            }

            is KidsSearchAction.SearchQueryChanged -> {
                onSearchQueryChanged(event.query)
            }

            is KidsSearchAction.SearchBarFocusChange -> {
                onSearchFocusChanged(event.hasFocus)
            }

            is KidsSearchAction.RecentSearchClicked -> {
                setSearchQuery(event.query)
            }

            is KidsSearchAction.SearchResultsDisplayed -> {
                navigateToSearchResults()
            }

            is KidsSearchAction.EmptySearchDisplayed -> {
                navigateToSearchHome()
            }

            is KidsSearchAction.NoResultsDisplayed -> {
                navigateToSearchFromResults()
            }

            is KidsSearchAction.SearchCancelClick -> {
                trackSearchAnalyticsEvent()
            }

            is KidsSearchAction.Impression -> {
                onImpressionEvent(
                    tileId = event.tileId,
                    railId = event.railId,
                    gridRowIndex = event.gridRowIndex,
                    gridColumnIndex = event.gridColumnIndex,
                    tileIndex = event.tileIndex,
                    sourceScreen = event.sourceScreen,
                    typesUsed = event.typesUsed,
                    styleMap = event.styleMap,
                )
            }

            is KidsSearchAction.RecentSearchRemove -> {
                onRecentSearchRemove(event.searchTerm)
            }
        }
    }

    private fun onImpressionEvent(
        tileId: String,
        railId: String,
        gridRowIndex: Int,
        gridColumnIndex: Int,
        tileIndex: Int,
        sourceScreen: SearchPageType,
        typesUsed: List<String>,
        styleMap: String,
    ) {
        // The impression is queued in its own job, so handleEvent returns without waiting for it.
        launchJob {
            impressionTracker.enqueuePendingImpression(
                pendingImpression = SearchPendingImpression(
                    tileId = tileId,
                    railId = railId,
                    gridRowIndex = gridRowIndex,
                    gridColumnIndex = gridColumnIndex,
                    tileIndex = tileIndex,
                    providerType = if (sourceScreen == SearchPageType.Results) {
                        SearchProviderType.Legacy
                    } else {
                        SearchProviderType.Browse
                    },
                    typesUsed = typesUsed,
                    styleMap = styleMap,
                ),
            )
        }
    }

    private fun loadRecentSearches() {
        collectFlow(
            getRecentSearchesUseCase().onEach { recentSearches ->
                setState {
                    copy(
                        destination = mapRecentSearchesState(recentSearches),
                        recentSearches = recentSearches,
                    )
                }
            },
        )
    }

    private suspend fun observeSearchResults() {
        searchFormatCollectionUseCase(
            SearchQueryUseCase.Params(
                searchQueryText,
                ContentFormat.LongForm,
            ),
        ).catch { throwable ->
            Logger.error(LogContext(), throwable, message = { "Kids Search failed" })
        }.mapToState()
            .onEach { result ->
                setState {
                    copy(result = result)
                }
            }.collect()
    }

    private fun clearSearchQuery() {
        searchQueryState.clearText()
    }

    private fun setSearchQuery(query: String) {
        // Text set from a recent search is cut to MAX_QUERY_LENGTH (255) characters. For example,
        // a stored term of 300 characters fills the field with its first 255.
        searchQueryState.setTextAndPlaceCursorAtEnd(query.take(MAX_QUERY_LENGTH))
    }

    private fun onTileClick(tileUiModel: TrackableItem, viewportPosition: ViewportPosition) {
        eventHub.publish(TileClickedEvent)
        // The tile's destination is looked up in a coroutine, and nothing is sent when
        // findDestination returns null. Analytics below are sent at once and do not wait for this.
        launch {
            tileClickHandler.findDestination(tileUiModel)?.let { destination ->
                sendEffect(KidsSearchUiState.NavigateToTile(destination))
            }
        }

        when (tileUiModel) {
            is ServiceKeyHolder -> {
                subscribe { state ->
                    trackTileClickAnalytics(tileUiModel, viewportPosition, state)
                }
            }

            else -> {
                getSearchTileUseCase(
                    SearchResultUseCase.Params(tileUiModel.toSearchTileKey()),
                )?.let { uniqueIdentifier ->
                    subscribe { state ->
                        trackContentClickAnalytics(uniqueIdentifier, viewportPosition, state)
                    }
                }
            }
        }
    }

    private fun onSearchFocusChanged(hasFocus: Boolean) {
        // hasFocusFlow is written before setState because mapRecentSearchesState reads it when it
        // works out the destination.
        hasFocusFlow.value = hasFocus
        setState {
            copy(
                destination = mapRecentSearchesState(
                    searchRecentSearchesState = recentSearches,
                ),
                isSearchBarFocused = hasFocus,
            )
        }
    }

    private fun onSearchDoneClick() {
        // The current field text is saved as a recent search as it stands. This function does not
        // check it for blank text.
        launch {
            addRecentSearchTermUseCase.execute(
                AddRecentSearchTermUseCase.Params(
                    term = searchQueryText,
                ),
            )
        }
    }

    private fun onSearchQueryChanged(query: String) {
        // Runs under the fixed job name "observeResults", so each keystroke's job takes the place
        // of the one before it, which gives debounce and one live search. A non-empty query waits
        // SEARCH_DELAY_MILLIS (500 ms) first, so typing "dog" fast starts a single search once the
        // last key is 500 ms old. An empty query goes at once, so clearing the field leaves
        // results straight away.
        launch(policy = JobPolicy.Named("observeResults")) {
            if (query.isNotEmpty()) {
                delay(SEARCH_DELAY_MILLIS)
            }
            // State is set to Loading and destination is worked out again before the search is
            // collected, so the screen drops old results while the new search runs.
            setState {
                copy(
                    destination = mapRecentSearchesState(
                        searchRecentSearchesState = recentSearches,
                    ),
                    result = DataState.Loading(),
                )
            }
            observeSearchResults()
        }
    }

    private fun navigateToSearchHome() {
        analyticsLocationTracker.onLocation(
            SearchAnalyticsLocation(
                searchLocation = SearchAnalyticsLocation.SearchLocation.SEARCH,
            ),
        )
    }

    private fun navigateToSearchResults() {
        analyticsLocationTracker.onLocation(
            SearchAnalyticsLocation(
                searchLocation = SearchAnalyticsLocation.SearchLocation.SEARCH_RESULTS,
            ),
        )
    }

    private fun navigateToSearchFromResults() {
        analyticsLocationTracker.onLocation(
            SearchAnalyticsLocation(
                searchLocation = SearchAnalyticsLocation.SearchLocation.SEARCH,
            ),
        )
    }

    private fun onRecentSearchRemove(searchTerm: String) {
        launch {
            // SearchClear is sent only after removeRecentSearch returns. If the removal throws, no
            // event is sent.
            removeRecentSearch.removeRecentSearch(searchTerm = searchTerm)
            analytics.onEvent(event = SearchEvent2.SearchClear)
        }
    }

    private fun mapRecentSearchesState(
        searchRecentSearchesState: List<String>,
    ): KidsSearchUiState2.Destination {
        // The order of these checks matters. Any query text wins, even when the bar is unfocused.
        // Without text, the screen is picked by focus and whether the recent searches list is
        // empty. With no focus, it is EmptySearch.
        return when {
            searchQueryText.isNotEmpty() -> KidsSearchUiState2.Destination.Results
            hasFocusFlow.value && searchRecentSearchesState.isNotEmpty() -> {
                KidsSearchUiState2.Destination.RecentSearches
            }

            hasFocusFlow.value && searchRecentSearchesState.isEmpty() -> {
                KidsSearchUiState2.Destination.NoRecentSearches
            }

            else -> KidsSearchUiState2.Destination.EmptySearch
        }
    }

    private fun showNotification() {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(
                    id = LabelStringIds.searchErrorMessage,
                ),
                dismissOnTouch = true,
            ),
        )
    }

    /**
     * Analytics for the current query are sent against the latest state, and only when the query
     * has text.
     */
    fun onSearchQueryFocusOrTrack() {
        if (searchQueryText.isBlank()) {
            return
        }
        // This does nothing for a blank query, so Exit is never sent with an empty or
        // whitespace-only query.
        subscribe { state -> trackSearchStartAnalytics(state) }
    }

    fun getSearchQueryStateDisplay(): TextFieldState = searchQueryState

    /**
     * Read fresh from the text field on every access, so analytics and destinations always use the
     * live text rather than a copy kept in state.
     */
    private val searchQueryText: String get() = searchQueryState.text.toString()

    private fun Flow<SearchOutcome>.mapToState(): Flow<DataState<KidsSearchUiState2.Result>> {
        // flatMapLatest drops the mapping of an earlier outcome as soon as a newer one arrives, so
        // a slow mapper for an old query cannot overwrite results for the current one.
        return flatMapLatest<SearchOutcome, DataState<KidsSearchUiState2.Result>> { outcome ->
            when (outcome) {
                SearchOutcome.Idle -> flowOf(DataState.Idle)

                SearchOutcome.NoMatch -> flowOf(
                    DataState.Success(KidsSearchUiState2.Result.NoResult(SearchFailureReason.NoMatch)),
                )

                is SearchOutcome.Success -> uniqueModelToUiModelMapper(outcome.results, outcome.query)
                    .map { uiModels ->
                        DataState.Success(KidsSearchUiState2.Result.Collection2(uiModels.toSearchCollection()))
                    }

                is SearchOutcome.DenyListed -> flowOf(
                    DataState.Success(KidsSearchUiState2.Result.NoResult(SearchFailureReason.DenyListWords)),
                )

                // The notification is shown while the outcome is mapped, once for each Error
                // outcome. The state becomes a NoResult with a null reason, so results tracking
                // still sends SearchEmpty, with no reason.
                SearchOutcome.Error -> {
                    showNotification()
                    flowOf(DataState.Success(KidsSearchUiState2.Result.NoResult(null)))
                }
            }
        }
    }

    private companion object {
        const val SEARCH_DELAY_MILLIS = 500L
        const val MAX_QUERY_LENGTH = 255
    }
}
