/*
 * Draws the search screen: a search bar on top and, below it, a fading switch on state.destination
 * that shows recent searches, the landing content, the results, or nothing. The screen keeps no
 * state of its own beyond the focus manager and a two-page pager state. Every user action leaves
 * through the one onEvent callback as a SearchAction, and the new SearchUiState comes back in as
 * input. For results, displayClips picks between a tabbed view of long forms and clips and a view
 * of long forms only. The long-form view branches first on the DataState of the load and then on
 * the kind of SearchResultState.
 */
package com.dortano.feature.search.ui.screens.search

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dortano.feature.search.analytics.SearchPageType
import com.dortano.feature.search.ui.components.EmptySearch
import com.dortano.feature.search.ui.components.Loading
import com.dortano.feature.search.ui.components.NoMatchesFound
import com.dortano.feature.search.ui.components.RecentSearches
import com.dortano.feature.search.ui.components.SearchBar
import com.dortano.feature.search.ui.components.SearchResults
import com.dortano.feature.search.ui.components.SearchCollection
import com.dortano.feature.search.ui.components.SearchCollectionNoResults
import com.dortano.ui.arch.DataState
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import responsive.responsiveValue

/**
 * Recent searches, the landing content and results each get their own branch in the destination
 * switch, so search bar state, back handling and tap-to-unfocus stay in one place for all of them.
 */
