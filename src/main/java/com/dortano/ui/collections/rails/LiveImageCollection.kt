/*
 * Renders a collection rail: a header followed by its tiles, laid out either in one column or in
 * one horizontal row depending on a responsive flag. LiveImageCollection draws the header and
 * picks StackedRow or SideBySideRow. Both walk model.tiles by index, build a ViewportPosition from
 * the rail's verticalPosition and the tile index, attach accessibility collection semantics and
 * viewport impression tracking, and hand each entry to LiveLazyTile. LiveLazyTile waits for the
 * lazy item to load, then dispatches on the concrete model type and wires the click, options,
 * tooltip and sponsor callbacks with that position. The padding values are composable property
 * getters, so they can only be read during composition.
 */
package com.dortano.ui.collections.rails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.collections.ui.LiveImagesCollectionUiModel
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.collections.tiles.liveimage.LiveImageTile
import com.dortano.ui.core.compose.viewport.trackViewport
import header.CollectionHeader
import ui.tiles.LazyTile as LazyContent
import app.placeholder.LiveTilesPlaceholderTile as LiveImageTilePlaceholder
import app.collections.liveschedule.LiveScheduleTile
import responsive.grid.LocalGridConfiguration as LocalLayoutGrid
import responsive.responsiveValue
import app.tiles3.ImageTileUiModel
import app.tiles3.LiveImageTileUiModel
import app.tiles3.LiveScheduleTileUiModel
import app.tiles3.TrackableItem
import ui.common.ViewportPosition
import ui.common.timedRule

/**
 * A rail of live image tiles below a collection header. Tiles are stacked on compact screens
 * and placed side by side otherwise.
 */
@Composable
fun LiveImageCollection(
    model: LiveImagesCollectionUiModel,
    verticalPosition: Int,
    onTileClick: (TrackableItem, ViewportPosition) -> Unit,
    onMoreOptionsClick: (TrackableItem, ViewportPosition) -> Unit,
    onActionsMenuTooltipRender: (TrackableItem) -> Unit,
    onImpressionsVisibilityTracker: (key: String, id: String, index: Int, viewportPosition: ViewportPosition, contentTypesDisplayed: List<String>?, styleMap: String?) -> Unit,
    onTileSponsorAdDisplay: (id: TrackableItem.Id, viewportPosition: ViewportPosition) -> Unit,
    onTileSponsorAdFail: (id: TrackableItem.Id) -> Unit,
    onCollectionSponsorAdDisplay: () -> Unit,
    onCollectionSponsorAdFail: () -> Unit,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // The test tag sits on the outer column, so tests find the header and whichever tile layout
    // was chosen under one node.
    Column(
        modifier = modifier.testTag("live-image-collection"),
    ) {
        // The header gets the collection-level sponsor callbacks, which take no arguments; the
        // tile-level sponsor callbacks, which carry an id, go only to the rows below.
        CollectionHeader(
            title = model.title,
            iconUrl = model.railIconUrl,
            sponsor = model.sponsor,
            onSponsorAdDisplay = onCollectionSponsorAdDisplay,
            onSponsorAdFail = onCollectionSponsorAdFail,
            modifier = Modifier.padding(
                start = horizontalPadding,
                end = horizontalPadding,
                bottom = titleBottomPadding,
            ),
        )

        // responsiveValue returns its first argument or its second depending on the layout grid,
        // so true selects StackedRow and false selects SideBySideRow. Both branches pass the same
        // nine arguments, and the caller's modifier stays on the outer column rather than reaching
        // either row.
        if (responsiveValue(true, false)) {
            StackedRow(
                model,
                verticalPosition,
                onTileClick,
                onMoreOptionsClick,
                onActionsMenuTooltipRender,
                onImpressionsVisibilityTracker,
                onTileSponsorAdDisplay,
                onTileSponsorAdFail,
                isEnabled,
            )
        } else {
            SideBySideRow(
                model,
                verticalPosition,
                onTileClick,
                onMoreOptionsClick,
                onActionsMenuTooltipRender,
                onImpressionsVisibilityTracker,
                onTileSponsorAdDisplay,
                onTileSponsorAdFail,
                isEnabled,
            )
        }
    }
}

/**
 * Lays all tiles in one horizontal row that shares the width, and reports one row with one column
 * per tile to accessibility services.
 */
