package com.dortano.feature.search.ui.screens.search

import bookmark.sync.SyncStateStore
import analytics.navigation.SearchAnalyticsLocation
import app.catalog.model.RailDefinition
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.galratec.eventhub.EventHub
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.AnalyticsLocationTracker
import com.dortano.analytics.bramevan.ImpressionTracker
import com.dortano.core.common.extensions.toSearchTerm
import com.dortano.feature.actionsmenu.analytics.ActionsMenuAnalyticsEvent
import com.dortano.feature.actionsmenu.analytics.ActionsMenuOrigin
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase
import com.dortano.feature.search.SearchPendingImpression
import com.dortano.feature.search.SearchProviderType
import com.dortano.feature.search.analytics.SearchAnalyticsEvent
import com.dortano.feature.search.analytics.SearchPageType
import com.dortano.feature.search.ui.mappers.SearchResultsMapper
import com.dortano.feature.search.ui.mappers.pageNameFromId
import com.dortano.feature.search.ui.mappers.pageNameOf
import com.dortano.feature.search.ui.mappers.toRail
import com.dortano.feature.search.ui.mappers.toSearchResultId
import com.dortano.feature.search.usecase.AddRecentSearchTermUseCase
import com.dortano.feature.search.usecase.EmptySearchGroupUseCase
import com.dortano.feature.search.usecase.GetFormattedSearchRailUseCase
import com.dortano.feature.search.usecase.RecentSearchesUseCase
import com.dortano.feature.search.usecase.RemoveRecentSearch
import com.dortano.feature.search.usecase.SearchInputUseCase
import com.dortano.feature.search.usecase.SearchQueryUseCase
import com.dortano.feature.search.usecase.SearchResultUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.labels.LabelStringIds
import configs.Configs
import app.features.FeatureFlag
import app.features.FeatureFlags
import hubevents.SearchTileClickEvent
import logging.Log2
import logtags.LogTags
import navigationevents.MainBottomNavigationEvent
import notifications.InAppNotificationEvents
import railmappers.toCollectionUiModel
import railmappers.toContentId
import railmodel.RailUiModel
import railmodel.StyledRailUiModel
import search.ContentFormat
import search.SearchFailureReason
import com.dortano.feature.search.analytics.SearchResults
import searchresults.Result
import tileids.toDomain
import app.tiles3.ServiceKeyHolder
import app.tiles3.TrackableItem
import ui.common.ViewportPosition
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.delay

