/*
 * Shows a content area's episode tiles in a vertically scrolling lazy grid and turns each tile
 * click into a PdpEvent. The composable sets columns, spacing and the caller-owned scroll state. A
 * LazyGridScope extension then emits one item per episode, keyed by tile id, with each item's
 * content type taken from the tile's class.
 */
package com.dortano.feature.pdp.ui.components.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.content.ui.ContentArea
import app.content.ui.PdpEvent
import app.tiles3.TileUiModel

import pdp.PdpConstants

import ui.tiles.Tile

@Composable
internal fun EpisodeCollectionGrid(
    pageItem: ContentArea.Episodes,
    gridState: LazyGridState,
    onEvent: (PdpEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyVerticalGrid(
        columns = PdpConstants.GridItemCount,
        modifier = modifier.fillMaxSize(),
        state = gridState,
        contentPadding = PaddingValues(bottom = PdpConstants.itemSpacing),
        verticalArrangement = Arrangement.spacedBy(PdpConstants.rowSpacing),
        horizontalArrangement = Arrangement.spacedBy(PdpConstants.columnSpacing),
    ) {
        addEpisodeItems(pageItem, onEvent)
    }
}

private fun LazyGridScope.addEpisodeItems(
    pageItem: ContentArea.Episodes,
    onEvent: (PdpEvent) -> Unit,
) {
    // Lazy grid keys must be unique, so duplicate episode ids fail. Stable keys keep item state
    // across list changes.
    items(
        count = pageItem.episodes.size,
        key = { index -> tileKey(pageItem.episodes[index]) },
        contentType = { index -> tileContentType(pageItem.episodes[index]) },
    ) { index ->
        val tile = pageItem.episodes[index]
        // Clicks report only the tile id and the Episodes location, and the caller's onEvent
        // decides the effect.
        Tile(
            model = tile,
            onClick = {
                onEvent(
                    PdpEvent.OnTileClick(
                        tileId = tile.id,
                        location = PdpEvent.OnTileClick.TileLocation.Episodes,
                    ),
                )
            },
        )
    }
}

private fun tileKey(tile: TileUiModel): Any = tile.id

/**
 * Only tiles of the same concrete subtype reuse each other's compositions.
 */
private fun tileContentType(tile: TileUiModel): Any = tile::class