@Composable
private fun SideBySideRow(
    model: LiveImagesCollectionUiModel,
    verticalPosition: Int,
    onTileClick: (TrackableItem, ViewportPosition) -> Unit,
    onMoreOptionsClick: (TrackableItem, ViewportPosition) -> Unit,
    onActionsMenuTooltipRender: (TrackableItem) -> Unit,
    onImpressionsVisibilityTracker: (key: String, id: String, index: Int, viewportPosition: ViewportPosition, contentTypesDisplayed: List<String>?, styleMap: String?) -> Unit,
    onTileSponsorAdDisplay: (id: TrackableItem.Id, viewportPosition: ViewportPosition) -> Unit,
    onTileSponsorAdFail: (id: TrackableItem.Id) -> Unit,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // The same spacing is used for the gap between tiles and for the end padding of a lone tile,
    // so both layouts keep one tile width.
    val spacing = 16.dp
    Row(
        modifier = modifier
            .fillMaxWidth()
            .semantics {
                contentDescription = "rail"
                // CollectionInfo takes rows then columns, so a rail of 3 tiles is announced as 1
                // row by 3 columns.
                collectionInfo = CollectionInfo(1, model.tiles.size)
            }
            .padding(
                start = horizontalPadding,
                end = horizontalPadding,
                bottom = bottomPadding,
            ),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The composite key pairs position with item key, so two entries sharing a key still get
        // separate composition state, and a tile that moves to a new index is composed afresh.
        model.tiles.forEachIndexed { itemIndex, item ->
            key(itemIndex, item.key) {
                // The vertical part is the rail's position passed in by the caller and the
                // horizontal part is the tile index; the third tile of rail 4 gets Vertical(4),
                // Horizontal(2). The same value reaches click, options, sponsor and impression
                // callbacks.
                val itemViewPort = ViewportPosition(ViewportPosition.Vertical(verticalPosition), ViewportPosition.Horizontal(itemIndex))

                // A single tile takes half of the width instead of stretching across the rail.
                val modifier = if (model.tiles.count() == 1) {
                    // With width W, two weighted tiles and a 16dp gap each get (W - 16) / 2. A
                    // lone tile fills W / 2 and loses 8dp to end padding, leaving W / 2 - 8, which
                    // is the same width.
                    Modifier
                        .fillMaxWidth(0.5f)
                        .padding(end = spacing / 2)
                } else {
                    // Equal weights split the space left after the spacedBy gaps evenly among the
                    // tiles.
                    Modifier.weight(1f)
                }
                // The wrapping Row carries the width modifier, because weight can only be used on
                // a direct child of the rail's Row.
                Row(modifier = modifier) {
                    LiveLazyTile(
                        item,
                        itemViewPort,
                        onTileClick,
                        onMoreOptionsClick,
                        onActionsMenuTooltipRender,
                        onTileSponsorAdDisplay,
                        onTileSponsorAdFail,
                        isEnabled,
                        Modifier
                            .semantics {
                                contentDescription = "tile"
                                // The arguments are row index, row span, column index and column
                                // span, so tile i sits at row 0, column i, matching the one-row
                                // CollectionInfo.
                                collectionItemInfo = CollectionItemInfo(0, 1, itemIndex, 1)
                            }
                            .trackViewport(
                                timedRule = timedRule,
                                onImpression = {
                                    val impressionData = ((item as? LazyItem.LoadedItem)?.value as? TrackableItem)?.trackingMetadata
                                    onImpressionsVisibilityTracker(
                                        item.key,
                                        model.id.value,
                                        itemIndex,
                                        itemViewPort,
                                        impressionData?.typesUsed,
                                        impressionData?.styleMap,
                                    )
                                },
                            ),
                    )
                }
            }
        }
    }
}

/**
 * Lays the tiles one under another at full width, with the same padding, semantics and impression
 * tracking as the side-by-side row.
 */
