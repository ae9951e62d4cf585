/*
 * Draws the kids search screen from a KidsSearchUiState and sends every user action and display
 * milestone back to the caller as a KidsSearchAction through onEvent. The search bar stays at the
 * top of a full-screen column. Below it, an outer AnimatedContent cross-fades between
 * destinations, and the Results destination nests a second AnimatedContent that switches on the
 * kind of DataState. The caller owns the query text through a TextFieldState, while edits are also
 * reported as SearchQueryChanged. KidsSearchResults turns a finished result into either a
 * no-matches view or a tile collection and maps that collection's callbacks onto actions.
 */
package com.dortano.feature.search.ui.screens.kidssearch

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.collections.ui.CollectionMeta
import com.dortano.feature.search.analytics.SearchPageType
import com.dortano.feature.search.ui.components.Loading
import com.dortano.feature.search.ui.components.NoMatchesFound
import com.dortano.feature.search.ui.components.RecentSearches
import com.dortano.feature.search.ui.components.SearchBar
import com.dortano.feature.search.ui.components.SearchCollection
import com.dortano.feature.search.ui.screens.search.SearchBackHandler
import com.dortano.ui.arch.ArchMarker
import com.dortano.ui.arch.DataState
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import app.tiles3.TrackableItem
import androidx.compose.foundation.text.input.TextFieldState
import responsive.responsiveValue
import ui.common.ViewportPosition

/**
 * Holds no state of its own: the caller must feed each action back into a new state, or nothing on
 * screen changes.
 */
@Composable
internal fun KidsSearchScreen(
    state: KidsSearchUiState,
    queryState: TextFieldState,
    onEvent: (KidsSearchAction) -> Unit,
) {
    // Read once here so that the back handler and the tap detector below share the same focus
    // manager.
    val focusManager = LocalFocusManager.current

    // The flag is true for every destination except EmptySearch. The block clears focus before
    // BackPressed, so the keyboard is dismissed before the state changes.
    SearchBackHandler(state.destination != KidsSearchUiState.Destination.EmptySearch) {
        focusManager.clearFocus()
        onEvent(KidsSearchAction.BackPressed)
    }

    // The bottom bar is empty, and only the top inset is applied to the column. The full
    // rootPadding is passed down to the results.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {},
        containerColor = Theme.colorScheme.background.primary,
    ) { rootPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .testTag("kids-search-screen")
                .padding(top = rootPadding.calculateTopPadding())
                .pointerInput(Unit) {
                    // Clear focus on touch outside the textfield
                    detectTapGestures(
                        onTap = {
                            focusManager.clearFocus()
                        },
                    )
                },
        ) {
            // Focus is driven by state.isSearchBarFocused, and focus changes are reported back
            // through SearchBarFocusChange, which closes the loop with the state holder.
            SearchBar(
                queryState = queryState,
                placeholderId = LabelStringIds.kidsSearchHint,
                isFocused = state.isSearchBarFocused,
                modifier = Modifier
                    .padding(
                        top = responsiveValue(16.dp, 24.dp),
                        start = responsiveValue(16.dp, 32.dp),
                        end = responsiveValue(16.dp, 32.dp),
                    ),
                onSearchQueryChange = { onEvent(KidsSearchAction.SearchQueryChanged(it)) },
                onSearchDoneClick = { onEvent(KidsSearchAction.SearchDoneClick) },
                onSearchCancelClick = { onEvent(KidsSearchAction.SearchCancelClick) },
                onFocusChange = { onEvent(KidsSearchAction.SearchBarFocusChange(it)) },
            )

            // A change of destination fades the old content out and the new content in together;
            // using null turns off size animation between them.
            AnimatedContent(
                targetState = state.destination,
                transitionSpec = {
                    fadeIn() togetherWith fadeOut() using null
                },
                label = "search_destination",
            ) { destination ->
                when (destination) {
                    // This destination draws nothing and only reports that it is being shown.
                    KidsSearchUiState.Destination.EmptySearch -> {
                        // Lets the effect below call the newest onEvent without restarting when
                        // the caller passes a new lambda.
                        val latestOnEvent by rememberUpdatedState(onEvent)
                        // Keyed on Unit, so it fires once each time this destination's content
                        // enters composition. Leaving EmptySearch and coming back to it fires it
                        // again.
                        LaunchedEffect(Unit) {
                            latestOnEvent(KidsSearchAction.EmptySearchDisplayed)
                        }
                    }

                    // Clicking an entry and removing one are sent as separate actions. This view
                    // does not change the list itself.
                    KidsSearchUiState.Destination.RecentSearches -> RecentSearches(
                        searches = state.recentSearches,
                        onRecentSearchClick = { onEvent(KidsSearchAction.RecentSearchClicked(it)) },
                        onRemoveRecentSearch = { onEvent(KidsSearchAction.RecentSearchRemove(it)) },
                    )

                    // The contentKey groups results by kind: Success is 1, ArchMarker is 0 and
                    // Failure is -1. A fade runs only when the kind changes, such as 0 to 1. A new
                    // Success replacing an older one keeps key 1, so it updates in place without a
                    // fade.
                    KidsSearchUiState.Destination.Results -> AnimatedContent(
                        targetState = state.result,
                        transitionSpec = {
                            fadeIn() togetherWith fadeOut() using null
                        },
                        contentKey = { results ->
                            when (results) {
                                is DataState.Success -> 1
                                is ArchMarker -> 0
                                is DataState.Failure -> -1
                            }
                        },
                        label = "search_results",
                    ) { result ->
                        when (result) {
                            is DataState.Success<KidsSearchUiState.Result> -> KidsSearchResults(
                                result.current,
                                state.isPortraitTileRatioEnabled,
                                rootPadding,
                                { uiModel, railUiModel, viewportPosition ->
                                    onEvent(
                                        KidsSearchAction.TileClick(
                                            tileUiModel = uiModel,
                                            railUiModel = railUiModel,
                                            sourceScreen = SearchPageType.Results,
                                            viewportPosition = viewportPosition,
                                        ),
                                    )
                                },
                                { _, _, _ -> },
                                onEvent,
                            )

                            is ArchMarker -> {
                                // Any ArchMarker result shows the loading indicator, while a
                                // Failure draws nothing.
                                Loading()
                            }

                            is DataState.Failure -> Unit
                        }
                    }

                    // Nothing is drawn and no event is sent for this destination.
                    KidsSearchUiState.Destination.NoRecentSearches -> Unit
                }
            }
        }
    }
}