@Suppress("CyclomaticComplexMethod")
@Composable
fun SearchScreen(
    state: SearchUiState,
    queryState: TextFieldState,
    onEvent: (SearchAction) -> Unit,
) {
    // The same focus manager is used by the back handler and by the tap handler on the column, so
    // both ways of leaving the bar drop focus in the same manner.
    val focusManager = LocalFocusManager.current
    // The pager state is remembered here, above AnimatedContent, so the selected tab is kept when
    // the destination leaves Results and later comes back. The page count lambda always returns 2,
    // one page each for long forms and clips.
    val pagerState = rememberPagerState(
        pageCount = { 2 },
    )

    // Back handling is enabled on every destination except EmptySearch.
    SearchBackHandler(enabled = state.destination != SearchUiState.Destination.EmptySearch) {
        // Focus is cleared before BackPressed is sent, so the bar loses focus on the same back
        // press that the state holder reacts to.
        focusManager.clearFocus()
        onEvent(SearchAction.BackPressed)
    }

    // The bottom bar is empty. Only the top inset is applied to the column here. The bottom inset
    // is passed down and used as a top offset inside the result views.
    Scaffold(
        modifier = Modifier.fillMaxWidth(),
        bottomBar = {},
        containerColor = Theme.colorScheme.background.primary,
    ) { rootPadding: PaddingValues ->
        Column(
            modifier =
            Modifier
                .fillMaxWidth()
                .testTag("search-screen")
                .padding(top = rootPadding.calculateTopPadding())
                .pointerInput(
                    key1 = Unit,
                    block = remember(focusManager) {
                        // remember keeps the same handler instance across recompositions. A new
                        // handler is built only when the focus manager changes.
                        SearchScreenPointerHandler { focusManager.clearFocus() }
                    },
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Focus is two-way. The bar reports focus changes as SearchBarFocusChange, and
            // isFocused is read back from state. Side padding is 16dp on compact and 32dp on
            // medium. Top padding is 16dp on compact and 24dp on medium. No bottom padding is set.
            SearchBar(
                queryState = queryState,
                onSearchQueryChange = {
                    onEvent(SearchAction.SearchQueryChanged(it))
                },
                onSearchDoneClick = {
                    onEvent(SearchAction.SearchDoneClick)
                },
                onSearchCancelClick = {
                    onEvent(SearchAction.SearchCancel)
                },
                onFocusChange = {
                    onEvent(SearchAction.SearchBarFocusChange(it))
                },
                modifier =
                Modifier
                    .padding(
                        start = responsiveValue(
                            compact = 16.dp,
                            medium = 32.dp,
                        ),
                        top = responsiveValue(
                            compact = 16.dp,
                            medium = 24.dp,
                        ),
                        end = responsiveValue(
                            compact = 16.dp,
                            medium = 32.dp,
                        ),
                    ).testTag("search-bar"),
                placeholderId = LabelStringIds.searchBarHint,
                isFocused = state.isSearchBarFocused,
            )
            // "using null" gives the transition no size transform, so the content cross-fades
            // while its size changes at once instead of animating.
            AnimatedContent(
                targetState = state.destination,
                transitionSpec = {
                    (fadeIn() togetherWith fadeOut()) using null
                },
                label = "search_destination",
            ) { destination: SearchUiState.Destination ->
                when (destination) {
                    // The RecentSearches destination sends the clicked or removed entry back
                    // through onEvent. The list itself comes only from state.
                    SearchUiState.Destination.RecentSearches -> {
                        RecentSearches(
                            searches = state.recentSearches,
                            onRecentSearchClick = { onEvent(SearchAction.RecentSearchClicked(it)) },
                            onRemoveRecentSearch = { onEvent(SearchAction.RecentSearchRemove(it)) },
                        )
                    }

                    // The landing view gets the raw onEvent and the root padding, so the actions
                    // it sends and the insets it applies are decided inside EmptySearch.
                    SearchUiState.Destination.EmptySearch -> {
                        EmptySearch(
                            state.landingPageContent,
                            state.isPortraitTileRatioEnabled,
                            rootPadding,
                            onEvent,
                        )
                    }

                    // The same pagerState instance is handed to the Results view on every
                    // recomposition.
                    SearchUiState.Destination.Results -> {
                        searchResults(
                            state = state,
                            pagerState = pagerState,
                            paddingValues = rootPadding,
                            onEvent = onEvent,
                        )
                    }

                    // NoRecentSearches leaves the area under the search bar empty.
                    SearchUiState.Destination.NoRecentSearches -> Unit
                }
            }
        }
    }
}

/**
 * The lint suppression allows the lowercase name of this Unit-returning composable.
 */
@SuppressLint("ComposableNaming")
@Composable
private fun searchResults(
    state: SearchUiState,
    pagerState: PagerState,
    paddingValues: PaddingValues,
    onEvent: (SearchAction) -> Unit,
) {
    // When displayClips is true, the tabbed view gets long forms, clips and both fallback
    // collections. When it is false, only long forms are drawn and pagerState goes unused.
    if (state.displayClips) {
        // Tile clicks and impressions take sourceScreen from SearchResults, while more-options
        // clicks are always tagged Results. onNoResultsDisplay and onNoMatchesDisplay both send
        // NoResultsDisplayed. For impressions, the viewport position is split into its vertical
        // and then horizontal position, placed before index in the action.
        SearchResults(
            longFormResults = state.longForms,
            clipsResults = state.shortForms,
            noResultsLongFormCollection = state.noResultsLongFormCollection,
            noResultsShortFormCollection = state.noResultsShortFormCollection,
            padding = paddingValues.calculateBottomPadding(),
            pagerState = pagerState,
            portraitTileRatioEnabled = state.isPortraitTileRatioEnabled,
            onTileClick = { uiModel, railModel, viewportPosition, sourceScreen ->
                onEvent(
                    SearchAction.TileClick(
                        tileUiModel = uiModel,
                        railUiModel = railModel,
                        viewportPosition = viewportPosition,
                        sourceScreen = sourceScreen,
                    ),
                )
            },
            onResultsTabClick = { onEvent(SearchAction.SearchResultsTabClicked) },
            onClipsTabClick = { onEvent(SearchAction.SearchClipsTabClicked) },
            onMoreOptionsClick = { tile, rail, viewPosition ->
                onEvent(
                    SearchAction.MoreOptionsClick(
                        tile,
                        rail,
                        null,
                        viewPosition,
                        SearchPageType.Results,
                    ),
                )
            },
            onSearchResultsDisplay = { onEvent(SearchAction.SearchResultsDisplayed) },
            onSearchClipsDisplay = { onEvent(SearchAction.SearchClipsDisplayed) },
            onNoResultsDisplay = { onEvent(SearchAction.NoResultsDisplayed) },
            onNoMatchesDisplay = { onEvent(SearchAction.NoResultsDisplayed) },
            onImpressionsVisibilityTracker = { tileId, railId, index, viewportPosition, sourceScreen, tileType, styleName ->
                onEvent(
                    SearchAction.Impression(
                        tileId,
                        railId,
                        viewportPosition.vertical.position,
                        viewportPosition.horizontal.position,
                        index,
                        sourceScreen,
                        tileType,
                        styleName,
                    ),
                )
            },
        )
    } else {
        // state.longForms is passed separately from state, but this is the only call and it passes
        // state's own field.
        searchResultsLongForms(state.longForms, state, paddingValues, onEvent)
    }
}

/**
 * Maps the load state of the long-form results to a view. Only Success goes on to the page view,
 * unwrapping its current value.
 */
@Composable
private fun searchResultsLongForms(
    longForms: DataState<SearchUiState.SearchResultState>,
    state: SearchUiState,
    paddingValues: PaddingValues,
    onEvent: (SearchAction) -> Unit,
) {
    // Failure and Uninitialized draw nothing below the search bar.
    when (longForms) {
        is DataState.Failure -> {}
        is DataState.Success -> searchResultsLongFormsPage(longForms.current, state, paddingValues, onEvent)
        is DataState.Uninitialized -> {}
        is DataState.Loading -> {
            // Loading shows the shared Loading component in place of results.
            Loading()
        }
    }
}

/**
 * Each result kind gets its own view, and the events from that view carry a fixed page type.
 * NoResult events are tagged NoResults, while Collection events are tagged Results. NoMatches
 * sends only a display event.
 */
@Composable
private fun searchResultsLongFormsPage(
    page: SearchUiState.SearchResultState,
    state: SearchUiState,
    paddingValues: PaddingValues,
    onEvent: (SearchAction) -> Unit
) {
    // NoResult draws the fallback collection kept on state, not one from the page; Collection
    // draws the page's own collection. Both add 8dp beyond the bottom inset, for example 48dp of
    // inset gives 56dp.
    when (page) {
        is SearchUiState.SearchResultState.NoResult ->
            SearchCollectionNoResults(
                collection = state.noResultsLongFormCollection,
                headerOffset = paddingValues.calculateBottomPadding() + 8.dp,
                isFullWidth = state.isPortraitTileRatioEnabled,
                onTileClick = { uiModel, railUiModel, viewportPosition ->
                    onEvent(
                        SearchAction.TileClick(
                            tileUiModel = uiModel,
                            railUiModel = railUiModel,
                            viewportPosition = viewportPosition,
                            sourceScreen = SearchPageType.NoResults,
                        ),
                    )
                },
                onMoreOptionsClick = { tile, rail, viewPosition ->
                    onEvent(
                        SearchAction.MoreOptionsClick(
                            tile,
                            rail,
                            null,
                            viewPosition,
                            SearchPageType.NoResults,
                        ),
                    )
                },
                onImageErrors = { _ -> },
                onDisplay = { onEvent(SearchAction.NoResultsDisplayed) },
                onImpressionsVisibilityTracker = { tileId, railId, index, viewportPosition, tileType, styleName ->
                    onEvent(
                        SearchAction.Impression(
                            tileId,
                            railId,
                            viewportPosition.vertical.position,
                            viewportPosition.horizontal.position,
                            index,
                            SearchPageType.NoResults,
                            tileType,
                            styleName,
                        ),
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 18.dp),
            )

        is SearchUiState.SearchResultState.Collection -> {
            // Collection sends SearchResultsDisplayed when shown, and tags its clicks and
            // impressions with Results. It takes the same computed offset as NoResult, but under
            // the parameter name topPadding rather than headerOffset.
            SearchCollection(
                collection = page.collection,
                topPadding = paddingValues.calculateBottomPadding() + 8.dp,
                isFullWidth = state.isPortraitTileRatioEnabled,
                onTileClick = { uiModel, railUiModel, viewportPosition ->
                    onEvent(
                        SearchAction.TileClick(
                            tileUiModel = uiModel,
                            railUiModel = railUiModel,
                            viewportPosition = viewportPosition,
                            sourceScreen = SearchPageType.Results,
                        ),
                    )
                },
                onMoreOptionsClick = { tile, rail, viewPosition ->
                    onEvent(
                        SearchAction.MoreOptionsClick(
                            tile,
                            rail,
                            null,
                            viewPosition,
                            SearchPageType.Results,
                        ),
                    )
                },
                onImageErrors = { _ -> },
                onDisplay = { onEvent(SearchAction.SearchResultsDisplayed) },
                onImpressionsVisibilityTracker = { tileId, railId, index, viewportPosition, tileType, styleName ->
                    onEvent(
                        SearchAction.Impression(
                            tileId,
                            railId,
                            viewportPosition.vertical.position,
                            viewportPosition.horizontal.position,
                            index,
                            SearchPageType.Results,
                            tileType,
                            styleName,
                        ),
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 18.dp),
            )
        }

        is SearchUiState.SearchResultState.NoMatches -> NoMatchesFound({
            // NoMatches sends the same NoResultsDisplayed action that NoResult's onDisplay sends,
            // so both kinds arrive as one event.
            onEvent(SearchAction.NoResultsDisplayed)
        })
    }
}
