/*
 * Renders one rail of genre tiles under a collection header. GenreCollection stacks
 * CollectionHeader above CollectionLazyRow. The row can put a view-all tile, built by
 * ConnectedNavViewAll from the collection model, in front, and then shows one GenreLazyTile for
 * each entry in model.tiles. When view-all is shown, every tile's column moves along by one, and
 * that shifted position is used for click callbacks, accessibility collection semantics and
 * viewport positions. GenreLazyTile cross-fades from a placeholder to the real GenreTile once an
 * item has loaded.
 */
package com.dortano.ui.collections.rails

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.collections.ui.GenreCollectionUiModel
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.itemsIndexed
import com.dortano.ui.collections.tilecomponents.roundedTileTitleHeight
import com.dortano.ui.core.compose.viewport.trackViewport
import androidx.compose.foundation.layout.width
import responsive.grid.LocalGridConfiguration as LocalDimensions
import responsive.grid.heightForColumns as gridTileHeight
import responsive.grid.widthForColumns
import responsive.responsiveValue
import synetra.GenreTile
import header.CollectionHeader
import app.placeholder.GenrePlaceholderRoundedTile
import app.tiles3.GenreTileUiModel
import app.tiles3.TrackableItem
import ui.tiles.contentTypeProvider
import ui.tiles.keyProvider
import ui.tiles.roundedTileGridColumnSpan
import ui.common.ViewportPosition
import ui.common.timedRule

/**
 * The grid's horizontal margin pads both the header's start and end and the row's content, so the
 * header and the first tile start at the same inset.
 */
private val horizontalPadding: Dp
    @Composable get() = LocalDimensions.current.horizontalMargin

private val bottomPadding: Dp
    @Composable get() = responsiveValue(16.dp, 24.dp)

private val titleBottomPadding: Dp
    @Composable get() = responsiveValue(8.dp, 16.dp)

/**
 * The grid's gutter width is used as the fixed gap between neighbouring tiles in the row.
 */
private val tileSpacing: Dp
    @Composable get() = LocalDimensions.current.gutterWidth

@Composable
fun GenreCollection(
    model: GenreCollectionUiModel,
    rowIndex: Int,
    hasFocus: Boolean,
    onTileClick: (item: TrackableItem, viewportPosition: ViewportPosition) -> Unit,
    onViewAllClick: (ViewportPosition) -> Unit,
    onImpressionsVisibilityTracker: (
        tileId: String,
        parentId: String,
        positionInRail: Int,
        viewportPosition: ViewportPosition,
        impressionTypeStyle: List<String>?,
        impressionApiData: String?,
    ) -> Unit,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The bottom padding separates this rail from whatever is laid out below it.
    Column(
        modifier = modifier.padding(bottom = bottomPadding),
    ) {
        CollectionHeader(
            title = model.title,
            iconUrl = model.railIconUrl,
            sponsor = model.sponsor,
            onSponsorAdDisplay = onSponsorAdDisplay,
            onSponsorAdFail = onSponsorAdFail,
            modifier = Modifier
                .padding(
                    start = horizontalPadding,
                    end = horizontalPadding,
                    bottom = titleBottomPadding,
                ),
        )

        // The sponsor callbacks stop at the header, and only the tile, view-all and impression
        // callbacks go into the row.
        CollectionLazyRow(
            model = model,
            rowIndex = rowIndex,
            hasFocus = hasFocus,
            onTileClick = onTileClick,
            onViewAllClick = onViewAllClick,
            onImpressionsVisibilityTracker = onImpressionsVisibilityTracker,
        )
    }
}

