/*
 * Renders a collections content area as one vertical lazy grid in which each map entry becomes a
 * full-width title row followed by that section's tiles. Titles and tiles share one grid, so the
 * caller's LazyGridState tracks scrolling across all sections. Tile clicks are not handled here;
 * they go upward through onEvent as OnTileClick events tagged with the Collections location.
 */
package com.dortano.feature.pdp.ui.components.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.formattedLabelComposable
import app.content.ui.ContentArea
import app.content.ui.PdpEvent
import pdp.PdpConstants
import responsive.responsiveValue
import ui.tiles.Tile

/**
 * gridState is supplied by the caller, so the scroll position lives outside this composable and
 * survives its recomposition.
 */
@Composable
internal fun ExtrasCollectionGrid(
    pageItem: ContentArea.Collections,
    gridState: LazyGridState,
    onEvent: (PdpEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the bottom edge is padded, by itemSpacing, so the last row keeps a gap below it while
    // the first title can touch the top.
    LazyVerticalGrid(
        columns = PdpConstants.GridItemCount,
        modifier = modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, PdpConstants.itemSpacing),
        state = gridState,
        verticalArrangement = Arrangement.spacedBy(PdpConstants.rowSpacing),
        horizontalArrangement = Arrangement.spacedBy(PdpConstants.columnSpacing),
    ) {
        // Sections appear in the map's iteration order. The index is the section's position and
        // feeds both the title's top padding and the tile keys.
        pageItem.items.entries.forEachIndexed { index, (sectionTitle, tiles) ->
            item(
                key = "title-$sectionTitle",
                span = { GridItemSpan(maxLineSpan) },
            ) {
                // A CollectionKey.Text title is shown as it is, while a Placeholder is passed with
                // its two values to formattedLabelComposable. The style comes from responsiveValue
                // choosing among the three typography options.
                Text(
                    modifier = Modifier.padding(
                        start = titleHorizontalPadding,
                        // The first section title sits flush with the top of the grid
                        top = if (index ==
                            0
                        ) {
                            0.dp
                        } else {
                            // Every later section, for example the one at index 1, gets 16.dp
                            // above its title to separate it from the previous section's tiles.
                            16.dp
                        },
                        end = titleHorizontalPadding,
                        bottom = 0.dp,
                    ),
                    text = when (sectionTitle) {
                        is ContentArea.Collections.CollectionKey.Text -> sectionTitle.value
                        is ContentArea.Collections.CollectionKey.Placeholder ->
                            formattedLabelComposable(sectionTitle.firstValue, sectionTitle.secondValue)
                    },
                    style = responsiveValue(
                        Theme.typography.titleMedium,
                        Theme.typography.titleLarge,
                        Theme.typography.titleMedium,
                    ),
                )
            }

            // The section index is part of the key, so the same tile id may appear in several
            // sections without clashing: tile 7 in section 1 gets the key "tile-1-7". Using the
            // class as contentType lets the grid reuse compositions only between tiles of the same
            // kind.
            items(
                items = tiles,
                key = { tile -> "tile-$index-${tile.id}" },
                contentType = { tile -> tile::class },
            ) { tileModel ->
                Tile(
                    model = tileModel,
                    onClick = {
                        onEvent(
                            PdpEvent.OnTileClick(
                                tileId = tileModel.id,
                                location = PdpEvent.OnTileClick.TileLocation.Collections,
                            ),
                        )
                    },
                )
            }
        }
    }
}

/**
 * This is the inset on both sides of every section title, chosen by responsiveValue between 12.dp
 * and 16.dp. It is a composable getter because responsiveValue is read inside composition.
 */
private val titleHorizontalPadding: Dp
    @Composable get() = responsiveValue(12.dp, 16.dp)
