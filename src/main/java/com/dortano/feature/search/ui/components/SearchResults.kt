/*
 * Renders search results as two swipeable pages under a tab row, both driven by one shared
 * PagerState: long-form results on page 0 and clips on every other page. A tab click goes through
 * onPagerPageChanged, which reports the click and animates the pager. Both swipes and tab clicks
 * change currentPage, and a snapshotFlow feeds that page to DisplayTrackingCollector to report
 * which page is on screen. Each page picks its result state and fallback collection and
 * cross-fades between loading and loaded content. SearchResultPage then draws the loaded state as
 * a results list, a no-results collection or a no-matches message, tagging tile callbacks with a
 * SearchPageType.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import app.tiles3.TrackableItem
import com.dortano.feature.search.analytics.SearchPageType
import com.dortano.feature.search.ui.screens.search.SearchUiState
import com.dortano.feature.search.ui.screens.search.SearchUiState.SearchResultState
import com.dortano.ui.arch.ArchMarker
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common.ViewportPosition

/**
 * The tabs, the pager and the display callbacks share one page index rule: 0 means long-form
 * results and any other index means clips.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalAnimationApi::class)
@Composable
fun SearchResults(
    longFormResults: DataState<SearchUiState.SearchResultState>,
    clipsResults: DataState<SearchUiState.SearchResultState>,
    noResultsLongFormCollection: DataState<CollectionUiModel>,
    noResultsShortFormCollection: DataState<CollectionUiModel>,
    padding: Dp,
    portraitTileRatioEnabled: Boolean,
    pagerState: PagerState,
    onTileClick: (TrackableItem, CollectionItemUiModel, viewportPosition: ViewportPosition, SearchPageType) -> Unit,
    onResultsTabClick: () -> Unit,
    onClipsTabClick: () -> Unit,
    onMoreOptionsClick: (item: TrackableItem, collection: CollectionMeta, viewport: ViewportPosition) -> Unit,
    onSearchResultsDisplay: () -> Unit,
    onSearchClipsDisplay: () -> Unit,
    onNoResultsDisplay: () -> Unit,
    onNoMatchesDisplay: () -> Unit,
    onImpressionsVisibilityTracker: (
        tileId: String,
        railId: String,
        position: Int,
        viewport: ViewportPosition,
        pageType: SearchPageType,
        tileIds: List<String>?,
        apiProvider: String?,
    ) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This scope is tied to the composition, so a tab-triggered scroll that is still running is
    // cancelled when SearchResults leaves the screen.
    val scope = rememberCoroutineScope()
    // Wrapping the callbacks lets the long-lived effect below always call the newest ones, without
    // restarting or reporting a display again when the parent passes new lambdas.
    val latestOnSearchResultsDisplay = rememberUpdatedState(onSearchResultsDisplay)
    val latestOnSearchClipsDisplay = rememberUpdatedState(onSearchClipsDisplay)

    // The effect restarts only when a different PagerState is passed. snapshotFlow emits the
    // current page at once and afterwards only when currentPage takes a new value. The first
    // visible page is therefore reported on entry, and each switch, by swipe or by tab, is
    // reported once; for example, going from 0 to 1 calls the clips display callback.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect(
            DisplayTrackingCollector(
                latestOnSearchResultsDisplay = latestOnSearchResultsDisplay,
                latestOnSearchClipsDisplay = latestOnSearchClipsDisplay,
            ),
        )
    }

    Column(
        modifier = modifier,
    ) {
        // The selected tab follows pagerState.currentPage rather than keeping its own state, so
        // swiping the pager also moves the tab highlight.
        SearchTabs(
            selectedIndex = pagerState.currentPage,
            onTabClick = { page ->
                onPagerPageChanged(
                    onResultsTabClick = onResultsTabClick,
                    onClipsTabClick = onClipsTabClick,
                    scope = scope,
                    pagerState = pagerState,
                    page = page,
                )
            },
        )

        SearchResultsPages(
            pagerState = pagerState,
            longFormResults = longFormResults,
            noResultsLongFormCollection = noResultsLongFormCollection,
            clipsResults = clipsResults,
            noResultsShortFormCollection = noResultsShortFormCollection,
            onTileClick = onTileClick,
            onMoreOptionsClick = onMoreOptionsClick,
            portraitTileRatioEnabled = portraitTileRatioEnabled,
            padding = padding,
            onNoResultsDisplay = onNoResultsDisplay,
            onNoMatchesDisplay = onNoMatchesDisplay,
            onImpressionsVisibilityTracker = onImpressionsVisibilityTracker,
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SearchResultsPages(
    pagerState: PagerState,
    longFormResults: DataState<SearchUiState.SearchResultState>,
    noResultsLongFormCollection: DataState<CollectionUiModel>,
    clipsResults: DataState<SearchUiState.SearchResultState>,
    noResultsShortFormCollection: DataState<CollectionUiModel>,
    onTileClick: (TrackableItem, CollectionItemUiModel, viewportPosition: ViewportPosition, SearchPageType) -> Unit,
    onMoreOptionsClick: (item: TrackableItem, collection: CollectionMeta, viewport: ViewportPosition) -> Unit,
    portraitTileRatioEnabled: Boolean,
    padding: Dp,
    onNoResultsDisplay: () -> Unit,
    onNoMatchesDisplay: () -> Unit,
    onImpressionsVisibilityTracker: (
        tileId: String,
        railId: String,
        position: Int,
        viewport: ViewportPosition,
        pageType: SearchPageType,
        tileIds: List<String>?,
        apiProvider: String?,
    ) -> Unit,
) {
    // Every page is composed from the same inputs; only the page index decides which result and
    // which fallback collection it uses.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize(),
    ) { page ->
        val (pageResult, pageCollection) = if (page == 0) {
            // Page 0 pairs long-form results with the long-form collection that is shown when the
            // search returns nothing.
            longFormResults to noResultsLongFormCollection
        } else {
            // Every other index pairs clips with the short-form fallback.
            clipsResults to noResultsShortFormCollection
        }
        // contentKey collapses states into three groups: Success is 1, Failure is -1 and any
        // ArchMarker is 0, which the exhaustive when makes cover the remaining states. Only a
        // change of key plays the fade. A new Success replacing an old one updates in place, while
        // Loading to Success cross-fades.
        AnimatedContent(
            targetState = pageResult,
            transitionSpec = {
                fadeIn() togetherWith fadeOut() using null
            },
            label = "search_results",
            contentKey = { operation ->
                when (operation) {
                    is DataState.Success -> 1
                    is DataState.Failure -> -1
                    is ArchMarker -> 0
                }
            },
        ) { result ->
            when (result) {
                is DataState.Success -> {
                    // current is cast to SearchResultState, and the page's fallback collection is
                    // passed along for the NoResult case.
                    @Suppress("UNCHECKED_CAST")
                    SearchResultPage(
                        result = result.current as SearchResultState,
                        onTileClick = onTileClick,
                        onMoreOptionsClick = onMoreOptionsClick,
                        portraitTileRatioEnabled = portraitTileRatioEnabled,
                        padding = padding,
                        onNoMatchesDisplay = onNoMatchesDisplay,
                        noResultMeta = pageCollection,
                        onNoResultsDisplay = onNoResultsDisplay,
                        onImpressionsVisibilityTracker = onImpressionsVisibilityTracker,
                    )
                }

                is DataState.Loading -> {
                    // Failure and Uninitialized, handled below, draw nothing, so the page stays
                    // empty in those states.
                    Loading()
                }

                is DataState.Failure, is DataState.Uninitialized -> {
                    // Do nothing
                }
            }
        }
    }
}

/**
 * Handles a tab click by reporting which tab was tapped and then scrolling the pager there. The
 * display callback comes separately from the currentPage flow once the page changes, so a swipe
 * reports a display but never a tab click.
 */