@Composable
private fun StackedRow(
    model: LiveImagesCollectionUiModel,
    verticalPosition: Int,
    onTileClick: (TrackableItem, ViewportPosition) -> Unit,
    onMoreOptionsClick: (TrackableItem, ViewportPosition) -> Unit,
    onActionsMenuTooltipRender: (TrackableItem) -> Unit,
    onImpressionsVisibilityTracker: (key: String, id: String, index: Int, viewportPosition: ViewportPosition, contentTypesDisplayed: List<String>?, styleMap: String?) -> Unit,
    onTileSponsorAdDisplay: (id: TrackableItem.Id, viewportPosition: ViewportPosition) -> Unit,
    onTileSponsorAdFail: (id: TrackableItem.Id) -> Unit,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(
                start = horizontalPadding,
                end = horizontalPadding,
                bottom = bottomPadding,
            )
            .fillMaxWidth()
            .semantics {
                contentDescription = "rail"
                // The stacked layout describes itself as one column holding every tile,
                // matching the vertical order in which the tiles appear.
                collectionInfo = CollectionInfo(model.tiles.size, 1)
            },
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        model.tiles.forEachIndexed { rowIndex, item ->
            key(rowIndex, item.key) {
                // The row index goes into the horizontal slot here too, so a tile reports the same
                // viewport position in either layout.
                val itemViewPort = ViewportPosition(ViewportPosition.Vertical(verticalPosition), ViewportPosition.Horizontal(rowIndex))
                LiveLazyTile(
                    item,
                    itemViewPort,
                    onTileClick,
                    onMoreOptionsClick,
                    onActionsMenuTooltipRender,
                    onTileSponsorAdDisplay,
                    onTileSponsorAdFail,
                    isEnabled,
                    Modifier
                        .semantics {
                            contentDescription = "tile"
                            // Row index rowIndex keeps the tile positions consistent with the
                            // rail's single-column CollectionInfo.
                            collectionItemInfo = CollectionItemInfo(rowIndex, 1, 0, 1)
                        }
                        .trackViewport(
                            timedRule = timedRule,
                            onImpression = {
                                val impressionData = ((item as? LazyItem.LoadedItem)?.value as? TrackableItem)?.trackingMetadata
                                onImpressionsVisibilityTracker(
                                    item.key,
                                    model.id.value,
                                    rowIndex,
                                    itemViewPort,
                                    impressionData?.typesUsed,
                                    impressionData?.styleMap,
                                )
                            },
                        )
                        .fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Shows a placeholder until [item] is loaded, then the tile matching the loaded model.
 */
@Composable
private fun LiveLazyTile(
    item: LazyItem<ImageTileUiModel>,
    viewportPosition: ViewportPosition,
    onTileClick: (TrackableItem, ViewportPosition) -> Unit,
    onMoreOptionsClick: (TrackableItem, ViewportPosition) -> Unit,
    onActionsMenuTooltipRender: (TrackableItem) -> Unit,
    onTileSponsorAdDisplay: (id: TrackableItem.Id, viewportPosition: ViewportPosition) -> Unit,
    onTileSponsorAdFail: (id: TrackableItem.Id) -> Unit,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // The same modifier, carrying semantics, viewport tracking and width, is handed to the
    // placeholder and to the loaded tile, so whichever one is on screen receives them.
    LazyContent(
        item,
        loadingTile = { LiveImageTilePlaceholder(modifier) },
    ) { tileModel ->
        val onClick = { onTileClick(tileModel, viewportPosition) }
        // These lambdas capture both the loaded model and the viewport position, so the child
        // tiles can raise events without knowing their place in the rail.
        val onMoreOptions = { onMoreOptionsClick(tileModel, viewportPosition) }
        val onTooltipRender = { onActionsMenuTooltipRender(tileModel) }
        // Only these two model types produce a tile in this branch. The live image tile receives a
        // sponsor display callback but no failure callback, while the schedule tile receives both
        // and reports the id it is given.
        when (tileModel) {
            is LiveImageTileUiModel -> LiveImageTile(
                tileModel,
                onClick,
                onMoreOptions,
                onTooltipRender,
                {},
                { onTileSponsorAdDisplay(tileModel.id, viewportPosition) },
                modifier,
                isEnabled,
            )

            is LiveScheduleTileUiModel -> LiveScheduleTile(
                tileModel,
                onClick,
                onMoreOptions,
                onTooltipRender,
                {},
                { id: TrackableItem.Id -> onTileSponsorAdDisplay(id, viewportPosition) },
                { id: TrackableItem.Id -> onTileSponsorAdFail(id) },
                modifier,
                isEnabled,
            )
        }
    }
}

/**
 * Read through a composable getter, so the value follows the current responsive configuration each
 * time it is read during composition: 16dp for the first case and 32dp for the second.
 */
private val bottomPadding: Dp
    @Composable
    get() = responsiveValue(16.dp, 32.dp)

/**
 * The margin comes from the grid configuration composition local, so header and tiles line up with
 * the page grid. ReadOnlyComposable is allowed because the getter only reads that local.
 */
private val horizontalPadding: Dp
    @Composable
    @ReadOnlyComposable
    get() = LocalLayoutGrid.current.horizontalMargin

/**
 * Spacing between the header and the tiles, chosen responsively the same way as bottomPadding.
 */
private val titleBottomPadding: Dp
    @Composable
    get() = responsiveValue(12.dp, 16.dp)
