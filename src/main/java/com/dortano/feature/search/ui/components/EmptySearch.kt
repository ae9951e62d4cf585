/*
 * Renders the search landing content held in LandingPageContent, choosing a group layout, a
 * collection layout or nothing. The private factory functions below wrap onEvent so that each
 * callback from a child layout becomes a SearchAction. Each action is tagged with
 * SearchPageType.LandingGroup or LandingCollection, so the receiver can tell which layout it came
 * from. Separately, EmptySearchDisplayed is sent once each time the composable enters composition,
 * whatever the content variant.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import com.dortano.feature.search.analytics.SearchPageType
import com.dortano.feature.search.ui.screens.search.SearchAction
import com.dortano.feature.search.ui.screens.search.SearchAction.EmptySearchDisplayed
import com.dortano.feature.search.ui.screens.search.SearchAction.Impression
import com.dortano.feature.search.ui.screens.search.SearchAction.MoreOptionsClick
import com.dortano.feature.search.ui.screens.search.SearchAction.TileClick
import com.dortano.feature.search.ui.screens.search.SearchAction.ViewAllClick
import com.dortano.feature.search.ui.screens.search.SearchUiState
import com.dortano.feature.search.ui.screens.search.SearchUiState.LandingPageContent

@Composable
fun EmptySearch(
    landingPageContent: SearchUiState.LandingPageContent,
    isPortraitTileRatioEnabled: Boolean,
    rootPadding: PaddingValues,
    onEvent: (SearchAction) -> Unit,
) {
    // Lets the one-shot effect below call the newest onEvent even if the caller passes a different
    // lambda on a later recomposition, without restarting the effect.
    val latestOnEvent = rememberUpdatedState(onEvent)

    // Keyed on Unit, so it runs once per entry into composition and not on recomposition. Leaving
    // and re-entering composition sends EmptySearchDisplayed again.
    LaunchedEffect(Unit) {
        latestOnEvent.value(EmptySearchDisplayed)
    }

    // Both layouts receive the bottom inset of rootPadding as their leading spacing. The Group
    // branch is the only caller of getOnGroupTileSelected, which keeps that function's cast valid.
    when (landingPageContent) {
        is LandingPageContent.Group -> EmptySearchGroup(
            model = landingPageContent.group,
            headerSpacing = rootPadding.calculateBottomPadding(),
            onTileClick = getOnGroupTileClick(onEvent),
            onViewAllClick = getOnGroupCardClick(onEvent),
            onMoreOptionsClick = getOnGroupTileSelected(onEvent, landingPageContent),
            onImpressionsVisibilityTracker = getOnGroupItemClicked(onEvent),
        )

        is LandingPageContent.Collection -> EmptySearchCollection(
            collection = landingPageContent.collection,
            topPadding = rootPadding.calculateBottomPadding(),
            enabled = isPortraitTileRatioEnabled,
            onTileClick = getOnLandingCarouselTileClick(onEvent),
            onMoreOptionsClick = getOnCollectionTileSelected(onEvent),
            onImpressionsVisibilityTracker = getOnCollectionItemClicked(onEvent),
        )

        // Nothing is drawn for None, but EmptySearchDisplayed has still been sent by the effect
        // above.
        LandingPageContent.None -> Unit
    }
}

/**
 * Builds the same TileClick as getOnGroupTileClick. Only the source screen differs, which keeps
 * the two layouts apart in the emitted actions.
 */
private fun getOnLandingCarouselTileClick(
    onEvent: (SearchAction) -> Unit,
): OnCollectionTileClick = { uiModel, railUiModel, viewportPosition ->
    onEvent(TileClick(uiModel, railUiModel, viewportPosition, SearchPageType.LandingCollection))
}

/**
 * pageId is null here, whereas the group variant fills it with the group's id.
 */
private fun getOnCollectionTileSelected(
    onEvent: (SearchAction) -> Unit,
): OnCollectionTileSelected = { tile, rail, viewPosition ->
    onEvent(
        MoreOptionsClick(
            tile = tile,
            rail = rail,
            pageId = null,
            viewportPosition = viewPosition,
            sourceScreen = SearchPageType.LandingCollection,
        ),
    )
}

/**
 * Maps a tile visibility report to an Impression. The vertical part of the viewport position
 * becomes the grid row and the horizontal part the column, and contentAppId is passed on as
 * styleMap.
 */
private fun getOnCollectionItemClicked(
    onEvent: (SearchAction) -> Unit,
): OnCollectionItemClicked = { tileId,
                               railId,
                               tileIndex,
                               viewportPosition,
                               typesUsed,
                               contentAppId,
                               ->
    onEvent(
        Impression(
            tileId = tileId,
            railId = railId,
            gridRowIndex = viewportPosition.vertical.position,
            gridColumnIndex = viewportPosition.horizontal.position,
            tileIndex = tileIndex,
            sourceScreen = SearchPageType.LandingCollection,
            typesUsed = typesUsed,
            styleMap = contentAppId,
        ),
    )
}

private fun getOnGroupTileClick(
    onEvent: (SearchAction) -> Unit,
): OnGroupTileClick = { uiModel, railUiModel, viewportPosition ->
    onEvent(TileClick(uiModel, railUiModel, viewportPosition, SearchPageType.LandingGroup))
}

/**
 * Only the rail is forwarded. ViewAllClick carries no source screen or position.
 */
private fun getOnGroupCardClick(onEvent: (SearchAction) -> Unit): OnGroupRailClick = { rail ->
    onEvent(ViewAllClick(rail))
}

/**
 * Precondition: landingPageContent must be a Group. Any other variant makes the cast throw
 * ClassCastException when a tile's options are opened, not when the callback is built.
 */
private fun getOnGroupTileSelected(
    onEvent: (SearchAction) -> Unit,
    landingPageContent: LandingPageContent,
): OnGroupTileSelected = { tile, rail, viewPosition ->
    onEvent(
        MoreOptionsClick(
            tile = tile,
            rail = rail,
            pageId = (landingPageContent as LandingPageContent.Group).group.id,
            viewportPosition = viewPosition,
            sourceScreen = SearchPageType.LandingGroup,
        ),
    )
}

/**
 * Same impression mapping as getOnCollectionItemClicked, except sourceScreen is LandingGroup.
 */
private fun getOnGroupItemClicked(onEvent: (SearchAction) -> Unit): OnGroupItemClicked =
    { tileId, railId, tileIndex, viewportPosition, typesUsed, contentAppId ->
        onEvent(
            Impression(
                tileId = tileId,
                railId = railId,
                gridRowIndex = viewportPosition.vertical.position,
                gridColumnIndex = viewportPosition.horizontal.position,
                tileIndex = tileIndex,
                sourceScreen = SearchPageType.LandingGroup,
                typesUsed = typesUsed,
                styleMap = contentAppId,
            ),
        )
    }