private fun onPagerPageChanged(
    onResultsTabClick: () -> Unit,
    onClipsTabClick: () -> Unit,
    scope: CoroutineScope,
    pagerState: PagerState,
    page: Int,
) {
    // This follows the same index rule as the pager: 0 is results and anything else is clips.
    if (page == 0) {
        onResultsTabClick()
    } else {
        onClipsTabClick()
    }
    // The scroll is launched because animateScrollToPage suspends, and the 200 ms tween replaces
    // the default animation. Tapping the tab that is already selected still reports the click.
    scope.launch { pagerState.animateScrollToPage(page, animationSpec = tween(200)) }
}

/**
 * Draws a loaded page according to the kind of result. Tile callbacks are wrapped so they report
 * SearchPageType.Results or NoResults depending on which list the tile came from.
 */
@Composable
private fun SearchResultPage(
    result: SearchResultState,
    onTileClick: (TrackableItem, CollectionItemUiModel, viewportPosition: ViewportPosition, relationType: SearchPageType) -> Unit,
    onMoreOptionsClick: (item: TrackableItem, collection: CollectionMeta, viewport: ViewportPosition) -> Unit,
    portraitTileRatioEnabled: Boolean,
    padding: Dp,
    onNoMatchesDisplay: () -> Unit,
    noResultMeta: DataState<CollectionUiModel>,
    onNoResultsDisplay: () -> Unit,
    onImpressionsVisibilityTracker: (
        tileId: String,
        railId: String,
        position: Int,
        viewport: ViewportPosition,
        relationType: SearchPageType,
        tileIds: List<String>?,
        apiProvider: String?,
    ) -> Unit,
) {
    when (result) {
        is SearchResultState.Collection -> {
            // Top spacing is 8 dp added to the caller's padding; for example, a padding of 16.dp
            // gives 24.dp.
            val columnPaddingValues = 8.dp + padding

            // Image errors and the list's own display events are ignored here, because result
            // display is reported through the pager flow instead.
            SearchCollection(
                collection = result.collection,
                topPadding = columnPaddingValues,
                isFullWidth = portraitTileRatioEnabled,
                onTileClick = { uiModel, railModel, viewportPosition ->
                    onTileClick(
                        uiModel,
                        railModel,
                        viewportPosition,
                        SearchPageType.Results,
                    )
                },
                onMoreOptionsClick = onMoreOptionsClick,
                onImageErrors = {},
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("search-results-list"),
                onDisplay = {},
                onImpressionsVisibilityTracker = { tileId, railId, position, viewportPosition, tileIds, apiProvider ->
                    onImpressionsVisibilityTracker(
                        tileId,
                        railId,
                        position,
                        viewportPosition,
                        SearchPageType.Results,
                        tileIds,
                        apiProvider,
                    )
                },
            )
        }
        is SearchResultState.NoResult -> {
            // The fallback header gets the same 8 dp offset.
            val columnPaddingValues = 8.dp + padding
            // Shows the page's fallback collection in place of the empty results. Its display
            // fires onNoResultsDisplay, and its tiles report as NoResults.
            SearchCollectionNoResults(
                collection = noResultMeta,
                headerOffset = columnPaddingValues,
                isFullWidth = portraitTileRatioEnabled,
                onTileClick = { uiModel, railModel, viewportPosition ->
                    onTileClick(
                        uiModel,
                        railModel,
                        viewportPosition,
                        SearchPageType.NoResults,
                    )
                },
                onMoreOptionsClick = onMoreOptionsClick,
                onImageErrors = { _ -> },
                onDisplay = onNoResultsDisplay,
                onImpressionsVisibilityTracker = { tileId, railId, position, viewportPosition, tileIds, apiProvider ->
                    onImpressionsVisibilityTracker(
                        tileId,
                        railId,
                        position,
                        viewportPosition,
                        SearchPageType.NoResults,
                        tileIds,
                        apiProvider,
                    )
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
        is SearchResultState.NoMatches -> {
            // No list is drawn here, only the message, whose display triggers onNoMatchesDisplay.
            NoMatchesFound(
                onDisplay = onNoMatchesDisplay,
            )
        }
    }
}
