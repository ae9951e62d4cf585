/*
 * Runs the state and events of a search screen whose query is the `searchInput` text field and
 * whose results come in two formats, long-form and short-form. Each `SearchAction` enters through
 * `handleEvent`. A query change is sent to the tab selected by `contentFormat`, waits out a short
 * delay in a keyed job and then calls `observeSearchResults`. That call turns the query use case's
 * outcomes into `DataState` values for `longForms` or `shortForms`. Pipelines started in `init`
 * watch `states` and send analytics when the results or the destination change. Tile clicks and
 * more-options clicks split on whether they come from the results page, and then either resolve a
 * navigation target or open an actions menu.
 */
package com.dortano.feature.search.ui.screens.search

import accessibility.AccessibilityStateProvider
import analytics.navigation.SearchAnalyticsLocation
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.galratec.eventhub.EventHub
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.core.common.extensions.toSearchTerm
import com.dortano.feature.actionsmenu.analytics.ActionsMenuAnalyticsEvent
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase
import com.dortano.feature.search.SearchPendingImpression
import com.dortano.feature.search.SearchProviderType
import com.dortano.feature.search.analytics.SearchEvent2
import com.dortano.feature.search.analytics.SearchPageType
import com.dortano.feature.search.ui.mappers.SearchResultsMapper
import com.dortano.feature.search.ui.mappers.toCollection
import com.dortano.feature.search.ui.mappers.toGroupUiModel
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
import search.SearchTileClick
import logging.Log2
import navigation.MainBottomNavigationEvent
import notificationevents.InAppNotificationEvents
import com.dortano.feature.search.ui.mappers.toRail
import app.collections.group.GroupUiModel
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import search.ContentFormat
import search.SearchFailureReason
import search.SearchOutcome
import app.catalog2.ContentMarker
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

