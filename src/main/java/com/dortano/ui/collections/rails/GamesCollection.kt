/*
 * Draws one horizontal rail of game tiles with an optional header, taking margins, spacing and
 * tile width from the responsive grid. GamesCollection stacks the header above a lazy row. Each
 * tile gets a ViewportPosition built from the rail index and its own index. That position goes
 * both to click handling and to the impression tracker. Tiles that have not loaded show a
 * placeholder but still report impressions, with their tracking fields left null. Accessibility
 * semantics describe the rail as a single-row collection with one item per tile.
 */
package com.dortano.ui.collections.rails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.collections.ui.GamesCollectionUiModel
import app.collections.ui.TileColumnSpan
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.itemsIndexed
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme
import ui.common.showSponsorImage as SponsorTitle
import ui.common.ViewportPosition
import ui.common.timedRule as timedTrackingRule
import app.tiles.game.GameTile
import responsive.grid.LocalGridConfiguration as LocalGrid
import responsive.grid.widthForColumns
import responsive.responsiveValue
import app.placeholder.PlaceholderTile
import app.tiles3.GameTileUiModel
import app.tiles3.TrackableItem
import androidx.compose.foundation.layout.width
import ui.tiles.LazyTile
import ui.tiles.contentTypeProvider
import ui.tiles.gamingTileColumnSpan
import ui.tiles.keyProvider

/**
 * The same grid margin pads the header and is the row's content padding, so the title lines up
 * with the first tile.
 */
private val horizontalPadding: Dp
    @Composable get() = LocalGrid.current.horizontalMargin

private val bottomPadding: Dp
    /**
     * Like the two values below, responsiveValue picks one of two sizes for the current layout.
     */
    @Composable get() = responsiveValue(16.dp, 24.dp)

private val titleTextStyle: TextStyle
    @Composable get() = responsiveValue(Theme.typography.titleSmall, Theme.typography.titleLarge)

private val titleBottomPadding: Dp
    @Composable get() = responsiveValue(8.dp, 16.dp)

private val tileSpacing: Dp
    /**
     * Tile gaps use the gutter of the same grid whose columns set each tile's width in
     * widthForColumns.
     */
    @Composable get() = LocalGrid.current.gutterWidth

@Composable
private fun CollectionHeader(collection: GamesCollectionUiModel, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The sponsor image is shown only when an icon URL exists; it sits 8.dp before the title.
        collection.railIconUrl?.let { url -> SponsorTitle(url) }
        val title = collection.title
        // A null or blank title is skipped, so the header may hold only the icon, or nothing.
        if (title.isNotNullOrBlank()) {
            Text(
                text = title,
                style = titleTextStyle,
                modifier = Modifier.semantics {
                    testTag = "rail-title"
                },
            )
        }
    }
}

@Composable
private fun CollectionLazyRow(
    tileColumnSpan: TileColumnSpan?,
    collection: GamesCollectionUiModel,
    railIndex: Int,
    onTileClick: (TrackableItem, ViewportPosition) -> Unit,
    onImpressionsVisibilityTracker:
    (id: String, railId: String, index: Int, viewportPosition: ViewportPosition?, typesUsed: List<String>?, styleMap: String?) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(tileSpacing),
        modifier =
        Modifier.semantics {
            // One row, with one column per entry in tiles, loaded or not, so screen readers report
            // the full rail length.
            collectionInfo = CollectionInfo(1, collection.tiles.size)
            testTag = "rail"
        },
    ) {
        // Keys from keyProvider let animateItem follow a tile as the list changes;
        // contentTypeProvider groups tiles for composition reuse.
        itemsIndexed(
            collection.tiles,
            key = keyProvider,
            contentType = contentTypeProvider,
        ) { index, tile ->
            val viewportPosition = ViewportPosition(
                ViewportPosition.Vertical(railIndex),
                ViewportPosition.Horizontal(index),
            )
            // With railIndex 4 and index 2, the tile's position is Vertical(4), Horizontal(2), and
            // every click and impression on it carries that position.
            GameLazyTile(
                tileColumnSpan = tileColumnSpan,
                item = tile,
                onTileClick = { onTileClick(it, viewportPosition) },
                modifier = Modifier
                    .semantics {
                        // Row 0 and column index, each with span 1, match the one-row
                        // CollectionInfo set on the rail.
                        collectionItemInfo = CollectionItemInfo(0, 1, index, 1)
                        testTag = "tile"
                    }
                    .trackViewport(
                        timedRule = timedTrackingRule,
                        onImpression = {
                            // Tracking data is only available once the tile has loaded.
                            ((tile as? LazyItem.LoadedItem<*>)?.value as? TrackableItem)
                                ?.trackingMetadata
                                ?.let {
                                    // A loaded tile with tracking metadata reports typesUsed and
                                    // styleMap. If the tile is still loading or has no metadata,
                                    // the elvis branch reports the same key, rail id and position
                                    // with nulls. The let returns Unit, which is non-null, so only
                                    // one of the two calls runs.
                                    onImpressionsVisibilityTracker(
                                        tile.key,
                                        collection.id.value,
                                        index,
                                        viewportPosition,
                                        it.typesUsed,
                                        it.styleMap,
                                    )
                                }
                                ?: onImpressionsVisibilityTracker(
                                    tile.key,
                                    collection.id.value,
                                    index,
                                    viewportPosition,
                                    null,
                                    null,
                                )
                        },
                    )
                    .animateItem()
                    .width(widthForColumns(gamingTileColumnSpan(tileColumnSpan))),
            )
        }
    }
}

/**
 * Shows a placeholder or the loaded game tile. Both receive the same modifier, so width, semantics
 * and viewport tracking stay the same when loading finishes.
 */
@Composable
private fun GameLazyTile(
    tileColumnSpan: TileColumnSpan?,
    item: LazyItem<GameTileUiModel>,
    onTileClick: (TrackableItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the loaded branch wires onTileClick, passing the loaded model; the placeholder takes no
    // clicks.
    LazyTile(
        item,
        loadingTile = {
            PlaceholderTile(modifier)
        },
    ) { gameTile ->
        GameTile(
            tileColumnSpan,
            gameTile,
            { onTileClick(gameTile) },
            modifier,
        )
    }
}

/**
 * The caller supplies railIndex, which becomes the vertical part of every tile's ViewportPosition
 * in this rail.
 */
@Composable
fun GamesCollection(
    tileColumnSpan: TileColumnSpan?,
    model: GamesCollectionUiModel,
    railIndex: Int,
    onTileClick: (TrackableItem, ViewportPosition) -> Unit,
    onImpressionsVisibilityTracker:
    (id: String, railId: String, index: Int, viewportPosition: ViewportPosition?, typesUsed: List<String>?, styleMap: String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, then bottom padding that separates this rail from the
    // next.
    Column(
        modifier = modifier.padding(bottom = bottomPadding),
    ) {
        // The header takes the same horizontal inset as the row's content padding, plus a gap
        // above the tiles.
        CollectionHeader(
            modifier = Modifier.padding(
                start = horizontalPadding,
                end = horizontalPadding,
                bottom = titleBottomPadding,
            ),
            collection = model,
        )
        // The rail's callbacks pass through unchanged; the row adds the position and tracking
        // data.
        CollectionLazyRow(tileColumnSpan, model, railIndex, onTileClick, onImpressionsVisibilityTracker)
    }
}