/**
 * Chooses the view by the subtype of result. NoResult reports NoResultsDisplayed, and Collection
 * reports SearchResultsDisplayed through each view's onDisplay. For collections, the top padding
 * is the Scaffold's bottom padding plus 8.dp, so a bottom padding of 48.dp gives 56.dp. Each
 * impression becomes an Impression action: the row comes from the viewport's vertical position,
 * the column from its horizontal position, and the tile index from the rail position. The caller
 * passes an empty onTileAction, so more-options clicks send no event, and image errors are
 * dropped.
 */
@Suppress("LongParameterList")
@Composable
private fun KidsSearchResults(
    result: KidsSearchUiState.Result,
    isPortraitTileRatioEnabled: Boolean,
    rootPadding: PaddingValues,
    onTileClick: (
        tileUiModel: TrackableItem,
        railUiModel: CollectionMeta,
        viewportPosition: ViewportPosition,
    ) -> Unit,
    onTileAction: (
        tileUiModel: TrackableItem,
        railUiModel: CollectionMeta,
        viewportPosition: ViewportPosition,
    ) -> Unit,
    onEvent: (KidsSearchAction) -> Unit,
) = when (result) {
    is KidsSearchUiState.Result.NoResult -> NoMatchesFound(
        onDisplay = { onEvent(KidsSearchAction.NoResultsDisplayed) },
    )

    is KidsSearchUiState.Result.Collection -> SearchCollection(
        collection = result.collection,
        topPadding = rootPadding.calculateBottomPadding() + 8.dp,
        isFullWidth = isPortraitTileRatioEnabled,
        onTileClick = onTileClick,
        onMoreOptionsClick = onTileAction,
        onImageErrors = { _ -> },
        onDisplay = {
            onEvent(KidsSearchAction.SearchResultsDisplayed)
        },
        onImpressionsVisibilityTracker = { tileId, railId, railPosition, viewportPosition, tilesTypeUsed, iabContentTaxonomy ->
            onEvent(
                KidsSearchAction.Impression(
                    tileId = tileId,
                    railId = railId,
                    gridRowIndex = viewportPosition.vertical.position,
                    gridColumnIndex = viewportPosition.horizontal.position,
                    tileIndex = railPosition,
                    sourceScreen = SearchPageType.Results,
                    typesUsed = tilesTypeUsed,
                    styleMap = iabContentTaxonomy,
                ),
            )
        },
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 18.dp),
    )
}