/**
 * Starts from `SearchUiState.EMPTY`. State changes only through `setState`, and screen actions go
 * out through `navigate`. Most handlers read the current state through `store.withState` or
 * `awaitState` instead of using the `currentState` passed to `handleEvent`.
 */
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
    private val analyticsLocationTracker: LocationListener<SearchAnalyticsLocation>,
    private val analytics: AnalyticsListener,
    private val eventHub: EventHub,
    private val observeMainBottomNavigationEventsUseCase: MainBottomNavigationEventsUseCase,
    private val impressionTracker: ImpressionSubmitter,
    internal val accessibilityManager: AccessibilityStateProvider,
) : BaseViewModel<SearchUiState, SearchAction, SearchScreenAction>(SearchUiState.EMPTY) {
    /**
     * This is the only store of the query. `getQueryText` reads it on every call, so analytics and
     * searches use the text as it is at that moment, not the text an earlier result was fetched
     * for.
     */
    val searchInput = TextFieldState()
    /**
     * Holds the same value as `isSearchBarFocused`, but can be read without the state.
     * `resolveSearchState` and the rail mappers need it. Only `updateFocusState` writes it.
     */
    private val searchFocused = MutableStateFlow(false)

    /**
     * Holds the selected results tab. It decides which search a new query starts and which result
     * set analytics count. Only the two `show…Results` methods change it.
     */
    private var contentFormat = ContentFormat.LongForm
    /**
     * Read from config on first use and then reused. It is passed to the rail and group mappers.
     */
    private val searchPageId by lazy { configs.get().search.pageId }

    /**
     * Conditions are checked in order, so a non-empty query always wins. Example: query "",
     * focused, recents ["a"] gives RecentSearches. The same input unfocused gives EmptySearch,
     * whatever the recents hold.
     */
    private fun resolveSearchState(recentSearches: List<String>): SearchUiState.Destination =
        when {
            getQueryText().isNotEmpty() -> SearchUiState.Destination.Results
            searchFocused.value && recentSearches.isNotEmpty() -> SearchUiState.Destination.RecentSearches
            searchFocused.value && recentSearches.isEmpty() -> SearchUiState.Destination.NoRecentSearches
            else -> SearchUiState.Destination.EmptySearch
        }

    /**
     * One coroutine runs these steps in order. `refreshFeatureFlags` writes state straight away.
     * The other calls attach flows and return, so the flag values are in the state before any
     * landing or recents emission arrives.
     */
    init {
        launch {
            refreshFeatureFlags()
            loadSearchLanding()
            loadRecentSearches()
            observeMainBottomNavigationEvents()
            // Two separate pipelines are started, one per format, and each reports only its own
            // result slot.
            handleResultsTracking(ContentFormat.LongForm)
            handleResultsTracking(ContentFormat.ShortForm)
            handleEmptySearchPageLoadTracking()
        }
    }

    /**
     * The query text is taken once, when the use case is called. Upstream errors become
     * `SearchOutcome.Error`, so collection does not throw. The call suspends until the flow ends,
     * which keeps the keyed job that launched it busy for that long.
     */
    private suspend fun observeSearchResults(contentFormat: ContentFormat) {
        searchFormatCollectionUseCase(SearchQueryUseCase.Params(getQueryText(), contentFormat))
            .catch { emit(SearchOutcome.Error) }
            .toResultState(contentFormat)
            .onEach { results ->
                setState {
                    // This is the parameter, not the property. A tab switch during a search
                    // therefore still writes the results into the slot they were fetched for.
                    when (contentFormat) {
                        ContentFormat.LongForm -> copy(longForms = results)
                        ContentFormat.ShortForm -> copy(shortForms = results)
                    }
                }
            }
            .collect()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun Flow<SearchOutcome>.toResultState(
        contentFormat: ContentFormat,
    ): Flow<DataState<SearchUiState.SearchResultState>> {
        // With `flatMapLatest`, a newer outcome cancels the tile-mapping flow of an earlier one,
        // so stale mapped tiles cannot overwrite fresh ones.
        return flatMapLatest { results ->
            when (results) {
                is SearchOutcome.Results -> uniqueModelToUiModelMapper.mapTiles(results.collection, results.renderHint).map {
                    DataState.Success(SearchUiState.SearchResultState.Collection(it.toCollection()))
                }

                is SearchOutcome.NoResults -> {
                    // As a side effect, this starts loading the fallback collection for the same
                    // format each time a NoResults outcome arrives. The result slot itself gets
                    // `NoResult(NoMatch)`.
                    loadNoResultsCollection(contentFormat)
                    flowOf(DataState.Success(SearchUiState.SearchResultState.NoResult(SearchFailureReason.NoMatch)))
                }

                // Errors reach this branch both from the use case and from the upstream `catch`.
                // Each one shows an error notification and is stored as `NoMatches`, not as a
                // `DataState.Failure`.
                SearchOutcome.Error -> {
                    showInAppNotification()
                    flowOf(DataState.Success(SearchUiState.SearchResultState.NoMatches(SearchFailureReason.Error)))
                }

                // A deny-listed query is stored the same way as an error, but with the
                // DenyListWords reason and without a notification.
                SearchOutcome.DenyList -> flowOf(DataState.Success(SearchUiState.SearchResultState.NoMatches(SearchFailureReason.DenyListWords)))

                // An empty term puts the slot back to Uninitialized instead of storing a result.
                SearchOutcome.EmptySearchTerm -> {
                    flowOf(DataState.Uninitialized)
                }
            }
        }
    }

    /**
     * Writes into the fallback collection slots, not the result slots. Only the error branch of
     * `loadNoResultsCollection` calls it.
     */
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
        // A blank query sends nothing. For example, a query of "  " after clearing produces no
        // count event.
        if (getQueryText().isBlank()) return
        // The query goes through `toSearchTerm`. The boolean argument is true only on the
        // long-form tab.
        analytics.onEvent(
            SearchEvent2.SearchWithData(
                getQueryText().toSearchTerm(),
                resultsCount,
                contentFormat == ContentFormat.LongForm,
            ),
        )
    }

    /**
     * Used for `NoMatches` results, that is, errors and deny-listed queries. The raw query is sent
     * here, while the other result events send `toSearchTerm()`. The reason value may be null.
     */
    private fun trackResultsFailed(reason: SearchFailureReason?) {
        analytics.onEvent(
            SearchEvent2.SearchNoResults(
                getQueryText(),
                reason?.value,
            ),
        )
    }

    /**
     * Used for `NoResult` results. It carries the format flag and the reason value, which may be
     * null.
     */
    private fun trackNoResults(
        contentFormat: ContentFormat,
        reason: SearchFailureReason?,
    ) {
        analytics.onEvent(
            SearchEvent2.SearchEmpty(
                getQueryText().toSearchTerm(),
                contentFormat == ContentFormat.LongForm,
                reason?.value,
            ),
        )
    }

    /**
     * Impressions are queued in a launched coroutine, so the caller does not wait for the
     * submitter.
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
            // The provider type depends only on the page: Results maps to Legacy, and every other
            // `SearchPageType` maps to Browse.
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

    /**
     * Handles taps that do not come from the results page. Navigation waits on
     * `resolveDestination` inside a coroutine, while tracking below does not wait for it. A null
     * destination means no navigation. A null `railId` means no tile analytics.
     */
    private fun handleTileClick(
        tileUiModel: TrackableItem,
        railId: String?,
        viewportPosition: ViewportPosition,
    ) {
        launch {
            val searchDestination = tileClickHandler.resolveDestination(tileUiModel, railId)
            searchDestination?.let { tileDestination ->
                navigate(SearchScreenAction.OpenTile(tileDestination))
            }
        }
        // The rail id string is wrapped as a `RailDefinition.ContentId` for the landing analytics
        // events.
        railId?.let { originRailId ->
            handleRailTileClick(
                tile = tileUiModel,
                originRailId = RailDefinition.ContentId.create(originRailId),
                viewportPosition = viewportPosition,
            )
        }
    }

    /**
     * Handles taps on the results page. The action is resolved with the `contextMenuCtaSetKey`
     * read from the awaited state, and nothing is navigated when the resolver returns null.
     */
    private fun handleUniqueTileClick(
        tileUiModel: TrackableItem,
        viewportPosition: ViewportPosition,
    ) {
        launch {
            val groupId = awaitState().contextMenuCtaSetKey
            val action = uniqueModelTileClickHandler.resolveAction(tileUiModel, groupId)

            action?.let {
                navigate(SearchScreenAction.OpenTileFromUniqueModel(it))
            }
        }

        // Tiles without a service key are tracked only if `getSearchTileUseCase` finds a tile for
        // their id. The early return keeps them out of `trackUniqueTileClick`, whose hard cast
        // needs a `ServiceKeyHolder`.
        if (tileUiModel !is ServiceKeyHolder) {
            getSearchTileUseCase(SearchResultUseCase.Params(tileUiModel.id.value))
                ?.let { tile ->
                    store.withState { state ->
                        trackUniqueTileAction(
                            tile = tile,
                            viewportPosition = viewportPosition,
                            currentState = state,
                        )
                    }
                }

            return
        }

        store.withState { state ->
            trackUniqueTileClick(tileUiModel, viewportPosition, state)
        }
    }

    /**
     * Handles more-options taps. Both branches also navigate to an actions menu: results-page
     * tiles use the unique-model menu, and tiles on other pages use the rail menu with the rail
     * and page ids.
     */
    private fun handleTileSelection(
        tile: TrackableItem,
        railUiModel: CollectionMeta,
        pageId: GroupUiModel.GroupId?,
        viewportPosition: ViewportPosition,
        sourceScreen: SearchPageType,
    ) {
        if (sourceScreen == SearchPageType.Results) {
            store.withState { state ->
                trackActionsMenuOpened(
                    tile = tile,
                    viewportPosition = viewportPosition,
                    state = state,
                )
            }
        } else {
            // This branch ignores the state it is given; `withState` only orders the call.
            store.withState {
                trackRailTileSelection(
                    tile = tile,
                    railUiModel = railUiModel,
                    pageId = pageId,
                    viewportPosition = viewportPosition,
                )
            }
        }
    }

    /**
     * The analytics event needs a tile from `getSearchTileUseCase`, but navigation happens even
     * when none is found. The service key is null for tiles that do not hold one.
     */
    private fun trackActionsMenuOpened(
        tile: TrackableItem,
        viewportPosition: ViewportPosition,
        state: SearchUiState,
    ) {
        getSearchTileUseCase(SearchResultUseCase.Params(tile.id.value))?.let {
            analytics.onEvent(
                ActionsMenuAnalyticsEvent.MoreOptionsClickFromSearch(
                    it,
                    viewportPosition.horizontal.position,
                    viewportPosition.vertical.position,
                ),
            )
        }
        navigate(
            SearchScreenAction.ActionsMenuFromUniqueModel(
                Content.Id(tile.id.value),
                (tile as? ServiceKeyHolder)?.serviceKey,
                viewportPosition.horizontal.position,
                viewportPosition.vertical.position,
                state.contextMenuCtaSetKey,
            ),
        )
    }

    /**
     * The collection title is empty unless the landing content is a Collection. The results count
     * follows the `contentFormat` property at tap time.
     */
    private fun trackUniqueTileAction(
        tile: ContentMarker,
        viewportPosition: ViewportPosition,
        currentState: SearchUiState,
    ) {
        val collectionTitle =
            (currentState.landingPageContent as? SearchUiState.LandingPageContent.Collection)?.collection?.title.orEmpty()
        analytics.onEvent(
            SearchEvent2.UniqueTileClick(
                tile,
                viewportPosition.horizontal.position,
                viewportPosition.vertical.position,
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

    /**
     * The cast to `ServiceKeyHolder` depends on `handleUniqueTileClick` calling this only after
     * that type check.
     */
    private fun trackUniqueTileClick(
        tile: TrackableItem,
        viewportPosition: ViewportPosition,
        currentState: SearchUiState,
    ) {
        val collectionTitle =
            (currentState.landingPageContent as? SearchUiState.LandingPageContent.Collection)?.collection?.title.orEmpty()
        analytics.onEvent(
            SearchEvent2.TileEvent.SearchResults(
                collectionTitle,
                getQueryText(),
                getResultsCount(
                    longForms = currentState.longForms,
                    shortForms = currentState.shortForms,
                    contentFormat = contentFormat,
                ),
                contentFormat == ContentFormat.LongForm,
                Content.Id(tile.id.value),
                (tile as ServiceKeyHolder).serviceKey,
                viewportPosition.horizontal.position,
                viewportPosition.vertical.position,
            ),
        )
    }

    /**
     * The analytics event and the navigation carry the same tile, rail and page ids and the same
     * `SourceScreen.Search` origin.
     */
    private fun trackRailTileSelection(
        tile: TrackableItem,
        railUiModel: CollectionMeta,
        pageId: GroupUiModel.GroupId?,
        viewportPosition: ViewportPosition,
    ) {
        val origin = SourceScreen.Search
        analytics.onEvent(
            ActionsMenuAnalyticsEvent.MoreOptionsClick(
                Content.Id(tile.id.value),
                railUiModel.id.let { RailDefinition.ContentId.create(it.value) },
                pageId?.let { ContentItem.Id(it.value) },
                viewportPosition.horizontal.position,
                viewportPosition.vertical.position,
                origin,
            ),
        )
        // Sponsor details exist only for `CollectionItemUiModel` rails. For other rails the
        // sponsor name and campaign id in the menu action are null.
        val railStyle = (railUiModel as? CollectionItemUiModel)?.sponsor
        navigate(
            SearchScreenAction.ActionsMenu(
                Content.Id(tile.id.value),
                railUiModel.id.let { RailDefinition.ContentId.create(it.value) },
                pageId?.let { ContentItem.Id(it.value) },
                viewportPosition.horizontal.position,
                viewportPosition.vertical.position,
                (tile as? ServiceKeyHolder)?.serviceKey,
                railStyle?.name,
                railStyle?.campaignTrackingId,
                origin,
                tile.trackingMetadata.typesUsed,
                tile.trackingMetadata.styleMap,
            ),
        )
    }

    /**
     * Maps each `SearchAction` to one handler. Most handlers read the live state instead of the
     * `currentState` argument.
     */
    override fun handleEvent(
        event: SearchAction,
        currentState: SearchUiState,
    ) {
        when (event) {
            is SearchAction.RecentSearchClicked -> recordRecentSearchClick(event.query)
            is SearchAction.SearchBarFocusChange -> updateFocusState(event.hasFocus)
            SearchAction.SearchDoneClick -> onSearchDoneClick()
            is SearchAction.SearchQueryChanged -> routeSearch(event.query)
            is SearchAction.TileClick -> tileSelected(
                tileUiModel = event.tileUiModel,
                railUiModel = event.railUiModel,
                viewportPosition = event.viewportPosition,
                sourceScreen = event.sourceScreen,
            )
            is SearchAction.ViewAllClick -> onCollectionLoaded(event.rail)
            // Switching tabs changes `contentFormat`, so it also changes which search later query
            // changes start.
            SearchAction.SearchClipsTabClicked -> showShortFormResults()
            SearchAction.SearchResultsTabClicked -> showLongFormResults()
            SearchAction.EmptySearchDisplayed -> onEmptySearchDisplayed()
            // Tracks whichever format is selected, using its result in the current state.
            SearchAction.NoResultsDisplayed -> trackResults(contentFormat)
            SearchAction.SearchClipsDisplayed -> trackShortFormResults()
            SearchAction.SearchResultsDisplayed -> trackLongFormResults()
            is SearchAction.MoreOptionsClick -> handleTileSelection(
                tile = event.tile,
                railUiModel = event.rail,
                pageId = event.pageId,
                viewportPosition = event.viewportPosition,
                sourceScreen = event.sourceScreen,
            )

            is SearchAction.Impression -> onImpressionEvent(
                tileId = event.tileId,
                railId = event.railId,
                gridRowIndex = event.gridRowIndex,
                gridColumnIndex = event.gridColumnIndex,
                tileIndex = event.tileIndex,
                sourceScreen = event.sourceScreen,
                typesUsed = event.typesUsed,
                styleMap = event.styleMap,
            )

            // Only the text is cleared here, and focus is left as it is.
            SearchAction.SearchCancel -> clearInput()
            // Back leaves the results or recents: the query is cleared and the destination worked out again.
            SearchAction.BackPressed -> {
                clearInput()
                // After `clearText`, the query is empty and focus becomes false, so
                // `resolveSearchState` gives EmptySearch whatever the recents hold.
                updateFocusState(false)
            }
            is SearchAction.RecentSearchRemove -> onRecentSearchRemove(event.searchTerm)
        }
    }

    /**
     * The screen location is reported every time the empty search is shown. The group reloads only
     * when the landing-rails flag is on; otherwise the collection loaded in `init` stays.
     */
    private fun onEmptySearchDisplayed() {
        analyticsLocationTracker.onLocation(SearchAnalyticsLocation(SearchAnalyticsLocation.SearchLocation.SEARCH))
        if (!featureFlags.isEnabled(FeatureFlag.RailsOnSearchLanding)) return
        launch {
            loadEmptySearchGroup()
        }
    }

    /**
     * Because of `distinctUntilChanged`, the featured-loaded event fires once each time the
     * destination becomes EmptySearch, not on every state write. It is attached with
     * `launchWhileVisible` instead of `launch`.
     */
    private fun handleEmptySearchPageLoadTracking() {
        states
            .map { it.destination }
            .distinctUntilChanged()
            .onEach { destination ->
                if (destination == SearchUiState.Destination.EmptySearch) {
                    trackEmptyResults()
                }
            }
            .launchWhileVisible()
    }

    /**
     * `mapNotNull` skips states whose slot has no current result.
     */
    private fun handleResultsTracking(contentFormat: ContentFormat) {
        states
            .map { state ->
                when (contentFormat) {
                    ContentFormat.LongForm -> state.longForms
                    ContentFormat.ShortForm -> state.shortForms
                }
            }
            .mapNotNull { it.current }
            // Results are tracked again only when their items or the query change
            .distinctUntilChangedBy { result ->
                if (result is SearchUiState.SearchResultState.Collection) {
                    // For a Collection, the key is the pair of tile keys and query. Any other
                    // result is keyed by the query alone. Example: `NoResult` for "cat" followed
                    // by `NoMatches` for "cat" has the same key, so only the first is tracked.
                    result.collection.tiles.map { it.key } to getQueryText()
                } else {
                    getQueryText()
                }
            }
            .onEach { result ->
                when (result) {
                    is SearchUiState.SearchResultState.Collection -> trackResultsCount(contentFormat, result.collection.tiles.size)
                    is SearchUiState.SearchResultState.NoMatches -> trackResultsFailed(result.reason)
                    is SearchUiState.SearchResultState.NoResult -> trackNoResults(contentFormat, result.reason)
                }
            }
            .launch()
    }

    /**
     * Chooses the landing content once, at `init`: a group when the landing-rails flag is on,
     * otherwise a single collection.
     */
    private fun loadSearchLanding() {
        when {
            featureFlags.isEnabled(FeatureFlag.RailsOnSearchLanding) -> loadEmptySearchGroup()
            else -> loadEmptySearchCollection()
        }
    }

    private fun loadEmptySearchCollection() {
        // `filterNotNull` drops null emissions before mapping. Each remaining emission replaces
        // the landing content.
        getEmptySearchCollectionUseCase()
            .filterNotNull()
            .onEach { collection ->
                setState {
                    // Whether more options are enabled follows the focus flag at the moment of
                    // emission. Tile image override is always off on this path.
                    val landingCollection = collection.toRail(
                        pageRenderHint = null,
                        fallbackBackgroundImageUrl = searchPageId,
                        isMoreOptionsEnabled = searchFocused.value,
                        isOverrideTileImageEnabled = false,
                    )
                    copy(
                        landingPageContent = if (landingCollection != null) {
                            SearchUiState.LandingPageContent.Collection(landingCollection)
                        } else {
                            // When the mapper returns null for the rail, the landing shows None
                            // instead of the previous content.
                            SearchUiState.LandingPageContent.None
                        },
                    )
                }
            }
            .launch()
    }

    /**
     * The focus flag comes from the awaited state, and tile image override follows its flag. Calls
     * from `init` and from `onEmptySearchDisplayed` share the job key "group".
     */
    private fun loadEmptySearchGroup() {
        getEmptySearchGroup()
            .filterNotNull()
            .onEach {
                val state = awaitState()
                val rail = it.toGroupUiModel(
                    searchPageId,
                    state.isSearchBarFocused,
                    featureFlags.isEnabled(FeatureFlag.OverrideTileImage),
                )
                setState {
                    copy(landingPageContent = SearchUiState.LandingPageContent.Group(rail))
                }
            }
            .launchWhileVisible(jobPolicy = JobPolicy.Keyed("group"))
    }

    /**
     * This is the only writer of `recentSearches` in the state. Each emitted list also works out
     * the destination again, so removing the last recent while focused turns RecentSearches into
     * NoRecentSearches.
     */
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
            .launch()
    }

    private fun loadNoResultsCollection(contentFormat: ContentFormat) {
        // The slot is set to Loading only when it is not already Success, so a fallback collection
        // already on screen stays visible while it refreshes.
        store.withState { state ->
            when (contentFormat) {
                ContentFormat.LongForm -> if (state.noResultsLongFormCollection !is DataState.Success) {
                    setState { copy(noResultsLongFormCollection = DataState.Loading()) }
                }

                ContentFormat.ShortForm -> if (state.noResultsShortFormCollection !is DataState.Success) {
                    setState { copy(noResultsShortFormCollection = DataState.Loading()) }
                }
            }
        }
        val noResultsCollection = getNoResultsCollectionUseCase(GetFormattedSearchRailUseCase.Params(contentFormat))
        // `map` is used here for its side effects, and `launch` only drains the flow. A right
        // value stores `Success`, or Uninitialized when `toRail` gives null. A left value stores a
        // Failure through `setContentError`.
        noResultsCollection
            .map { result ->
                result.fold(
                    ifRight = { rail ->
                        val collection = rail.toRail(null, searchPageId, searchFocused.value, false)
                            ?.let { DataState.Success(it) } ?: DataState.Uninitialized
                        setState {
                            when (contentFormat) {
                                ContentFormat.LongForm -> copy(noResultsLongFormCollection = collection)
                                ContentFormat.ShortForm -> copy(noResultsShortFormCollection = collection)
                            }
                        }
                    },
                    ifLeft = { error -> setContentError(contentFormat, error) },
                )
            }
            .launch()
    }

    /**
     * The three flags are read once, at `init`. Later flag changes do not reach the state.
     */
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

    /**
     * Does nothing for a blank query. Otherwise it sends an exit event with the result count of
     * the selected tab.
     */
    fun onSearchDone() {
        if (getQueryText().isBlank()) return
        store.withState { state ->
            analytics.onEvent(
                SearchEvent2.Exit(
                    getQueryText(),
                    getResultsCount(state.longForms, state.shortForms, contentFormat),
                ),
            )
        }
    }

    private fun trackEmptyResults() {
        analytics.onEvent(SearchEvent2.SearchFeaturedLoaded)
    }

    private fun trackSearchScreen() {
        analyticsLocationTracker.onLocation(SearchAnalyticsLocation(SearchAnalyticsLocation.SearchLocation.SEARCH))
    }

    /**
     * Sends the page-loaded event on every call.
     */
    fun trackSearchViewed() {
        analytics.onEvent(SearchEvent2.SearchPageLoaded)
    }

    /**
     * Sends nothing when the selected slot has no current result. Unlike the
     * `handleResultsTracking` pipeline, these calls are not deduplicated, so repeated display
     * actions repeat the event.
     */
    private fun trackResults(contentFormat: ContentFormat) {
        store.withState { state ->
            val result = when (contentFormat) {
                ContentFormat.LongForm -> state.longForms.current
                ContentFormat.ShortForm -> state.shortForms.current
            } ?: return@withState
            when (result) {
                is SearchUiState.SearchResultState.Collection -> trackResultsCount(contentFormat, result.collection.tiles.size)
                is SearchUiState.SearchResultState.NoMatches -> trackResultsFailed(result.reason)
                is SearchUiState.SearchResultState.NoResult -> trackNoResults(contentFormat, result.reason)
            }
        }
    }

    private fun trackShortFormResults() {
        trackResults(ContentFormat.ShortForm)
    }

    private fun trackLongFormResults() {
        trackResults(ContentFormat.LongForm)
    }

    /**
     * Every tile tap publishes `SearchTileClick` first. Results-page taps then go to the
     * unique-model path; all others go to the rail path with the rail id, if any.
     */
    private fun tileSelected(
        tileUiModel: TrackableItem,
        railUiModel: CollectionMeta?,
        viewportPosition: ViewportPosition,
        sourceScreen: SearchPageType,
    ) {
        eventHub.publish(SearchTileClick)
        if (sourceScreen == SearchPageType.Results) {
            handleUniqueTileClick(tileUiModel, viewportPosition)
            return
        }
        handleTileClick(tileUiModel, railUiModel?.id?.value, viewportPosition)
    }

    /**
     * The view-all event is sent only when the landing content is a Group. Live rails open the
     * channels guide, and all other rails open their collection detail by id.
     */
    private fun onCollectionLoaded(collection: CollectionMeta) {
        store.withState { state ->
            trackGroupLoaded(collection, state)
        }
        if (collection.linkId == CollectionMeta.LinkKind.Live) {
            navigate(SearchScreenAction.OpenTile(SearchDestination.ChannelsGuideDestination))
            return
        }
        navigate(
            SearchScreenAction.OpenTile(
                SearchDestination.CollectionDetailDestination(collection.id.value),
            ),
        )
    }

    /**
     * The clear event is sent only after the removal call returns.
     */
    private fun onRecentSearchRemove(selectedSearch: String) {
        launch {
            removeRecentSearch(selectedSearch)
            analytics.onEvent(SearchEvent2.SearchClear)
        }
    }

    /**
     * Saves the query text as it is at click time.
     */
    private fun onSearchDoneClick() {
        launch {
            addRecentSearchTermUseCase(AddRecentSearchTermUseCase.Params(getQueryText()))
        }
    }

    private fun clearInput() {
        // Only the field is emptied here; this method does not start a search or change state.
        searchInput.clearText()
    }

    private fun searchShortForms(query: String) {
        // Long-form results belong to the previous query and are reloaded on demand
        setState { copy(longForms = DataState.Uninitialized) }
        // Uses the same job key as `showShortFormResults`, so the two start short-form searches
        // under one key.
        launch(jobPolicy = JobPolicy.Keyed("observeShortFormsResults")) {
            // Each query change restarts the debounced search, which also works out the destination
            // again (results for a query, the landing or recents for a cleared one).
            searchQueryChangedOnClips(query)
        }
    }

    private fun searchLongForms(query: String) {
        // Short-form results belong to the previous query and are reloaded on demand
        setState { copy(shortForms = DataState.Uninitialized) }
        // Uses the same job key as `showLongFormResults`.
        launch(jobPolicy = JobPolicy.Keyed("observeLongFormsResults")) {
            searchQueryChangedOnResults(query)
        }
    }

    /**
     * The selected tab alone decides which format is searched. The other slot is reset, so its
     * Success check fails later and switching tabs fetches it again for the new query.
     */
    private fun routeSearch(query: String) {
        if (contentFormat == ContentFormat.LongForm) {
            searchLongForms(query)
            return
        }
        searchShortForms(query)
    }

    private fun trackGroupLoaded(
        collection: CollectionMeta,
        state: SearchUiState,
    ) {
        (state.landingPageContent as? SearchUiState.LandingPageContent.Group)?.group?.let { group ->
            analytics.onEvent(
                SearchEvent2.ViewAllClick(
                    ContentItem.Id(group.id.value),
                    collection.id.let { RailDefinition.ContentId.create(it.value) },
                ),
            )
        }
    }

    /**
     * Counts tiles only for a Success Collection in the chosen format; every other state counts as
     * 0. Example: long-form Success with 12 tiles gives 12, while Loading or `NoResult` gives 0.
     */
    private fun getResultsCount(
        longForms: DataState<out SearchUiState.SearchResultState>,
        shortForms: DataState<out SearchUiState.SearchResultState>,
        contentFormat: ContentFormat,
    ): Int {
        val state = if (contentFormat == ContentFormat.LongForm) longForms else shortForms
        if (state is DataState.Success && state.value is SearchUiState.SearchResultState.Collection) {
            return (state.value as SearchUiState.SearchResultState.Collection).collection.tiles.size
        }
        return 0
    }

    private fun recordRecentSearchClick(query: String) {
        Log2.debug(tag = "SearchViewModel") { "Recent search clicked: $query" }
        // Fills the field with at most the first 255 characters and puts the cursor at the end. No
        // search starts here directly.
        searchInput.setTextAndPlaceCursorAtEnd(query.take(255))
    }

    /**
     * A Collection landing reports its own collection id together with the query and count. A
     * Group landing reports the tapped rail's id and the group id. None reports nothing.
     */
    private fun handleRailTileClick(
        tile: TrackableItem,
        originRailId: RailDefinition.ContentId,
        viewportPosition: ViewportPosition,
    ) {
        store.withState { state ->
            when (val content = state.landingPageContent) {
                is SearchUiState.LandingPageContent.Collection -> {
                    analytics.onEvent(
                        SearchEvent2.TileEvent.LandingCollectionAndNoResults(
                            content.collection.id.let { RailDefinition.ContentId.create(it.value) },
                            getQueryText(),
                            getResultsCount(state.longForms, state.shortForms, contentFormat),
                            tile.trackingMetadata.styleMap,
                            tile.trackingMetadata.typesUsed,
                            Content.Id(tile.id.value),
                            (tile as? ServiceKeyHolder)?.serviceKey,
                            viewportPosition.horizontal.position,
                            viewportPosition.vertical.position,
                        ),
                    )
                }

                is SearchUiState.LandingPageContent.Group -> {
                    analytics.onEvent(
                        SearchEvent2.TileEvent.LandingGroup(
                            originRailId,
                            ContentItem.Id(content.group.id.value),
                            tile.trackingMetadata.styleMap,
                            tile.trackingMetadata.typesUsed,
                            Content.Id(tile.id.value),
                            (tile as? ServiceKeyHolder)?.serviceKey,
                            viewportPosition.horizontal.position,
                            viewportPosition.vertical.position,
                        ),
                    )
                }

                SearchUiState.LandingPageContent.None -> Unit
            }
        }
    }

    /**
     * Shows an error notification with the search-error label. Only the Error outcome branch calls
     * it.
     */
    private fun showInAppNotification() {
        inAppNotificationEvents.emit(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.searchError),
            ),
        )
    }

    /**
     * The flag is written before `setState`, so `resolveSearchState` sees the new focus. The
     * recents it uses are the ones already in the state.
     */
    private fun updateFocusState(hasFocus: Boolean) {
        searchFocused.value = hasFocus
        setState {
            copy(
                destination = resolveSearchState(recentSearches),
                isSearchBarFocused = hasFocus,
            )
        }
    }

    /**
     * The location is reported even when this tab is already selected. Results already loaded as
     * Success are reused. Otherwise the slot turns to Loading and a new keyed search starts.
     */
    private fun showShortFormResults() {
        analyticsLocationTracker.onLocation(SearchAnalyticsLocation(SearchAnalyticsLocation.SearchLocation.SEARCH_CLIPS))
        if (contentFormat == ContentFormat.ShortForm) return
        contentFormat = ContentFormat.ShortForm
        store.withState {
            if (it.shortForms is DataState.Success) return@withState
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

    /**
     * Mirrors `showShortFormResults` for the long-form tab and its job key.
     */
    private fun showLongFormResults() {
        analyticsLocationTracker.onLocation(SearchAnalyticsLocation(SearchAnalyticsLocation.SearchLocation.SEARCH_RESULTS))
        if (contentFormat == ContentFormat.LongForm) return
        contentFormat = ContentFormat.LongForm
        store.withState {
            if (it.longForms is DataState.Success) return@withState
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
     * Reads the live field text, so different calls in one flow can see different queries.
     */
    private fun getQueryText() = searchInput.text.toString()

    /**
     * The accessibility check runs for each event, so reselections are ignored while accessibility
     * is enabled. Otherwise reselecting the tab focuses the search bar and sends a reselect event.
     */
    private fun observeMainBottomNavigationEvents() {
        observeMainBottomNavigationEventsUseCase()
            .filter { !accessibilityManager.isAccessibilityEnabled() }
            .filterIsInstance<MainBottomNavigationEvent.TabReselected>()
            .onEach {
                updateFocusState(true)
                analytics.onEvent(SearchEvent2.SearchReselect)
            }
            .launchWhileVisible()
    }

    private companion object {}

    /**
     * Public entry point that runs the short-form search for the current query and suspends until
     * its flow ends.
     */
    suspend fun onSearchClipsDisplayed() = observeSearchResults(ContentFormat.ShortForm)

    /**
     * Public entry point that runs the long-form search for the current query and suspends until
     * its flow ends.
     */
    suspend fun onSearchResultsDisplayed() = observeSearchResults(ContentFormat.LongForm)

    /**
     * Maps each state to its destination without deduplication, unlike the private overload that
     * sends tracking events.
     */
    fun handleEmptySearchPageLoadTracking(flow: Flow<SearchUiState>): Flow<SearchUiState.Destination> =
        flow
            .map { uiState ->
                uiState.destination
            }

    /**
     * Returns the current result of the chosen format for each state and sends no analytics.
     */
    fun handleResultsTracking(
        flow: Flow<SearchUiState>,
        contentFormat: ContentFormat,
    ): Flow<SearchUiState.SearchResultState> {
        return flow
            .map { uiState ->
                when (contentFormat) {
                    ContentFormat.LongForm -> uiState.longForms.current
                    ContentFormat.ShortForm -> uiState.shortForms.current
                }
            }
            // Only results that are actually present are passed on
            .filterIsInstance<SearchUiState.SearchResultState>()
    }

    /**
     * The query argument only decides whether to wait. The search itself reads `getQueryText`
     * after the 500 ms wait, so it uses the latest text. An empty query skips the wait, so
     * clearing applies the destination at once.
     */
    suspend fun searchQueryChangedOnClips(query: String) {
        // Debounce typing before searching again
        if (query.isNotEmpty()) {
            delay(500)
        }
        setState {
            copy(
                destination = resolveSearchState(recentSearches),
                shortForms = DataState.Loading(),
            )
        }
        observeSearchResults(ContentFormat.ShortForm)
    }

    /**
     * Same as the short-form version, but marks and fills the long-form slot.
     */
    suspend fun searchQueryChangedOnResults(query: String) {
        // Debounce typing before searching again
        if (query.isNotEmpty()) {
            delay(500)
        }
        setState {
            copy(
                destination = resolveSearchState(recentSearches),
                longForms = DataState.Loading(),
            )
        }
        observeSearchResults(ContentFormat.LongForm)
    }
}
