/*
 * Draws the collection detail page from a CollectionDetailUiState and turns every user gesture
 * into a CollectionAction passed to onEvent, keeping no state of its own. CollectionDetailScreen
 * puts CollectionDetailTopBar in a Scaffold's top bar and hands uiState.collection to
 * AsyncContent, whose retry sends RetryClick. Once a collection is available, its tile list picks
 * between EmptyCollection and CollectionGrid. The grid reports tile clicks, more-options clicks
 * and tile impressions as actions, and the empty screen's button sends BackClick.
 */
package com.dortano.feature.browse.ui.screens.collection

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import app.pagetype.PageType2
import browse.ui.components.AsyncContent
import browse.ui.components.EmptyCollectionsScreen
import com.dortano.ui.collections.rails.GridCollection
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import navigation.components.SubNavBackButton
import ui.common.ViewportPosition
import ui.topbar.DetailTopBar
import ui.topbar.DetailTopBarTitleAndSponsor

/**
 * The collection detail screen: a top bar (back, title with the collection's sponsor, Chromecast
 * and view-all buttons) over the collection's tile grid. An empty collection shows the empty
 * collection message over the background image the view model loaded for it.
 */
@Composable
fun CollectionDetailScreen(
    uiState: CollectionDetailUiState,
    onEvent: (CollectionAction) -> Unit,
) {
    // Only the Scaffold's top inset is applied to the content, so the grid starts under the top
    // bar while its other sides get no padding from the Scaffold.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .testTag("collection-detail-screen"),
        topBar = { CollectionDetailTopBar(uiState, onEvent) },
        containerColor = Theme.colorScheme.background.primary,
    ) { rootPadding ->
        AsyncContent(
            asyncContent = uiState.collection,
            modifier = Modifier
                .fillMaxSize()
                .padding(top = rootPadding.calculateTopPadding()),
            onRetry = { onEvent(CollectionAction.RetryClick) },
        ) { collection ->
            if (collection.tiles.isEmpty()) {
                // A collection that loaded but has zero tiles takes this branch, so a successful
                // load of an empty list shows the empty message rather than an empty grid.
                EmptyCollection(uiState, onEvent)
            } else {
                CollectionGrid(collection, uiState, onEvent)
            }
        }
    }
}

/**
 * Builds the top bar from uiState alone. The view-all button shows only when
 * uiState.collection.current is non-null and its showViewAll is true, so it stays hidden while no
 * collection is held.
 */
@Composable
private fun CollectionDetailTopBar(
    uiState: CollectionDetailUiState,
    onEvent: (CollectionAction) -> Unit,
) {
    // Read once so that the name and the logo come from the same sponsor; when it is null, both
    // are passed as null.
    val sponsor = uiState.topBar.sponsor
    DetailTopBar(
        chromecastButtonConnectionState = uiState.chromecastButtonConnectionState,
        onChromecastButtonClick = { onEvent(CollectionAction.ChromecastButtonClick) },
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        onViewAllClick = { onEvent(CollectionAction.ViewAllClick) },
        showChromecastButton = uiState.showConnectedIcon,
        showViewAllButton = uiState.collection.current?.showViewAll == true,
        subNavFirstContent = {
            SubNavBackButton(
                onClick = { onEvent(CollectionAction.BackClick) },
                modifier = Modifier.testTag("back-button"),
            )
        },
        subNavSecondContent = {
            // The sponsor belongs to the page, so it is reported at the first position of the
            // collection grid.
            DetailTopBarTitleAndSponsor(
                title = uiState.topBar.title,
                sponsorName = sponsor?.name,
                sponsorLogoUrl = sponsor?.imageUrl,
                onTitleClick = {
                    onEvent(
                        CollectionAction.CollectionDetailEvent.OnSponsorAdDisplayed(
                            viewportPosition = ViewportPosition(
                                ViewportPosition.Vertical(0),
                                ViewportPosition.Horizontal(0),
                            ),
                            placement = PageType2.CollectionGrid,
                        ),
                    )
                },
                onInfoClick = {
                    onEvent(CollectionAction.CollectionDetailEvent.OnSponsorAdFailed(PageType2.CollectionGrid))
                },
            )
        },
    )
}

@Composable
private fun CollectionGrid(
    collection: CollectionUiModel,
    uiState: CollectionDetailUiState,
    onEvent: (CollectionAction) -> Unit,
) {
    // Continue watching collections have their own more-options flag.
    val isMoreOptionsEnabled = if (collection.linkId == CollectionMeta.LinkKind.ContinueWatching) {
        uiState.showMoreOptionsCW
    } else {
        uiState.showMoreOptions
    }
    // Impression positions are flattened into PendingImpression with the row from the vertical
    // position and the column from the horizontal one. For a tile at vertical 2, horizontal 1 and
    // index 7, gridRowIndex is 2, gridColumnIndex is 1 and tileIndex is 7. Image errors are
    // ignored, and the grid's own title is hidden.
    GridCollection(
        model = collection,
        onTileClick = { tile, rail, viewportPosition ->
            onEvent(CollectionAction.TileClick(tile, rail, viewportPosition))
        },
        onMoreOptionsClick = { tile, rail, viewportPosition ->
            if (isMoreOptionsEnabled) {
                // When the flag is false the click is dropped here and no action reaches the view
                // model, even though the grid still receives the callback.
                onEvent(CollectionAction.MoreOptionsClick(tile, rail, viewportPosition))
            }
        },
        onImageErrors = {},
        onImpressionsVisibilityTracker = { tileId, railId, index, position, typesUsed, styleMap ->
            onEvent(PendingImpression(tileId, railId, position.vertical.position, position.horizontal.position, index, typesUsed, styleMap))
        },
        isFullWidth = true,
        modifier = Modifier
            .fillMaxSize()
            .testTag("collection-grid"),
        isTitleVisible = false,
    )
}

/**
 * Uses the continue-watching empty labels for any empty collection, whatever its kind. Both image
 * URLs are null when uiState.emptyCollectionBackgroundImage is null, and the button leaves through
 * BackClick.
 */
@Composable
private fun EmptyCollection(
    uiState: CollectionDetailUiState,
    onEvent: (CollectionAction) -> Unit,
) {
    EmptyCollectionsScreen(
        titleText = formattedLabelComposable(LabelStringIds.emptyContinueWatchingHeading),
        subtitleText = AnnotatedString(formattedLabelComposable(LabelStringIds.emptyContinueWatchingBody)),
        ctaText = formattedLabelComposable(LabelStringIds.emptyContinueWatchingButton),
        backgroundImageUrl = uiState.emptyCollectionBackgroundImage?.portraitBackgroundImage,
        landscapeBackgroundImageUrl = uiState.emptyCollectionBackgroundImage?.landscapeBackgroundImage,
        onBackToBrowseClick = { onEvent(CollectionAction.BackClick) },
    )
}
