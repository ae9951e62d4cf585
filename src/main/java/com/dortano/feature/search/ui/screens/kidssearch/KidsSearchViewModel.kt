/*
 * Runs a kids search screen. The query lives in a TextFieldState, and each change to it starts a
 * search after a short wait for non-empty text. The search outcome becomes a DataState result in
 * the UI state. A destination (results, recent searches, no recent searches or empty) is chosen
 * from the current text, the focus held in hasFocusFlow and the stored recent searches.
 * handleEvent routes screen actions to query edits, tile navigation, recent-search storage and
 * analytics, while collectors started in init keep recent searches and result-count tracking up to
 * date.
 */
package com.dortano.feature.search.ui.screens.kidssearch

import accessibility.AccessibilityStateProvider
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import app.catalog2.ContentMarker
import app.catalog.model.Content
import com.galratec.eventhub.EventHub
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.core.common.extensions.toSearchTerm
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase
import com.dortano.feature.search.analytics.SearchEvent2
import com.dortano.feature.search.analytics.SearchPageType
import com.dortano.feature.search.SearchProviderType
import com.dortano.feature.search.SearchPendingImpression
import com.dortano.feature.search.ui.mappers.SearchResultsMapper
import com.dortano.feature.search.ui.mappers.toCollection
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
import search.SearchTileClick
import analytics.navigation.SearchAnalyticsLocation
import navigation.MainBottomNavigationEvent
import logging.Log2
import notificationevents.InAppNotificationEvents
import search.ContentFormat
import search.SearchFailureReason
import search.SearchOutcome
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

/**
 * Starts from KidsSearchUiState.default, and every state change below goes through setState.
 * Screen actions reach this class through handleEvent together with the current state.
 */
