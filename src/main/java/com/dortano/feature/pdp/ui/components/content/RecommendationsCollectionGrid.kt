/*
 * Renders a recommendations content area as a flat vertical lazy grid of tiles. It uses the same
 * column count, spacing and bottom-padding constants as the collections grid, but has no section
 * titles. Each tile click is passed through onEvent as an OnTileClick carrying the tile id and the
 * Recommendations location.
 */
package com.dortano.feature.pdp.ui.components.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.content.ui.ContentArea
import app.content.ui.PdpEvent
import pdp.PdpConstants
import ui.tiles.Tile

@Composable
internal fun RecommendationsCollectionGrid(
    pageItem: ContentArea.Recommendations,
    gridState: LazyGridState,
    onEvent: (PdpEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyVerticalGrid(
        columns = PdpConstants.GridItemCount,
        modifier = modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, PdpConstants.itemSpacing),
        state = gridState,
        verticalArrangement = Arrangement.spacedBy(PdpConstants.rowSpacing),
        horizontalArrangement = Arrangement.spacedBy(PdpConstants.columnSpacing),
    ) {
        // The keys are the bare tile ids, so every id in pageItem.items must be unique, because a
        // lazy grid rejects duplicate keys. Keying by id also keeps each tile's item state
        // attached to that tile when the list changes order.
        items(
            items = pageItem.items,
            key = { tile -> tile.id },
            contentType = { tile -> tile::class },
        ) { tileModel ->
            Tile(
                model = tileModel,
                onClick = {
                    onEvent(
                        PdpEvent.OnTileClick(
                            tileId = tileModel.id,
                            location = PdpEvent.OnTileClick.TileLocation.Recommendations,
                        ),
                    )
                },
            )
        }
    }
}
