/*
 * Lays out one horizontal rail: a header row with an optional view-all link, then a lazy row of
 * tiles. Every callback gets a ViewportPosition built from the rail's rowIndex and the tile's
 * index. Each tile reports impressions, with tracking metadata only once it has loaded. Margins
 * and gaps come from the current grid configuration or from responsive values.
 */
package com.dortano.ui.collections.rails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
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
import app.collections.ui.CollectionUiModel
import app.tiles3.TrackableItem
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.itemsIndexed
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import header.CollectionHeader
import responsive.grid.LocalGridConfiguration as LocalGrid
import responsive.grid.widthForColumns
import responsive.responsiveValue
import ui.common.OverrideImageError
import ui.common.ViewportPosition
import ui.common.timedRule
import ui.tiles.LazyTileWithOptions
import ui.tiles.contentTypeProvider
import ui.tiles.keyProvider
import ui.tiles.tileGridColumnSpan

/**
 * This grid margin is used on the header row and as the lazy row's content padding, so the header
 * and the first tile line up.
 */
private val horizontalPadding: Dp
    @Composable get() = LocalGrid.current.horizontalMargin

/**
 * One of two values picked by responsiveValue; it separates this rail from what follows.
 */
private val bottomPadding: Dp
    @Composable get() = responsiveValue(16.dp, 24.dp)

/**
 * The gap between the header and the tiles, also one of two responsive values.
 */
private val titleBottomPadding: Dp
    @Composable get() = responsiveValue(8.dp, 16.dp)

/**
 * Tiles are spaced by the grid gutter, so they sit on the grid columns.
 */
private val tileSpacing: Dp
    @Composable get() = LocalGrid.current.gutterWidth

/**
 * The plain horizontal rail: header (title, icon, sponsor, view all) over a row of tiles with the
 * actions menu. The actions menu tooltip is shown on the first tile when [showTooltip] is set; a
 * kid profile gets no actions menu (no more-options click, no tooltip).
 */
@Composable
fun HorizontalCollection(
    model: CollectionUiModel,
    rowIndex: Int,
    onTileClick: (TrackableItem, ViewportPosition) -> Unit,
    onMoreOptionsClick: (TrackableItem, ViewportPosition) -> Unit,
    onActionsMenuTooltipRender: (TrackableItem) -> Unit,
    onTooltipDismiss: () -> Unit,
    onViewAllClick: (ViewportPosition) -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    onImpressionsVisibilityTracker: (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    isPortraitTileRatioEnabled: Boolean,
    isKidProfile: Boolean,
    showTooltip: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(bottom = bottomPadding),
    ) {
        Row(
            modifier = Modifier.padding(start = horizontalPadding, end = horizontalPadding, bottom = titleBottomPadding),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The header takes weight 1f, so view-all keeps its own width at the end of the row.
            CollectionHeader(
                title = model.title,
                iconUrl = model.railIconUrl,
                sponsor = model.sponsor,
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
                modifier = Modifier.weight(1f),
            )
            if (model.showViewAll) {
                // View all opens the whole rail; it is reported at the rail's row, column 0.
                Text(
                    text = formattedLabelComposable(LabelStringIds.viewAllButton),
                    style = Theme.typography.titleSmall,
                    modifier = Modifier
                        .clickable {
                            // The position does not depend on scroll: for rowIndex 3 this always
                            // reports Vertical(3), Horizontal(0).
                            onViewAllClick(ViewportPosition(ViewportPosition.Vertical(rowIndex), ViewportPosition.Horizontal(0)))
                        }
                        .semantics { testTag = "rail-view-all" },
                )
            }
        }

        // Using content padding instead of outer padding lets tiles scroll under the margins while
        // the first and last tiles rest at them.
        LazyRow(
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(tileSpacing),
            modifier = Modifier.semantics {
                // Accessibility sees a single row with one column per entry in model.tiles,
                // whether or not the entry has loaded.
                collectionInfo = CollectionInfo(1, model.tiles.size)
                testTag = "rail"
            },
        ) {
            itemsIndexed(
                model.tiles,
                key = keyProvider,
                contentType = contentTypeProvider,
            ) { index, item ->
                val viewportPosition = ViewportPosition(
                    ViewportPosition.Vertical(rowIndex),
                    ViewportPosition.Horizontal(index),
                )
                // The same lambda is kept until item, model, index or rowIndex changes; it
                // captures this tile's position, for example Vertical(2), Horizontal(3).
                val onClick = remember(item, model, index, rowIndex) {
                    { tile: TrackableItem -> onTileClick(tile, viewportPosition) }
                }
                // On a kid profile the lambda still exists but does nothing, so a more-options
                // click is swallowed instead of reported.
                val onMoreOptions = remember(item, isKidProfile, index, rowIndex) {
                    { tile: TrackableItem -> if (!isKidProfile) onMoreOptionsClick(tile, viewportPosition) }
                }
                // The modifier order is: semantics, then impression tracking under timedRule, then
                // item animation, then width from the grid column span, then a height set from the
                // metadata area.
                LazyTileWithOptions(
                    item,
                    isPortraitTileRatioEnabled,
                    onClick,
                    onMoreOptions,
                    Modifier
                        .semantics {
                            // Row 0 of the single row declared on the LazyRow, with the tile's
                            // index as its column.
                            collectionItemInfo = CollectionItemInfo(0, 1, index, 1)
                            testTag = "tile"
                        }
                        .trackViewport(timedRule) {
                            // Metadata comes only from a loaded item whose value is a
                            // TrackableItem. Otherwise typesUsed and styleMap go out as null,
                            // while the key, rail id, index and position are still reported.
                            val meta = ((item as? LazyItem.LoadedItem)?.value as? TrackableItem)?.trackingMetadata
                            onImpressionsVisibilityTracker(
                                item.key,
                                model.id.value,
                                index,
                                viewportPosition,
                                meta?.typesUsed,
                                meta?.styleMap,
                            )
                        }
                        .animateItem()
                        .width(widthForColumns(tileGridColumnSpan))
                        .tileHeightByMetadataArea(
                            tileMetadataHeight(model.tileMetadataArea),
                            tileGridColumnSpan,
                            isPortraitTileRatioEnabled,
                        ),
                    // The tiles show the actions menu tooltip when selected: only the first tile,
                    // only when asked, never on a kid profile.
                    isEnabled = showTooltip && !isKidProfile && index == 0,
                    onLongPress = { tile -> onActionsMenuTooltipRender(tile) },
                    onSelect = onTooltipDismiss,
                    onSelectionChange = onImageErrors,
                )
            }
        }
    }
}