@Composable
private fun CollectionLazyRow(
    model: GenreCollectionUiModel,
    rowIndex: Int,
    hasFocus: Boolean,
    onTileClick: (item: TrackableItem, viewportPosition: ViewportPosition) -> Unit,
    onViewAllClick: (ViewportPosition) -> Unit,
    onImpressionsVisibilityTracker: (
        tileId: String,
        parentId: String,
        positionInRail: Int,
        viewportPosition: ViewportPosition,
        impressionTypeStyle: List<String>?,
        impressionApiData: String?,
    ) -> Unit,
) {
    val showViewAll = model.showViewAll
    // Tile height comes from the grid for the rounded tile's column span at ratio 1f. Adding the
    // title height gives the row a fixed height that fits both the artwork and its label.
    val tileHeight = gridTileHeight(roundedTileGridColumnSpan, 1f)
    val rowHeight = tileHeight + roundedTileTitleHeight.dp
    val contentPadding = PaddingValues(horizontal = horizontalPadding)

    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(tileSpacing),
        contentPadding = contentPadding,
        modifier = Modifier
            .semantics {
                // Declares one row with a column for each tile, plus one for view-all. For
                // example, 5 tiles with view-all gives 6 columns, which matches the column indices
                // 0 to 5 set on the items.
                collectionInfo = CollectionInfo(1, if (showViewAll) model.tiles.size + 1 else model.tiles.size)
                testTag = "rail"
            }
            .height(rowHeight),
    ) {
        if (showViewAll) {
            // The view-all tile is added as the row's first item, so it always takes column 0.
            item {
                ConnectedNavViewAll(
                    model = model,
                    rowIndex = rowIndex,
                    hasFocus = hasFocus,
                    onViewAllClick = onViewAllClick,
                )
            }
        }

        itemsIndexed(
            model.tiles,
            key = keyProvider,
            contentType = contentTypeProvider,
        ) { index, tile ->
            // The view-all tile takes the first column, so the tiles after it shift by one.
            val position = if (showViewAll) index + 1 else index
            // For example, with rowIndex 3 and view-all shown, the tile at list index 2 gets
            // Vertical(3) and Horizontal(3).
            val viewportPosition = ViewportPosition(ViewportPosition.Vertical(rowIndex), ViewportPosition.Horizontal(position))
            // Keyed on the tile and its row and column, so a shift caused by showViewAll toggling
            // or a new rowIndex for the same tile rebuilds the lambda with the current
            // viewportPosition.
            val onClick: (TrackableItem) -> Unit = remember(tile, rowIndex, position) {
                {
                    onTileClick(it, viewportPosition)
                }
            }
            // The item semantics use the shifted position, so they line up with collectionInfo.
            // The impression callback reports the tile key, the collection id and the unshifted
            // list index, together with the shifted viewportPosition. Tracking metadata is only
            // read when the tile is a loaded item whose value is a TrackableItem; otherwise both
            // metadata arguments are null.
            val impressionsModifier = Modifier
                .semantics {
                    collectionItemInfo = CollectionItemInfo(
                        rowIndex = 0,
                        rowSpan = 1,
                        columnIndex = position,
                        columnSpan = 1,
                    )
                    testTag = "tile"
                }
                .trackViewport(
                    timedRule = timedRule,
                    onImpression = {
                        val dataProvider = (tile as? LazyItem.LoadedItem)?.value as? TrackableItem
                        val meta = dataProvider?.trackingMetadata
                        val typeUsed: List<String>? = meta?.typesUsed
                        val styleMap: String? = meta?.styleMap
                        onImpressionsVisibilityTracker(tile.key, model.id.value, index, viewportPosition, typeUsed, styleMap)
                    },
                )

            // animateItem animates a tile's placement when the list changes, and the width is the
            // grid width for the rounded tile's column span, the same width the view-all tile
            // uses.
            GenreLazyTile(
                item = tile,
                hasFocus = hasFocus,
                onTileClick = onClick,
                modifier = impressionsModifier.animateItem().width(widthForColumns(roundedTileGridColumnSpan)),
            )
        }
    }
}

@Composable
private fun ConnectedNavViewAll(
    model: GenreCollectionUiModel,
    rowIndex: Int,
    hasFocus: Boolean,
    onViewAllClick: (ViewportPosition) -> Unit,
) {
    // The view-all tile reuses the collection's id, shows the collection's connect images and
    // short description, and has tracking metadata with both fields null.
    val viewAllItem = GenreTileUiModel(
        id = TrackableItem.Id(model.id.value),
        backgroundImageUrl = GenreTileUiModel.BackgroundImageUrl(
            model.connectUnfocusUrl,
            model.connectFocusUrl,
        ),
        title = model.shortDescription,
        trackingMetadata = TrackableItem.TrackingMetadata(null, null),
        iconImageUrl = null,
        isLive = false,
    )
    // The reported position is always column 0, because the view-all tile is only ever placed
    // first.
    val onViewAllTileClick: () -> Unit = {
        onViewAllClick(ViewportPosition(ViewportPosition.Vertical(rowIndex), ViewportPosition.Horizontal(0)))
    }

    GenreTile(
        model = viewAllItem,
        isFocused = hasFocus,
        onClick = onViewAllTileClick,
        modifier = Modifier
            .width(widthForColumns(roundedTileGridColumnSpan))
            .semantics {
                // Column 0 here matches the slot that collectionInfo reserves when view-all is
                // shown.
                collectionItemInfo = CollectionItemInfo(
                    rowIndex = 0,
                    rowSpan = 1,
                    columnIndex = 0,
                    columnSpan = 1,
                )
                testTag = "tile"
            },
    )
}

@Composable
private fun GenreLazyTile(
    item: LazyItem<GenreTileUiModel>,
    hasFocus: Boolean,
    onTileClick: (TrackableItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keying the content on the item's class means the fade only runs when the item changes kind,
    // for example from loading to loaded. A new value of the same kind swaps in place. The old
    // content fades out only to 0.7 alpha, and using(null) turns off the size transform.
    AnimatedContent(
        targetState = item,
        transitionSpec = {
            (fadeIn() togetherWith fadeOut(targetAlpha = 0.7f)).using(null)
        },
        contentKey = { lazyItem ->
            lazyItem::class
        },
        contentAlignment = Alignment.TopCenter,
        label = "GenreLazyTile",
    ) { animatedTile ->
        when (animatedTile) {
            is LazyItem.LoadedItem -> {
                // The click passes the loaded model up, and the caller's remembered lambda adds
                // the viewport position.
                GenreTile(
                    model = animatedTile.value,
                    isFocused = hasFocus,
                    onClick = { onTileClick(animatedTile.value) },
                    modifier = modifier,
                )
            }

            is LazyItem.ErrorItem,
            is LazyItem.LoadingItem,
                -> {
                // Loading and error items both show the same placeholder with the same modifier,
                // so the slot keeps its width, semantics and impression tracking before the tile
                // loads.
                GenrePlaceholderRoundedTile(modifier)
            }
        }
    }
}