internal class SearchViewModel(
    private val searchFormatCollectionUseCase: SearchQueryUseCase,
    private val getEmptySearchCollectionUseCase: SearchInputUseCase,
    private val getEmptySearchGroup: EmptySearchGroupUseCase,
    private val getNoResultsCollectionUseCase: GetFormattedSearchRailUseCase,
    private val getRecentSearchesUseCase: RecentSearchesUseCase,
    private val addRecentSearchTermUseCase: AddRecentSearchTermUseCase,
    private val removeRecentSearch: RemoveRecentSearch,
    private val uniqueModelToUiModelMapper: SearchResultsMapper,
    private val featureFlags: FeatureFlags,
    private val configs: Configs,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val tileClickHandler: SearchDestinationResolver,
    private val uniqueModelTileClickHandler: ActionResolver,
    private val getSearchTileUseCase: SearchResultUseCase,
    private val analyticsLocationTracker: AnalyticsLocationTracker<SearchAnalyticsLocation>,
    private val analytics: AnalyticsListener,
    private val eventHub: EventHub,
    private val observeMainBottomNavigationEventsUseCase: MainBottomNavigationEventsUseCase,
    private val impressionTracker: ImpressionTracker,
    private val accessibilityManager: SyncStateStore,
) : BaseViewModel<SearchUiState, SearchAction, SearchScreenAction>(SearchUiState.EMPTY) {
    val searchInput = TextFieldState()
    private val searchFocused = MutableStateFlow(false)

    private var contentFormat = ContentFormat.LongForm
    /**
     * The config is read on first use, not when the view model is built.
     */
    private val searchPageId by lazy { configs.get().search.pageId }

    private fun resolveSearchState(recentSearches: List<String>): SearchUiState.Destination =
        when {
            // A non-empty query always wins, so results show even while the bar is unfocused.
            // Recent searches or the empty-recents view show only while the bar is focused.
            getQueryText().isNotEmpty() -> SearchUiState.Destination.Results
            searchFocused.value && recentSearches.isNotEmpty() -> SearchUiState.Destination.RecentSearches
            searchFocused.value && recentSearches.isEmpty() -> SearchUiState.Destination.NoRecentSearches
            else -> SearchUiState.Destination.EmptySearch
        }

    init {
        launch {
            // The flags must be in state before anything else loads, because
            // loadEmptySearchCollection reads isPortraitTileRatioEnabled from the state.
            refreshFeatureFlags()
            loadSearchLanding()
            loadRecentSearches()
            observeMainBottomNavigationEvents()
            // One tracking pipeline runs per content format, so long-form and short-form results
            // are each reported on their own.
            handleResultsTracking(ContentFormat.LongForm)
            handleResultsTracking(ContentFormat.ShortForm)
            handleEmptySearchPageLoadTracking()
        }
    }

    private suspend fun observeSearchResults(contentFormat: ContentFormat) {
        // The query is read once, here. Later edits reach this method only through a new call from
        // routeSearch or the show*Results methods.
        searchFormatCollectionUseCase(SearchQueryUseCase.Params(getQueryText(), contentFormat))
            .catch { emit(SearchResults.Failure(null)) }
            .toResultState(contentFormat)
            .onEach { results ->
                setState {
                    when (contentFormat) {
                        ContentFormat.LongForm -> copy(longForms = results)
                        ContentFormat.ShortForm -> copy(shortForms = results)
                    }
                }
            }
            .collect()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun Flow<out SearchResults>.toResultState(
        contentFormat: ContentFormat,
    ): Flow<DataState<SearchUiState.Result>> {
        // Earlier emissions are dropped when a newer results value arrives, so only the latest
        // search result is mapped.
        return flatMapLatest { results ->
            when (results) {
                is SearchResults.Success -> flowOf(
                    DataState.Success(SearchUiState.Result.Collection(uniqueModelToUiModelMapper.map(results))),
                )

                is SearchResults.NoResults -> {
                    // When there are no results, the fallback collection for this format is loaded
                    // as well, so the empty view has content to show.
                    loadNoResultsCollection(contentFormat)
                    // Errors and no-results are also wrapped in DataState.Success. This lets
                    // dataOrNull pick them up in handleResultsTracking and trackResults.
                    flowOf(DataState.Success(SearchUiState.Result.NoResults(results.reason)))
                }

                is SearchResults.Failure -> {
                    // The in-app error notification is sent before the error state is set. Each
                    // Failure emission sends one notification.
                    showInAppNotification()
                    flowOf(DataState.Success(SearchUiState.Result.Error(results.reason)))
                }
            }
        }
    }

    private fun setContentError(
        contentFormat: ContentFormat,
        error: Throwable,
    ) {
        setState {
            when (contentFormat) {
                ContentFormat.LongForm -> copy(noResultsLongFormCollection = DataState.Failure(error))
                ContentFormat.ShortForm -> copy(noResultsShortFormCollection = DataState.Failure(error))
            }
        }
    }

    private fun trackResultsCount(
        contentFormat: ContentFormat,
        resultsCount: Int,
    ) {
        // A blank query is never reported as a search, even when a results state exists.
        if (getQueryText().isBlank()) return
        analytics.onEvent(
            SearchAnalyticsEvent.SearchWithData(
                getQueryText().toSearchTerm(),
                resultsCount,
                contentFormat == ContentFormat.LongForm,
            ),
        )
    }

    private fun trackResultsFailed(reason: SearchFailureReason?) {
        analytics.onEvent(
            SearchAnalyticsEvent.SearchResultsFailed(
                getQueryText(),
                reason?.analyticsValue,
            ),
        )
    }

    private fun trackNoResults(
        contentFormat: ContentFormat,
        reason: SearchFailureReason?,
    ) {
        analytics.onEvent(
            SearchAnalyticsEvent.SearchEmpty(
                getQueryText().toSearchTerm(),
                contentFormat == ContentFormat.LongForm,
                reason?.analyticsValue,
            ),
        )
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
        // This is detached from the screen's job policy, so an impression is queued even if the
        // screen is going away.
        launchDetached {
            val impressionEvent = SearchPendingImpression(
                tileId,
                railId,
                gridRowIndex,
                gridColumnIndex,
                tileIndex,
                if (sourceScreen == SearchPageType.Results) SearchProviderType.Legacy else SearchProviderType.Browse,
                typesUsed,
                styleMap,
            )
            impressionTracker.enqueuePendingImpression(impressionEvent)
        }
    }

    private fun handleTileClick(
        tileUiModel: TrackableItem,
        railId: String?,
        viewportPosition: ViewportPosition,
    ) {
        launch {
            // Navigation happens only when a destination resolves. A null destination does
            // nothing.
            val searchDestination = tileClickHandler.resolveDestination(tileUiModel, railId)
            searchDestination?.let { tileDestination ->
                dispatchAction(SearchScreenAction.OpenTileAction(tileDestination))
            }
        }
        // Tiles without an origin rail still navigate, but they send no rail click analytics.
        railId?.let { originRailId ->
            handleRailTileClick(
                tile = tileUiModel,
                originRailId = RailDefinition.ContentId.create(originRailId),
                viewportPosition = viewportPosition,
            )
        }
    }

    private fun handleUniqueTileClick(
        tileUiModel: TrackableItem,
        viewportPosition: ViewportPosition,
    ) {
        launch {
            // The group id comes from the current state, so the action resolves against the
            // landing group shown at click time.
            val groupId = awaitState().groupId
            val action = uniqueModelTileClickHandler.resolveAction(tileUiModel, groupId)

            action?.let {
                dispatchAction(SearchScreenAction.OpenTileFromUniqueModelAction(it))
            }
        }

        // Tiles without a service key are tracked through the search-result lookup. If that lookup
        // returns null, no click event is sent.
        if (tileUiModel !is ServiceKeyHolder) {
            getSearchTileUseCase(SearchResultUseCase.SearchResultParams(tileUiModel.toSearchResultId()))
                ?.let { tile ->
                    subscribe { state ->
                        trackUniqueTileAction(
                            tile = tile,
                            viewportPosition = viewportPosition,
                            currentState = state,
                        )
                    }
                }

            return
        }

        // Only ServiceKeyHolder tiles reach this point, which keeps the cast in
        // trackUniqueTileClick valid.
        subscribe { state ->
            trackUniqueTileClick(tileUiModel, viewportPosition, state)
        }
    }

    private fun handleTileSelection(
        tile: TrackableItem,
        railUiModel: RailUiModel,
        pageId: String,
        viewportPosition: ViewportPosition,
        sourceScreen: SearchPageType,
    ) {
        // On the results page, the long-press opens the search actions menu. On landing rails, it
        // opens the rail actions menu with rail and page context.
        if (sourceScreen == SearchPageType.Results) {
            subscribe { state ->
                trackActionsMenuOpened(
                    tile = tile,
                    viewportPosition = viewportPosition,
                    state = state,
                )
            }
        } else {
            subscribe {
                trackRailTileSelection(
                    tile = tile,
                    railUiModel = railUiModel,
                    pageId = pageId,
                    viewportPosition = viewportPosition,
                )
            }
        }
    }

    private fun trackActionsMenuOpened(
        tile: TrackableItem,
        viewportPosition: ViewportPosition,
        state: SearchUiState,
    ) {
        // The analytics event needs the search-result model. The menu action is dispatched even if
        // the lookup finds nothing.
        getSearchTileUseCase(SearchResultUseCase.SearchResultParams(tile.id))?.let {
            analytics.onEvent(
                ActionsMenuAnalyticsEvent.MoreOptionsClickFromSearch(
                    it,
                    viewportPosition.horizontal,
                    viewportPosition.vertical,
                ),
            )
        }
        dispatchAction(
            SearchScreenAction.ActionsMenuAction(
                tile.id.toDomain(),
                (tile as? ServiceKeyHolder)?.serviceKey,
                viewportPosition.horizontal,
                viewportPosition.vertical,
                state.groupId,
            ),
        )
    }

    private fun trackUniqueTileAction(
        tile: Result,
        viewportPosition: ViewportPosition,
        currentState: SearchUiState,
    ) {
        // The title is empty unless the landing page currently shows a single collection.
        val collectionTitle =
            (currentState.landingPageContent as? SearchUiState.LandingPageContent.Collection)?.collection?.title.orEmpty()
        analytics.onEvent(
            SearchAnalyticsEvent.UniqueTileClick(
                tile,
                viewportPosition.horizontal,
                viewportPosition.vertical,
                getQueryText(),
                getResultsCount(
                    longForms = currentState.longForms,
                    shortForms = currentState.shortForms,
                    contentFormat = contentFormat,
                ),
                contentFormat == ContentFormat.LongForm,
                collectionTitle,
            ),
        )
    }

    private fun trackUniqueTileClick(
        tile: TrackableItem,
        viewportPosition: ViewportPosition,
        currentState: SearchUiState,
    ) {
        val collectionTitle =
            (currentState.landingPageContent as? SearchUiState.LandingPageContent.Collection)?.collection?.title.orEmpty()
        analytics.onEvent(
            SearchAnalyticsEvent.TileEvent.Results(
                collectionTitle,
                getQueryText(),
                getResultsCount(
                    longForms = currentState.longForms,
                    shortForms = currentState.shortForms,
                    contentFormat = contentFormat,
                ),
                contentFormat == ContentFormat.LongForm,
                tile.id.toDomain(),
                (tile as ServiceKeyHolder).serviceKey,
                viewportPosition.horizontal,
                viewportPosition.vertical,
            ),
        )
    }

    private fun trackRailTileSelection(
        tile: TrackableItem,
        railUiModel: RailUiModel,
        pageId: String,
        viewportPosition: ViewportPosition,
    ) {
        // The same origin goes to both the analytics event and the dispatched menu action, so they
        // stay in step.
        val origin = ActionsMenuOrigin.Search
        analytics.onEvent(
            ActionsMenuAnalyticsEvent.MoreOptionsClickFromRail(
                tile.id.toDomain(),
                railUiModel.id.toContentId(),
                pageNameFromId(pageId),
                viewportPosition.horizontal,
                viewportPosition.vertical,
                origin,
            ),
        )
        val railStyle = (railUiModel as? StyledRailUiModel)?.style
        dispatchAction(
            SearchScreenAction.RailActionsMenuAction(
                tile.id.toDomain(),
                railUiModel.id.toContentId(),
                pageNameFromId(pageId),
                viewportPosition.horizontal,
                viewportPosition.vertical,
                (tile as? ServiceKeyHolder)?.serviceKey,
                railStyle?.layout,
                railStyle?.format,
                origin,
                tile.trackingMetadata.typesUsed,
                tile.trackingMetadata.styleMap,
            ),
        )
    }

    override fun handleEvent(
        event: SearchAction,
        currentState: SearchUiState,
    ) {
        when (event) {
            is SearchAction.OnSelectedSearch -> recordRecentSearchClick(event.selectedSearch)
            is SearchAction.SearchBarFocusChange -> updateFocusState(event.focused)
            SearchAction.SearchTapped -> onSearchDoneClick()
            is SearchAction.SearchQueryChanged -> routeSearch(event.query)
            is SearchAction.TileClick -> tileSelected(
                tileUiModel = event.tileUiModel,
                railUiModel = event.originRailUiModel,
                viewportPosition = event.positions,
                sourceScreen = event.sourceScreen,
            )
            is SearchAction.CollectionLoaded -> onCollectionLoaded(event.collection)
            is SearchAction.ShowShortFormResults -> showShortFormResults()
            is SearchAction.ShowLongFormResults -> showLongFormResults()
            is SearchAction.TilesDisplayed -> onEmptySearchDisplayed()
            is SearchAction.ResultsDisplayed -> trackSearchScreen()
            is SearchAction.ResultsLoaded -> trackSearchViewed()
            is SearchAction.ShortFormTabDisplayed -> trackShortFormResults()
            is SearchAction.LongFormTabDisplayed -> trackLongFormResults()
            is SearchAction.RailTileSelection -> handleTileSelection(
                tile = event.tile,
                railUiModel = event.railUiModel,
                pageId = event.sourceScreenValue,
                viewportPosition = event.viewportPosition,
                sourceScreen = event.sourceScreen,
            )

            is SearchAction.SearchTileImpression -> onImpressionEvent(
                tileId = event.tileId,
                railId = event.railId,
                gridRowIndex = event.gridRowIndex,
                gridColumnIndex = event.gridColumnIndex,
                tileIndex = event.tileIndex,
                sourceScreen = event.sourceScreen,
                typesUsed = event.typesUsed,
                styleMap = event.styleMap,
            )

            is SearchAction.CancelSearch -> clearInput()
            is SearchAction.RecentSearchRemoved -> onRecentSearchRemove(event.selectedSearch)
        }
    }

    private fun onEmptySearchDisplayed() {
        analyticsLocationTracker.onLocation(SearchAnalyticsLocation(SearchAnalyticsLocation.SearchLocation.SEARCH))
        // Without the rails flag, showing the tiles only records the location. With it, the
        // landing group is reloaded each time.
        if (!featureFlags.isEnabled(FeatureFlag.RailsOnSearchLanding)) return
        launch {
            loadEmptySearchGroup()
        }
    }

    private fun handleEmptySearchPageLoadTracking() {
        // Featured content is tracked each time the destination becomes EmptySearch, not on every
        // state emission.
        viewState
            .map { it.destination }
            .distinctUntilChanged()
            .onEach { destination ->
                if (destination == SearchUiState.Destination.EmptySearch) {
                    trackEmptyResults()
                }
            }
            .launchWhileVisible()
    }

    private fun handleResultsTracking(contentFormat: ContentFormat) {
        viewState
            .map { state ->
                when (contentFormat) {
                    ContentFormat.LongForm -> state.longForms
                    ContentFormat.ShortForm -> state.shortForms
                }
            }
            .mapNotNull { it.dataOrNull }
            // Results are tracked again only when their items or the query change
            .distinctUntilChangedBy { result ->
                if (result is SearchUiState.Result.Collection) {
                    // The query is read when the state is emitted, not when the search started.
                    result.collection.items.map { it.key } to getQueryText()
                } else {
                    getQueryText()
                }
            }
            .onEach { result ->
                when (result) {
                    is SearchUiState.Result.Collection -> trackResultsCount(contentFormat, result.collection.items.size)
                    is SearchUiState.Result.Error -> trackResultsFailed(result.reason)
                    is SearchUiState.Result.NoResults -> trackNoResults(contentFormat, result.reason)
                }
            }
            .launchCollect()
    }

    private fun loadSearchLanding() {
        when {
            // The flag decides between a rail group and a single collection. It is read once at
            // init, and again in onEmptySearchDisplayed.
            featureFlags.isEnabled(FeatureFlag.RailsOnSearchLanding) -> loadEmptySearchGroup()
            else -> loadEmptySearchCollection()
        }
    }

    private fun loadEmptySearchCollection() {
        getEmptySearchCollectionUseCase()
            .filterNotNull()
            .onEach { collection ->
                setState {
                    val landingCollection = collection.toCollectionUiModel(
                        isPortraitTileRatioEnabled,
                        searchFocused,
                        searchPageId,
                        null,
                        false,
                        isLastRail = false,
                    )
                    copy(
                        landingPageContent = if (landingCollection != null) {
                            SearchUiState.LandingPageContent.Collection(landingCollection)
                        } else {
                            SearchUiState.LandingPageContent.None
                        },
                    )
                }
            }
            .launchCollect()
    }

    private fun loadEmptySearchGroup() {
        getEmptySearchGroup()
            .filterNotNull()
            .onEach {
                // Focus is taken from the state, not from searchFocused. The two agree because
                // updateFocusState writes both.
                val state = awaitState()
                val rail = it.toRail(
                    searchPageId,
                    state.searchFocused,
                    featureFlags.isEnabled(FeatureFlag.OverrideTileImage),
                )
                setState {
                    copy(landingPageContent = SearchUiState.LandingPageContent.Group(rail))
                }
            }
            .launchWhileVisible(jobPolicy = JobPolicy.Keyed("group"))
    }

    private fun loadRecentSearches() {
        getRecentSearchesUseCase()
            .onEach { recentSearches ->
                setState {
                    copy(
                        destination = resolveSearchState(recentSearches),
                        recentSearches = recentSearches,
                    )
                }
            }
            .launchCollect()
    }

    private fun loadNoResultsCollection(contentFormat: ContentFormat) {
        subscribe { state ->
            when (contentFormat) {
                // A fallback collection that already loaded is kept and not reset to Loading, so
                // repeated no-results do not flicker.
                ContentFormat.LongForm -> if (state.noResultsLongFormCollection !is DataState.Success) {
                    setState { copy(noResultsLongFormCollection = DataState.Loading()) }
                }

                ContentFormat.ShortForm -> if (state.noResultsShortFormCollection !is DataState.Success) {
                    setState { copy(noResultsShortFormCollection = DataState.Loading()) }
                }
            }
        }
        val noResultsCollection = getNoResultsCollectionUseCase(GetFormattedSearchRailUseCase.Params(contentFormat))
        noResultsCollection
            .map { result ->
                result.fold(
                    onSuccess = { collection ->
                        setState {
                            when (contentFormat) {
                                ContentFormat.LongForm -> copy(noResultsLongFormCollection = DataState.Success(collection))
                                ContentFormat.ShortForm -> copy(noResultsShortFormCollection = DataState.Success(collection))
                            }
                        }
                    },
                    onFailure = { error -> setContentError(contentFormat, error) },
                )
            }
            .launchCollect()
    }

    private fun refreshFeatureFlags() {
        val shortFormSearchEnabled = featureFlags.isEnabled(FeatureFlag.ShortformSearch)
        val portraitClipsRatioEnabled =
            featureFlags.isEnabled(FeatureFlag.SearchPortraitTileRatio)
        val tileContextMenuSearch = featureFlags.isEnabled(FeatureFlag.ActionsMenuSearch)
        setState {
            copy(
                displayClips = shortFormSearchEnabled,
                isPortraitTileRatioEnabled = portraitClipsRatioEnabled,
                isActionsMenuSearchEnabled = tileContextMenuSearch,
            )
        }
    }

    fun onSearchDone() {
        // A blank query sends no SearchDone event.
        if (getQueryText().isBlank()) return
        subscribe { state ->
            analytics.onEvent(
                SearchAnalyticsEvent.SearchDone(
                    getQueryText(),
                    getResultsCount(state.longForms, state.shortForms, contentFormat),
                ),
            )
        }
    }

    private fun trackEmptyResults() {
        analytics.onEvent(SearchAnalyticsEvent.SearchFeaturedLoaded)
    }

    private fun trackSearchScreen() {
        analyticsLocationTracker.onLocation(SearchAnalyticsLocation(SearchAnalyticsLocation.SearchLocation.SEARCH))
    }

    private fun trackSearchViewed() {
        subscribe { state ->
            analytics.onEvent(
                SearchAnalyticsEvent.SearchNoResults(
                    getQueryText(),
                    getResultsCount(
                        longForms = state.longForms,
                        shortForms = state.shortForms,
                        contentFormat = contentFormat,
                    ),
                ),
            )
        }
    }

    private fun trackResults(contentFormat: ContentFormat) {
        // This reports the current result once when a tab is shown. If that format has no data
        // yet, nothing is sent.
        subscribe { state ->
            val result = when (contentFormat) {
                ContentFormat.LongForm -> state.longForms.dataOrNull
                ContentFormat.ShortForm -> state.shortForms.dataOrNull
            } ?: return@subscribe
            when (result) {
                is SearchUiState.Result.Collection -> trackResultsCount(contentFormat, result.collection.items.size)
                is SearchUiState.Result.Error -> trackResultsFailed(result.reason)
                is SearchUiState.Result.NoResults -> trackNoResults(contentFormat, result.reason)
            }
        }
    }

    private fun trackShortFormResults() {
        trackResults(ContentFormat.ShortForm)
    }

    private fun trackLongFormResults() {
        trackResults(ContentFormat.LongForm)
    }

    private fun tileSelected(
        tileUiModel: TrackableItem,
        railUiModel: RailUiModel?,
        viewportPosition: ViewportPosition,
        sourceScreen: SearchPageType,
    ) {
        eventHub.publish(SearchTileClickEvent)
        // Result-page tiles use the resolveAction path. All other tiles resolve destinations
        // through the rail path.
        if (sourceScreen == SearchPageType.Results) {
            handleUniqueTileClick(tileUiModel, viewportPosition)
            return
        }
        handleTileClick(tileUiModel, railUiModel?.id, viewportPosition)
    }

    private fun onCollectionLoaded(collection: RailUiModel) {
        subscribe { state ->
            trackGroupLoaded(collection, state)
        }
        // Live rails open the channels guide instead of the collection detail. The group-loaded
        // event is still tracked first.
        if (collection.linkKind == RailUiModel.LinkKind.Live) {
            dispatchAction(SearchScreenAction.OpenTileAction(SearchDestination.ChannelsGuide))
            return
        }
        dispatchAction(
            SearchScreenAction.OpenTileAction(
                SearchDestination.CollectionDetail(collection.id),
            ),
        )
    }

    private fun onRecentSearchRemove(selectedSearch: String) {
        launch {
            removeRecentSearch(selectedSearch)
            analytics.onEvent(SearchAnalyticsEvent.SearchClear)
        }
    }

    private fun onSearchDoneClick() {
        launch {
            // The text is saved as it is at tap time, blank text included. This method does no
            // filtering of its own.
            addRecentSearchTermUseCase(AddRecentSearchTermUseCase.Params(getQueryText()))
        }
    }

    private fun clearInput() {
        searchInput.clearText()
    }

    private fun searchShortForms(query: String) {
        // Long-form results belong to the previous query and are reloaded on demand
        setState { copy(longForms = DataState.Uninitialized) }
        // This uses the same key as showShortFormResults, so both entry points share one job slot
        // for short-form results.
        launch(jobPolicy = JobPolicy.Keyed("observeShortFormsResults")) {
            // A blank query launches the job but observes nothing, so the results just reset stay
            // as they were.
            if (query.isNotBlank()) observeSearchResults(ContentFormat.ShortForm)
        }
    }

    private fun searchLongForms(query: String) {
        // Short-form results belong to the previous query and are reloaded on demand
        setState { copy(shortForms = DataState.Uninitialized) }
        launch(jobPolicy = JobPolicy.Keyed("observeLongFormsResults")) {
            if (query.isNotBlank()) observeSearchResults(ContentFormat.LongForm)
        }
    }

    private fun routeSearch(query: String) {
        // Only the tab currently selected is searched on each query change. The other tab loads
        // when it is shown.
        if (contentFormat == ContentFormat.LongForm) {
            searchLongForms(query)
            return
        }
        searchShortForms(query)
    }

    private fun trackGroupLoaded(
        collection: RailUiModel,
        state: SearchUiState,
    ) {
        (state.landingPageContent as? SearchUiState.LandingPageContent.Group)?.group?.let { group ->
            analytics.onEvent(
                SearchAnalyticsEvent.RailAppeared(
                    pageNameOf(group.id),
                    collection.id.toContentId(),
                ),
            )
        }
    }

    private fun getResultsCount(
        longForms: DataState<out SearchUiState.Result>,
        shortForms: DataState<out SearchUiState.Result>,
        contentFormat: ContentFormat,
    ): Int {
        val state = if (contentFormat == ContentFormat.LongForm) longForms else shortForms
        // Only a loaded Collection counts. Loading, errors and no-results report 0. For example, a
        // short-form collection of 12 items reports 12 while on the short-form tab, and 0 on the
        // long-form tab if long-form failed.
        if (state is DataState.Success && state.value is SearchUiState.Result.Collection) {
            return (state.value as SearchUiState.Result.Collection).collection.items.size
        }
        return 0
    }

    private fun recordRecentSearchClick(query: String) {
        Log2.debug(LogTags(), tag = "SearchViewModel") { "Recent search clicked: $query" }
        // Recent searches are capped at 255 characters, so a 300-character entry fills the field
        // with its first 255.
        searchInput.setTextAndPlaceCursorAtEnd(query.take(255))
    }

    private fun handleRailTileClick(
        tile: TrackableItem,
        originRailId: RailDefinition.ContentId,
        viewportPosition: ViewportPosition,
    ) {
        subscribe { state ->
            when (val content = state.landingPageContent) {
                is SearchUiState.LandingPageContent.Collection -> {
                    analytics.onEvent(
                        SearchAnalyticsEvent.TileEvent.LandingCollection(
                            content.collection.id.toContentId(),
                            getQueryText(),
                            getResultsCount(state.longForms, state.shortForms, contentFormat),
                            tile.trackingMetadata.styleMap,
                            tile.trackingMetadata.typesUsed,
                            tile.id.toDomain(),
                            (tile as? ServiceKeyHolder)?.serviceKey,
                            viewportPosition.horizontal,
                            viewportPosition.vertical,
                        ),
                    )
                }

                is SearchUiState.LandingPageContent.Group -> {
                    analytics.onEvent(
                        SearchAnalyticsEvent.TileEvent.LandingGroup(
                            originRailId,
                            pageNameOf(content.group.id),
                            tile.trackingMetadata.styleMap,
                            tile.trackingMetadata.typesUsed,
                            tile.id.toDomain(),
                            (tile as? ServiceKeyHolder)?.serviceKey,
                            viewportPosition.horizontal,
                            viewportPosition.vertical,
                        ),
                    )
                }

                // With no landing content there is nothing to attribute, so no event is sent.
                SearchUiState.LandingPageContent.None -> Unit
            }
        }
    }

    private fun showInAppNotification() {
        inAppNotificationEvents.publish(
            InAppNotification(
                type = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.searchError),
                isFullScreenListEmpty = true,
            ),
        )
    }

    private fun updateFocusState(hasFocus: Boolean) {
        // The flow must be updated before resolveSearchState runs, because that function reads
        // searchFocused.value and not the state copy.
        searchFocused.value = hasFocus
        setState {
            copy(
                destination = resolveSearchState(recentSearches),
                searchFocused = hasFocus,
            )
        }
    }

    private fun showShortFormResults() {
        // The location is recorded even when the tab is already selected. The format switch and
        // reload only happen on a real change.
        analyticsLocationTracker.onLocation(SearchAnalyticsLocation(SearchAnalyticsLocation.SearchLocation.SEARCH_CLIPS))
        if (contentFormat == ContentFormat.ShortForm) return
        contentFormat = ContentFormat.ShortForm
        subscribe {
            // Results already loaded are reused. Anything else, including an error or no-results,
            // triggers a fresh search.
            if (it.shortForms is DataState.Success) return@subscribe
            setState {
                copy(
                    destination = resolveSearchState(recentSearches),
                    shortForms = DataState.Loading(),
                )
            }
            launch(jobPolicy = JobPolicy.Keyed("observeShortFormsResults")) {
                observeSearchResults(ContentFormat.ShortForm)
            }
        }
    }

    private fun showLongFormResults() {
        analyticsLocationTracker.onLocation(SearchAnalyticsLocation(SearchAnalyticsLocation.SearchLocation.SEARCH_RESULTS))
        if (contentFormat == ContentFormat.LongForm) return
        contentFormat = ContentFormat.LongForm
        subscribe {
            // Results already loaded are reused. Anything else, including an error or no-results,
            // triggers a fresh search.
            if (it.longForms is DataState.Success) return@subscribe
            setState {
                copy(
                    destination = resolveSearchState(recentSearches),
                    longForms = DataState.Loading(),
                )
            }
            launch(jobPolicy = JobPolicy.Keyed("observeLongFormsResults")) {
                observeSearchResults(ContentFormat.LongForm)
            }
        }
    }

    /**
     * This is read fresh on each call, so events fired later report the text at that moment.
     */
    private fun getQueryText() = searchInput.text.toString()

    private fun observeMainBottomNavigationEvents() {
        observeMainBottomNavigationEventsUseCase()
            .filter { !accessibilityManager.isEnabled() }
            .filterIsInstance<MainBottomNavigationEvent.Reselected>()
            .onEach {
                // Focus is set before the analytics event, so the destination is already updated
                // when the event fires.
                updateFocusState(true)
                analytics.onEvent(SearchAnalyticsEvent.SearchDoneClick)
            }
            .launchWhileVisible()
    }

    private companion object

    suspend fun onSearchClipsDisplayed() = loadContent(ContentFormat.ShortForm)

    suspend fun onSearchResultsDisplayed() = loadContent(ContentFormat.LongForm)

    /**
     * Emits a destination for every state, including repeats of the same value.
     */
    fun handleEmptySearchPageLoadTracking(flow: Flow<SearchUiState>): Flow<SearchUiState.Destination> =
        flow
            .map { uiState ->
                uiState.destination
            }

    /**
     * Maps each state to the result slot for the requested format; a LongForm caller never sees
     * changes to shortForms, and ShortForm likewise never sees longForms.
     */
    fun handleResultsTracking(
        flow: Flow<SearchUiState>,
        contentFormat: ContentFormat,
    ): Flow<SearchResultState> {
        return flow
            .map { uiState ->
                when (contentFormat) {
                    ContentFormat.LongForm -> uiState.longForms.value
                    ContentFormat.ShortForm -> uiState.shortForms.value
                }
            }
            // Only results that are actually present are passed on
            .filterIsInstance<SearchResultState>()
    }

    suspend fun searchQueryChangedOnClips(query: String) {
        // Debounce typing before searching again
        if (query.isNotEmpty()) {
            // The delay applies only to a non-empty query, so clearing the field resets the state
            // at once.
            delay(500)
        }
        // The chosen format is marked Loading before loadContent runs, so observers see the
        // pending state first.
        dispatchStateUpdate {
            copy(
                destination = determineDestination(recentSearches),
                shortForms = DataState.Loading(),
            )
        }
        loadContent(ContentFormat.ShortForm)
    }

    suspend fun searchQueryChangedOnResults(query: String) {
        // Debounce typing before searching again
        if (query.isNotEmpty()) {
            delay(500)
        }
        dispatchStateUpdate {
            copy(
                destination = determineDestination(recentSearches),
                longForms = DataState.Loading(),
            )
        }
        loadContent(ContentFormat.LongForm)
    }

    /**
     * Mirrors the recent-searches state one to one, so the destination stays Loading or Error
     * until recent searches have content.
     */
    private fun determineDestination(recentData: DataState<List<RecentSearchItem>>): SearchUiState.Destination =
        when (recentData) {
            is DataState.Loading -> SearchUiState.Destination.Loading
            is DataState.Error -> SearchUiState.Destination.Error
            is DataState.Content -> SearchUiState.Destination.Content
        }
}