internal class KidsSearchViewModel(
    private val searchFormatCollectionUseCase: SearchQueryUseCase,
    private val getRecentSearchesUseCase: RecentSearchesUseCase,
    private val addRecentSearchTermUseCase: AddRecentSearchTermUseCase,
    private val removeRecentSearch: RemoveRecentSearch,
    private val uniqueModelToUiModelMapper: SearchResultsMapper,
    private val featureFlags: FeatureFlags,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val tileClickHandler: KidsSearchTileClickHandler,
    private val analyticsLocationTracker: LocationListener<SearchAnalyticsLocation>,
    private val getSearchTileUseCase: SearchResultUseCase,
    private val analytics: AnalyticsListener,
    private val eventHub: EventHub,
    private val observeMainBottomNavigationEventsUseCase: MainBottomNavigationEventsUseCase,
    private val impressionTracker: ImpressionSubmitter,
    private val accessibilityManager: AccessibilityStateProvider,
) : BaseViewModel<KidsSearchUiState, KidsSearchAction, KidsSearchNavigationIntent>(
    KidsSearchUiState.default,
) {

    /**
     * Sole holder of the query text; searchQueryText reads it on every access, so analytics and
     * destination mapping use the text as it is when they run, not as it was when a search began.
     */
    val searchQueryState = TextFieldState()

    /**
     * Mirrors the search bar focus so mapRecentSearchesState can read it synchronously; only
     * onSearchFocusChanged writes it.
     */
    private val hasFocusFlow = MutableStateFlow(false)

    init {
        // The portrait tile flag is read only here, so a later change to it is not seen by this
        // view model; the other three calls set up collectors for recent searches, bottom
        // navigation and result tracking.
        launch {
            updatePortraitTileRatio()
            loadRecentSearches()
            observeMainBottomNavigationEvents()
            handleResultsTracking()
        }
    }

    /**
     * Uses the query as converted by toSearchTerm, unlike the cancel and exit events, which send
     * the raw text.
     */
    private fun trackResultCount(resultCount: Int) {
        analytics.onEvent(
            SearchEvent2.SearchWithData(searchQueryText.toSearchTerm(), resultCount, true),
        )
    }

    private fun updatePortraitTileRatio() {
        val enabled = featureFlags.isEnabled(FeatureFlag2.SearchPortraitTileRatio)
        setState {
            copy(isPortraitTileRatioEnabled = enabled)
        }
    }

    /**
     * Reports a cancel with the raw query and the result count taken from the state at this
     * moment.
     */
    private fun trackSearchAnalyticsEvent() {
        store.withState { state ->
            analytics.onEvent(
                SearchEvent2.CancelClick(searchQueryText, countResults(state.result)),
            )
        }
    }

    private fun trackTileClickAnalytics(
        tilePosition: TrackableItem,
        viewportPosition: ViewportPosition,
        kidsSearchUiState: KidsSearchUiState,
    ) {
        val tileId = Content.Id(tilePosition.id.value)
        // The cast holds because onTileClick calls this only in its ServiceKeyHolder branch.
        val colId = (tilePosition as ServiceKeyHolder).serviceKey
        val row = viewportPosition.horizontal.position
        val col = viewportPosition.vertical.position
        val query = searchQueryText
        val totalResults = countResults(kidsSearchUiState.result)

        analytics.onEvent(
            SearchEvent2.TileEvent.SearchResults(
                "",
                query,
                totalResults,
                true,
                tileId,
                colId,
                row,
                col,
            ),
        )
    }

    private fun trackContentClickAnalytics(
        tilePosition: ContentMarker,
        viewportPosition: ViewportPosition,
        kidsSearchUiState: KidsSearchUiState,
    ) {
        val row = viewportPosition.horizontal.position
        val col = viewportPosition.vertical.position

        analytics.onEvent(
            SearchEvent2.UniqueTileClick(
                tile = tilePosition,
                tilePosition = row,
                railPosition = col,
                searchTerm = searchQueryText,
                searchResult = countResults(kidsSearchUiState.result),
                isResultsTabSelected = true,
                railName = "",
            ),
        )
    }

    /**
     * Only a successful Collection counts its tiles: Success(Collection with 12 tiles) gives 12,
     * while Success(NoResult), Loading and Uninitialized all give 0.
     */
    private fun countResults(results: DataState<KidsSearchUiState.Result>): Int {
        if (results is DataState.Success) {
            return when (val resultValue = results.value) {
                is KidsSearchUiState.Result.NoResult -> 0
                is KidsSearchUiState.Result.Collection -> resultValue.collection.tiles.size
            }
        }
        return 0
    }

    /**
     * Values whose current result is not a KidsSearchUiState.Result are filtered out, so only
     * finished results are tracked.
     */
    private fun handleResultsTracking() {
        collectFlow(
            states.map { it.result.current }
                .filterIsInstance<KidsSearchUiState.Result>()
                // Track again only when the shown tile keys or the query change
                .distinctUntilChangedBy { result ->
                    if (result is KidsSearchUiState.Result.Collection) {
                        // The key pairs the tile keys with the query: the same 3 tiles reloaded
                        // for the same query are not tracked again, but a new query that returns
                        // the same tiles is.
                        result.collection.tiles.map { tile -> tile.key } to searchQueryText
                    } else {
                        // A NoResult is keyed by the query alone, so a second NoResult with a
                        // different reason for the same query is not tracked again; switching
                        // between Collection and NoResult for one query still counts as a change,
                        // because the key types differ.
                        searchQueryText
                    }
                }
                .onEach { resultsResult ->
                    when (resultsResult) {
                        is KidsSearchUiState.Result.Collection -> {
                            trackResultCount(resultsResult.collection.tiles.size)
                        }

                        is KidsSearchUiState.Result.NoResult -> {
                            trackNoResults(resultsResult.reason)
                        }
                    }
                },
        )
    }

    /**
     * The reason is null for NoResult built from SearchOutcome.Error in mapToState, so the event
     * then carries no reason.
     */
    private fun trackNoResults(noResultsReason: SearchFailureReason?) {
        analytics.onEvent(
            SearchEvent2.SearchEmpty(
                searchTerm = searchQueryText.toSearchTerm(),
                isResultsTabSelected = true,
                searchNoResultsReason = noResultsReason?.value,
            ),
        )
    }

    /**
     * Reselecting the bottom tab focuses the search bar and reports a reselect. Accessibility is
     * checked for each event, so reselects are ignored while it is on.
     */
    private fun observeMainBottomNavigationEvents() {
        observeMainBottomNavigationEventsUseCase()
                .filter { !accessibilityManager.isAccessibilityEnabled() }
                .filterIsInstance<MainBottomNavigationEvent.TabReselected>()
                .onEach {
                    onSearchFocusChanged(true)
                    analytics.onEvent(SearchEvent2.SearchReselect)
                }.launchWhileVisible()
    }

    /**
     * Sends an Exit event with the raw query and the current result count; it is called only from
     * onSearchQueryFocusOrTrack.
     */
    private fun trackSearchStartAnalytics(kidsSearchUiState: KidsSearchUiState) {
        analytics.onEvent(
            event = SearchEvent2.Exit(
                searchTerm = searchQueryText,
                searchResult = countResults(kidsSearchUiState.result),
            ),
        )
    }

    override fun handleEvent(
        event: KidsSearchAction,
        currentState: KidsSearchUiState,
    ) {
        when (event) {
            // Only clears the text; the destination and result are updated when the resulting
            // query change arrives as SearchQueryChanged.
            KidsSearchAction.BackPressed -> {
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
                // Only fills the text field, trimmed to MAX_QUERY_LENGTH; the search itself
                // follows from the query change.
                setSearchQuery(event.query)
            }

            is KidsSearchAction.SearchResultsDisplayed -> {
                // These three Displayed actions only report an analytics location; no navigation
                // intent is sent.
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

    /**
     * The impression is queued in a coroutine. The Results page maps to the Legacy provider type,
     * and any other page type maps to Browse.
     */
    private fun onImpressionEvent(
        tileId: String,
        railId: String,
        gridRowIndex: Int,
        gridColumnIndex: Int,
        tileIndex: Int,
        sourceScreen: SearchPageType,
        typesUsed: List<String>?,
        styleMap: String?,
    ) {
        launch {
            impressionTracker.enqueuePendingImpression(
                pendingImpression = SearchPendingImpression(
                    tileId = tileId,
                    railId = railId,
                    gridRowIndex = gridRowIndex,
                    gridColumnIndex = gridColumnIndex,
                    tileIndex = tileIndex,
                    searchProviderType = if (sourceScreen == SearchPageType.Results) {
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

    /**
     * Each emission recomputes the destination with the new list, so adding or removing a term can
     * switch a focused, empty search between RecentSearches and NoRecentSearches.
     */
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

    /**
     * Searches long-form content for the text as it is at call time. An exception from the flow is
     * logged and ends it, which leaves the result at the Loading value set by
     * onSearchQueryChanged. collect suspends for as long as the flow keeps emitting.
     */
    private suspend fun observeSearchResults() {
        searchFormatCollectionUseCase(
            SearchQueryUseCase.Params(
                searchQueryText,
                ContentFormat.LongForm,
            ),
        ).catch { throwable ->
            Log2.error(throwable, message = { "Kids Search failed" })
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

    /**
     * A 300-character recent search, for example, is cut to its first 255 characters.
     */
    private fun setSearchQuery(query: String) {
        searchQueryState.setTextAndPlaceCursorAtEnd(query.take(MAX_QUERY_LENGTH))
    }

    /**
     * Publishes the click, then resolves the destination in a coroutine; a null destination means
     * no navigation. Tiles with a service key are tracked as tile events. Other tiles are looked
     * up by id and tracked only when the lookup returns content.
     */
    private fun onTileClick(tileUiModel: TrackableItem, viewportPosition: ViewportPosition) {
        eventHub.publish(SearchTileClick)
        launch {
            tileClickHandler.findDestination(tileUiModel)?.let { destination ->
                navigate(KidsSearchNavigationIntent.TileDestination(destination))
            }
        }

        when (tileUiModel) {
            is ServiceKeyHolder -> {
                store.withState { state ->
                    trackTileClickAnalytics(tileUiModel, viewportPosition, state)
                }
            }

            else -> {
                getSearchTileUseCase(
                    SearchResultUseCase.Params(tileUiModel.id.value),
                )?.let { uniqueIdentifier ->
                    store.withState { state ->
                        trackContentClickAnalytics(uniqueIdentifier, viewportPosition, state)
                    }
                }
            }
        }
    }

    private fun onSearchFocusChanged(hasFocus: Boolean) {
        // Set before setState because mapRecentSearchesState reads hasFocusFlow inside the copy.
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
        // Stores the current text, read when the action is handled, as a recent search.
        launch {
            addRecentSearchTermUseCase.execute(
                AddRecentSearchTermUseCase.Params(
                    searchTerm = searchQueryText,
                ),
            )
        }
    }

    private fun onSearchQueryChanged(query: String) {
        // All query changes share the "observeResults" job key. Typing "cat" waits 500 ms, then
        // sets Loading and searches the text as it is after the wait, not the passed query. An
        // empty query skips the wait, so clearing resets the screen at once.
        launch(jobPolicy = JobPolicy.Keyed("observeResults")) {
            if (query.isNotEmpty()) {
                delay(SEARCH_DELAY_MILLIS)
            }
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
            removeRecentSearch(searchTerm)
            analytics.onEvent(event = SearchEvent2.SearchClear)
        }
    }

    /**
     * The order of checks matters. Any non-empty text gives Results whatever the focus. Focused
     * with empty text gives RecentSearches when the list has terms and NoRecentSearches when it
     * has none. Unfocused with empty text gives EmptySearch.
     */
    private fun mapRecentSearchesState(
        searchRecentSearchesState: List<String>,
    ): KidsSearchUiState.Destination {
        return when {
            searchQueryText.isNotEmpty() -> KidsSearchUiState.Destination.Results
            hasFocusFlow.value && searchRecentSearchesState.isNotEmpty() -> {
                KidsSearchUiState.Destination.RecentSearches
            }

            hasFocusFlow.value && searchRecentSearchesState.isEmpty() -> {
                KidsSearchUiState.Destination.NoRecentSearches
            }

            else -> KidsSearchUiState.Destination.EmptySearch
        }
    }

    /**
     * Shows a touch-dismissable error notification with the search error label; it is raised from
     * mapToState for each Error outcome.
     */
    private fun showNotification() {
        inAppNotificationEvents.emit(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(
                    LabelStringIds.searchError,
                ),
                dismissOnTouch = true,
            ),
        )
    }

    /**
     * A blank query such as three spaces sends no event.
     */
    fun onSearchQueryFocusOrTrack() {
        if (searchQueryText.isBlank()) {
            return
        }
        store.withState { state -> trackSearchStartAnalytics(state) }
    }

    /**
     * Returns the same instance as the public searchQueryState.
     */
    fun getSearchQueryStateDisplay(): TextFieldState = searchQueryState

    private val searchQueryText: String get() = searchQueryState.text.toString()

    private fun Flow<SearchOutcome>.mapToState(): Flow<DataState<KidsSearchUiState.Result>> {
        // flatMapLatest drops the tile mapping of an earlier Results outcome as soon as a new
        // outcome arrives. Every outcome except EmptySearchTerm ends as Success.
        return flatMapLatest<SearchOutcome, DataState<KidsSearchUiState.Result>> { outcome ->
            when (outcome) {
                // An empty term resets the result to Uninitialized instead of reporting no
                // results.
                SearchOutcome.EmptySearchTerm -> flowOf(DataState.Uninitialized)

                SearchOutcome.NoResults -> flowOf(
                    DataState.Success(KidsSearchUiState.Result.NoResult(SearchFailureReason.NoMatch)),
                )

                is SearchOutcome.Results -> uniqueModelToUiModelMapper.mapTiles(outcome.collection, outcome.renderHint)
                    .map { uiModels ->
                        DataState.Success(KidsSearchUiState.Result.Collection(uiModels.toCollection()))
                    }

                SearchOutcome.DenyList -> flowOf(
                    DataState.Success(KidsSearchUiState.Result.NoResult(SearchFailureReason.DenyListWords)),
                )

                // The notification is shown when the outcome is mapped, and the NoResult carries a
                // null reason, which trackNoResults passes on as no reason.
                SearchOutcome.Error -> {
                    showNotification()
                    flowOf(DataState.Success(KidsSearchUiState.Result.NoResult(null)))
                }
            }
        }
    }

    private companion object {
        /**
         * Wait before searching a non-empty query, in milliseconds.
         */
        const val SEARCH_DELAY_MILLIS = 500L
        /**
         * Longest query, in characters, that setSearchQuery puts into the field.
         */
        const val MAX_QUERY_LENGTH = 255
    }
}
